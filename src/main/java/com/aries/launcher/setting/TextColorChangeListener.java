/*
 * Receives the color picked in the dialog that OptionClickListener opens and stores it under the
 * label color key. It then updates the swatch and every preview label to match.
 */
package com.aries.launcher.setting;

import android.preference.Preference;

import com.aries.launcher.BubbleTextView;

import java.util.ArrayList;

import app.helper.AppUtils;

final class TextColorChangeListener implements Preference.OnPreferenceChangeListener {
    public final IconLayoutActivity activity;
    final String key;

    public TextColorChangeListener(IconLayoutActivity iconLayoutActivity, String key) {
        this.activity = iconLayoutActivity;
        this.key = key;
    }

    public final boolean onPreferenceChange(Preference preference, Object value) {
        AppUtils.putInt(this.activity, this.key, (int) value);
        IconLayoutActivity.getLabelColorSwatch(this.activity).setColor((int) value);
        for (BubbleTextView bubbleTextView : (ArrayList<BubbleTextView>) IconLayoutActivity.getIcons(this.activity)) {
            bubbleTextView.setTextColor((int) value);
        }
        // Returning true accepts the change for the preference.
        return true;
    }
}
