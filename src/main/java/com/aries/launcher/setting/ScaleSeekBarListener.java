/*
 * Turns icon-size seek bar positions into a scale factor, stores it and resizes every preview icon
 * at once. The position maps to a percentage that starts at 80: position 20 gives 100 % and a
 * factor of 1.00.
 */
package com.aries.launcher.setting;

import android.content.Context;
import android.widget.SeekBar;

import com.aries.launcher.BubbleTextView;

import prefs.PrefsHelper;

import java.util.ArrayList;

final class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final String ui_desktop_icon_scale;
    private final IconLayoutActivity activity;

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean bool) {
        float localIconScale = (float) ((progress + 80) * 0.01);
        IconLayoutActivity.getIconSizeTextView(this.activity).setText((progress + 80) + " %");
        Context mContext = IconLayoutActivity.getContext(this.activity);
        // Written on every progress change, whether from the user or from code, because the
        // fromUser flag is ignored.
        PrefsHelper.getInstance(mContext).putFloat(PrefsHelper.getPrefsName(mContext), this.ui_desktop_icon_scale, localIconScale);
        ArrayList iconlist = IconLayoutActivity.getIcons(this.activity);
        for (BubbleTextView btv : (ArrayList<BubbleTextView>) iconlist) {
            btv.updateIconScale(localIconScale);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public ScaleSeekBarListener(IconLayoutActivity iconLayoutActivity, String st) {
        this.activity = iconLayoutActivity;
        this.ui_desktop_icon_scale = st;
    }
}
