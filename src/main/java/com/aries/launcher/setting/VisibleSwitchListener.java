/*
 * Stores the label-visibility switch state under the desktop or drawer key it was given. It then
 * shows or hides the label on every preview icon to match.
 */
package com.aries.launcher.setting;

import com.aries.launcher.BubbleTextView;
import com.material.widget.Switch;
import com.material.widget.CheckedChangeListener;

import java.util.ArrayList;

import app.helper.AppUtils;

final class VisibleSwitchListener implements CheckedChangeListener {
    public final IconLayoutActivity activity;
    final String key;

    public VisibleSwitchListener(IconLayoutActivity iconLayoutActivity, String str) {
        this.activity = iconLayoutActivity;
        this.key = str;
    }

    public final void onCheckedChanged(Switch switchView, boolean value) {
        AppUtils.putBoolean(IconLayoutActivity.getContext(this.activity),
                this.key, value);
        for (BubbleTextView textView :
                (ArrayList<BubbleTextView>) IconLayoutActivity.getIcons(this.activity)) {
            textView.setTextVisibility(value);
        }
    }
}
