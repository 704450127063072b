/*
 * Handles both the double-line check box and the label color swatch, chosen by the click type
 * given at construction. Type 0 toggles the check box, stores the new state under the key and
 * reapplies line mode to every preview. Any other type opens a color picker that starts from the
 * stored color. Its TextColorChangeListener saves and applies the chosen color.
 */
package com.aries.launcher.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;

import java.util.ArrayList;

import app.helper.AppUtils;

final class OptionClickListener implements View.OnClickListener {
    public final IconLayoutActivity activity;
    final String key;

    public OptionClickListener(IconLayoutActivity iconLayoutActivity, String key, int parm2) {
        this.clickType = parm2;
        this.activity = iconLayoutActivity;
        this.key = key;
    }

    // 0 toggles double-line labels, any other value opens the label color picker
    public final int clickType;

    public final void onClick(View view) {

        switch (clickType) {
            case 0:
                // The check box does not flip itself, so it is flipped here, and its new state is
                // read back as the value to store and apply.
                IconLayoutActivity.getLabelDoubleLineCheckBox(this.activity).setChecked(
                        !IconLayoutActivity.getLabelDoubleLineCheckBox(this.activity).isChecked());
                boolean localVal = IconLayoutActivity.getLabelDoubleLineCheckBox(
                        this.activity).isChecked();
                Context text_color_style_context =
                        IconLayoutActivity.getContext(this.activity);
                AppUtils.putBoolean(text_color_style_context, this.key,
                        localVal);
                for (BubbleTextView textView : (ArrayList<BubbleTextView>) IconLayoutActivity.getIcons(this.activity)) {
                    if (localVal) {
                        textView.setSingleLine(false);
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        textView.setSingleLine();
                    }
                }
                break;
            default:
                // The alpha slider is on, so the chosen color may include transparency. The
                // picker's starting color falls back to the hotseat_bg resource when nothing is
                // stored under the key.
                ColorPickerPreference preference = new ColorPickerPreference(this.activity);
                preference.setKey("ui_dock_background_color");
                preference.alphaSliderEnabled = true;
                preference.hexValueEnabled = false;
                preference.setColor(AppUtils.getIntCustomDefault(this.activity, this.key,
                        this.activity.getResources().getInteger(R.color.hotseat_bg)));
                preference.showDialog();
                preference.setOnPreferenceChangeListener(new TextColorChangeListener(this.activity, this.key));
                break;
        }

    }
}
