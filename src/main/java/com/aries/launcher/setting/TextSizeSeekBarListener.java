/*
 * Maps label-size seek bar positions to a text scale factor, stores it and resizes every preview
 * label. It uses the desktop or drawer base size according to the activity's layout type.
 */
package com.aries.launcher.setting;

import android.content.Context;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.aries.launcher.BubbleTextView;

import prefs.PrefsHelper;

import java.util.ArrayList;

final class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final IconLayoutActivity activity;
    final String key;

    public TextSizeSeekBarListener(IconLayoutActivity iconLayoutActivity, String str) {
        this.activity = iconLayoutActivity;
        this.key = str;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean bool) {
        // Each step is a tenth, starting at 0.8. Position 4 gives (4 + 8) * 0.1 = 1.2, so a 30 px
        // base becomes 36 px.
        float localTextSize = (progress + 8) * 0.1F;
        Context mContext = IconLayoutActivity.getContext(this.activity);
        PrefsHelper.getInstance(mContext).putFloat(PrefsHelper.getPrefsName(mContext), this.key, localTextSize);
        float size = (IconLayoutActivity.getLayoutType(this.activity) == 1) ?
                IconLayoutActivity.getDeviceProfile2(this.activity).iconTextSizePx : IconLayoutActivity.getDeviceProfile2(this.activity).allAppsIconTextSizePx;
        float intSize = size * localTextSize;
        for (BubbleTextView bubbleTextView : (ArrayList<BubbleTextView>) IconLayoutActivity.getIcons(this.activity)) {
            // Pixel units are used because the base size comes from the device profile in pixels.
            bubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, intSize);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
