/*
 * Handles a click on the gradient picker in one of two ways, chosen by mode. Mode 0 picks a color
 * for the first gradient entry and shows it in the start swatch. Any other mode sets the gradient
 * type and swaps the linear controls for the radial ones. Both paths end by refreshing the
 * preview.
 */
package app.jalraro.listeners

import android.view.View
import swatches.ColorSwatchDrawable
import com.lib.jalraro.views.ColorGradientPickerLayout

// click listener for ColorGradientPickerLayout
class ColorPickerClickListener(
    private val layout: ColorGradientPickerLayout,
    private val mode:Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0-> {
                val style = ColorGradientPickerLayout.DEFAULT_STYLE
                layout.showColorPicker { color ->
                    // update gradient and layout
                    layout.gradient.colors[0] = color
                    layout.binding!!.startSwatch.setImageDrawable(
                        ColorSwatchDrawable(layout.resources, layout.gradient.colors[0])
                    )
                    layout.refreshPreview()
                }
            }
            else -> {
                layout.gradient.type = 2
                layout.binding!!.linearControls.visibility = View.GONE
                layout.binding!!.radialControls.visibility = View.VISIBLE
                layout.refreshPreview()
            }
        }
    }

}
