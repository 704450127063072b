package com.aries.launcher.prime

import android.view.View
import com.lib.jalraro.views.ColorGradientPickerLayout
import swatches.ColorSwatchDrawable

/** Click listener whose kind picks the branch; kind 4 picks the end colour of a gradient picker. */
class MultiClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 4) {
            val layout = target as ColorGradientPickerLayout
            layout.showColorPicker { color ->
                layout.gradient.colors[1] = color
                layout.binding?.endSwatch?.setImageDrawable(
                        ColorSwatchDrawable(layout.resources, layout.gradient.colors[1]))
                layout.refreshPreview()
            }
        }
    }
}
