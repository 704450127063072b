/*
 * Maps a seek bar onto either the second gradient stop position (mode 0) or the gradient's
 * vertical center (other modes), mirroring the value into a label and refreshing the preview. The
 * progress callback and the stop-tracking callback apply the same update, so the final progress is
 * applied once more on release.
 */
package app.jalraro.listeners

import android.widget.SeekBar
import app.jalraro.binding.ColorGradientPickerBinding
import com.lib.jalraro.views.ColorGradientPickerLayout

class GradientEndSeekListener(
    private val layout: ColorGradientPickerLayout,
    private val adjustments:ColorGradientPickerBinding,
    private val mode:Int

): SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> {
                // Progress is shifted so that 50 means zero: progress 75 gives 25 and a stored
                // position of 0.25, while progress 20 gives -30 and -0.3.
                val pos0: Int = progress - 50
                layout.gradient.positions[1] = pos0 / 100f
                adjustments.endPositionText.text = pos0.toString()
                layout.refreshPreview()
            }
            else -> {
                val y: Int = progress
                layout.gradient.centerY = y / 100f
                adjustments.centerYText.text = y.toString()
                layout.refreshPreview()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (mode) {
            0-> {
                val pos0: Int = seekBar!!.progress - 50
                layout.gradient.positions[1] = pos0 / 100f
                adjustments.endPositionText.text = pos0.toString()
                layout.refreshPreview()

            }
            else-> {
                val y: Int = seekBar!!.progress
                layout.gradient.centerY = y / 100f
                adjustments.centerYText.text = y.toString()
                layout.refreshPreview()
            }
        }
    }

}
