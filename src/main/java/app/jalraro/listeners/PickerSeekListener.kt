/*
 * Serves three seek bars, selected by mode. Modes 0 and 1 treat view as the gradient picker layout
 * and target as its binding, writing the tile mode or radius into the gradient, updating a label
 * and refreshing the preview. Mode 2 treats target as MainActivity and view as a label, saving the
 * corner radius preference and refreshing the rounded corners. Modes 0 and 1 reapply the final
 * progress when tracking stops, while mode 2 acts only on progress changes.
 */
package app.jalraro.listeners

import android.preference.PreferenceManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.jalraro.binding.ColorGradientPickerBinding
import com.lib.jalraro.views.ColorGradientPickerLayout
import rounded.corners.roundcorner.MainActivity

// seekbar listener for "ColorGradientPickerLayout" (modes 0 and 1) and for the corner radius in "MainActivity" (mode 2)
class PickerSeekListener(
    private val view: View,
    private val target: Any, // binding for modes 0 and 1, "MainActivity" for mode 2
    private val mode:Int
): SeekBar.OnSeekBarChangeListener {

    // constructor for mode 2
    constructor(activity:MainActivity,textView: TextView):this(
        textView,
        activity,
        2
    )

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when(mode){

            0-> {
                // the progress is offset by 180
                val tileMode: Int = progress - 180
                val layout = view as ColorGradientPickerLayout
                layout.gradient.tileMode = tileMode
                (target as ColorGradientPickerBinding).tileModeText.text = tileMode.toString()
                layout.refreshPreview() // refresh preview
            }
            1-> {
                // radius for the gradient config
                val radius: Float = progress / 100.0f
                val layout = view as ColorGradientPickerLayout
                layout.gradient.radius = radius
                (target as ColorGradientPickerBinding).radiusText.text = progress.toString()
                layout.refreshPreview() // refresh preview
            }
            else->{
                // commit writes the preference synchronously, so it is saved before the corners
                // are refreshed; the cast here also lets the next line use target as MainActivity.
                PreferenceManager.getDefaultSharedPreferences((target as MainActivity).applicationContext).edit().putInt("pref_corner_radius", progress).commit()
                target.roundCorners.refresh(false, true, false)
                (view as TextView).text = "" + progress
            }
        }

    }

    /**
     * No mode does anything when tracking starts.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        when(mode){
            0->{

            }
            1-> {

            }
            else->{

            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when(mode){
            0-> {
                val tileMode: Int = seekBar!!.getProgress() - 180
                val layout = view as ColorGradientPickerLayout
                layout.gradient.tileMode = tileMode
                (target as ColorGradientPickerBinding).tileModeText.text = tileMode.toString()
                layout.refreshPreview()
            }
            1-> {
                val progress = seekBar!!.progress
                val layout = view as ColorGradientPickerLayout
                layout.gradient.radius = progress.toFloat() / 100.0f
                (target as ColorGradientPickerBinding).radiusText.text = progress.toString()
                layout.refreshPreview()
            }
            else->{

            }
        }
    }

}
