package app.jalraro.listeners

import android.content.DialogInterface
import app.effects.GradientConfig
import com.lib.jalraro.views.ColorGradientPickerLayout

// "Done" of the gradient picker dialog: hands the gradient edited in the picker to the callback
// (kind 0 is the only kind the picker dialog uses)
class DialogClickListener(
    private val callback: (GradientConfig?) -> Unit?,
    private val picker: ColorGradientPickerLayout,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) callback(picker.gradient)
    }
}
