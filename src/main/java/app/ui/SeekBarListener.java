/*
 * Seek bar listener for two settings screens, chosen by the type code. Code 0 turns progress into
 * a horizontal parallax sensitivity on a Wallpaper3dPreview and saves it to the default shared
 * preferences. Other codes set the glow stroke width on a JalraRoSettingActivity. Only progress
 * changes are handled, whether they come from the user or from code.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.jalraro.JalraRoSettingActivity;
import com.evmeria.store.Wallpaper3dPreview;

public final class SeekBarListener
        implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final AppCompatActivity activity;
    /**
     * Must match the class of activity, since each branch casts it.
     */
    public final int type;

    public SeekBarListener(AppCompatActivity t, int code) {
        this.type = code;
        this.activity = t;
    }

    @Override 
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        switch (this.type) {
            case 0: {
                // Progress is divided by 20, so 10 gives 0.5 and 40 gives 2.0; the value is saved
                // on every change with apply, which writes asynchronously.
                float value = (float) i * 1.0F / 20.0F;
                Wallpaper3dPreview t = (Wallpaper3dPreview) activity;
                t.sensitivityX = value;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(t);
                SharedPreferences.Editor spEditor = sp.edit();
                spEditor.putFloat("parallax_wallpaper_sensitivity_x", value);
                spEditor.apply();
                break;
            }
            default:
                // Progress of 10 or less is ignored, so the width keeps its last value above 10.
                if (i > 10) {
                    JalraRoSettingActivity t = (JalraRoSettingActivity) activity;
                    t.breathWidth = i;
                    // The neon preview gets its own copy of the width and does not read it from the
                    // activity.
                    t.surfaceView.findGlowEffect().strokeWidth = t.breathWidth;
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // nothing to do
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // nothing to do
    }

}
