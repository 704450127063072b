/*
 * Follows the same scheme as the end seek listener, but for the first gradient stop (mode 0) or
 * the horizontal center (other modes). Each progress change and the release both write the scaled
 * value into the gradient, show the unscaled integer in its label and refresh the preview.
 */
package app.jalraro.listeners

import android.widget.SeekBar
import app.jalraro.binding.ColorGradientPickerBinding
import com.lib.jalraro.views.ColorGradientPickerLayout

class GradientStartSeekListener(
    private val layout: ColorGradientPickerLayout,
    private val adjustments:ColorGradientPickerBinding,
    private val mode:Int
): SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            0-> {
                // update the gradient's starting position, offset by 50
                val pos0: Int = progress - 50
                layout.gradient.positions[0] = pos0 / 100f
                adjustments.startPositionText.text = pos0.toString()
                layout.refreshPreview()

            }
            else-> {
                // centerX of the gradient
                val x: Int = progress
                // The center is progress divided by 100, so progress 40 sets centerX to 0.4 while
                // the label shows 40.
                layout.gradient.centerX = x / 100f
                adjustments.centerXText.text = x.toString()
                layout.refreshPreview()
            }
        }

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (mode) {
            0-> {
                // seekBar is asserted non-null here, so a null argument throws; otherwise this
                // writes the same value that onProgressChanged already set for this progress.
                val pos0: Int = seekBar!!.progress - 50
                layout.gradient.positions[0] = pos0 / 100f
                adjustments.startPositionText.text = pos0.toString()
                layout.refreshPreview()
            }
            else-> {
                val x: Int = seekBar!!.progress
                layout.gradient.centerX = x / 100f
                adjustments.centerXText.text = x.toString()
                layout.refreshPreview()
            }
        }
    }

}
