package listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.evmeria.store.Wallpaper3dPreview;

/**
 * The 3D preview's vertical sensitivity slider: progress / 20 is stored as the y sensitivity on
 * every change (10 gives 0.5); the preview's GL view picks the stored value up.
 */
public final class SensitivityYListener implements SeekBar.OnSeekBarChangeListener {

    public final Wallpaper3dPreview activity;
    public final int type;

    public SensitivityYListener(Wallpaper3dPreview activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float value = progress / 20.0F;
        activity.sensitivityY = value;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putFloat("parallax_wallpaper_sensitivity_y", value);
        editor.apply();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
