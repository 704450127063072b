/*
 * Toggles the label-shadow check box on each click, stores its new state under the key and applies
 * it to every preview label.
 */
package com.aries.launcher.setting;

import android.content.Context;
import android.view.View;

import com.aries.launcher.BubbleTextView;

import java.util.Iterator;

import app.helper.AppUtils;

final class ShadowClickListener implements View.OnClickListener {
    public final String key;
    private final IconLayoutActivity activity;

    public final void onClick(View view) {
        // XOR with true negates the current state. A checked text view does not toggle itself on
        // click, so without this line the click would change nothing.
        IconLayoutActivity.getLabelShadowCheckBox(this.activity).setChecked(
                (IconLayoutActivity.getLabelShadowCheckBox(this.activity).isChecked() ^ true));
        Context text_shadow_context = IconLayoutActivity.getContext(this.activity);
        boolean text_shadow_value = IconLayoutActivity.getLabelShadowCheckBox(this.activity).isChecked();
        AppUtils.putBoolean(text_shadow_context, this.key, text_shadow_value);
        // The state is read again after storing, so the previews get the same value the check box
        // shows.
        text_shadow_value = IconLayoutActivity.getLabelShadowCheckBox(this.activity).isChecked();
        Iterator text_shadow_iterator = IconLayoutActivity.getIcons(this.activity).iterator();
        while (text_shadow_iterator.hasNext()) {
            BubbleTextView text_shadow_label_icon = (BubbleTextView) text_shadow_iterator.next();
            text_shadow_label_icon.setShadow(text_shadow_value);
        }
    }

    public ShadowClickListener(IconLayoutActivity iconLayoutActivity, String key) {
        this.activity = iconLayoutActivity;
        this.key = key;
    }
}
