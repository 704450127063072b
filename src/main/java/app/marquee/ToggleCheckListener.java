/*
 * Reacts to a checkbox or switch in one of two settings screens, picked by mode. In mode 0 it
 * turns the RGB light notch on or off, both in the activity and in the marquee drawable, and shows
 * or hides the notch controls to match. In any other mode it saves the icon shape preference at
 * once and refreshes the icon shape preview.
 */
package app.marquee;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.aries.launcher.iconshape.IconShapeSettingActivity;
import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

import prefs.PrefsHelper;

// mode 0 = notch enabled, other = use icon shape
public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity activity;

    public ToggleCheckListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                ((RGBLightSettingActivity) activity).notchEnabled = isChecked;
                MarqueeDrawable marquee = ((RGBLightSettingActivity) activity).surfaceView.findMarqueeDrawable();
                // The border path is rebuilt only when the drawable's flag actually changes.
                if (marquee.notchEnabled != isChecked) {
                    marquee.notchEnabled = isChecked;
                    marquee.rebuildBorderPath();
                }
                ((RGBLightSettingActivity) activity).notchContainer
                        .setVisibility(((RGBLightSettingActivity) activity).notchEnabled ? View.VISIBLE : View.GONE);
                break;
            default:
                IconShapeSettingActivity app = (IconShapeSettingActivity) activity;
                // The boolean is written under the key "use_icon_shape" in the preference file
                // named by getPrefName. reCreate is then set before updatePreview runs.
                PrefsHelper.get(app).putBoolean(PrefsHelper.getPrefName(app), "use_icon_shape", isChecked);
                app.reCreate = true;
                app.updatePreview();
                break;
        }
    }
}
