package app.jalraro.listeners

import android.content.DialogInterface
import app.effects.GradientConfig
import com.lib.jalraro.views.ColorGradientPickerLayout

/** Button listener of the gradient picker dialog. Kind 0 (Done) hands the picker's gradient on. */
class DialogClickListener(private val callback: (GradientConfig?) -> Unit?,
                          private val picker: ColorGradientPickerLayout,
                          private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) callback(picker.gradient)
    }
}
