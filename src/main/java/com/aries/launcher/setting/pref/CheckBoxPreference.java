/*
 * A checkbox preference whose widget is a custom Switch, kept in step with the stored checked
 * state in both directions. A tap on the row goes through onClick, which asks the change listener
 * and then flips the switch. A toggle on the switch itself goes through mOnCheckedListener. The
 * mPreferenceClick flag tells that listener the change was already approved, so the change
 * listener is asked once per tap. onBindView also colors the switch, picks the summary text and
 * flags the default-launcher row.
 */
package com.aries.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.material.widget.CheckedChangeListener;
import com.material.widget.Switch;

import app.wallpaper.util.ToastUtils;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public Switch mCheckboxView;
    /**
     * True from an accepted row tap in onClick until the switch callback it causes. It is reset at
     * the end of that callback, or at once when the tap is rejected.
     */
    private boolean mPreferenceClick;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.pref_layout_widget_switch);
    }

    @Override
    public final void onClick() {
        final boolean newValue = !isChecked();
        mPreferenceClick = true;
        if (callChangeListener(newValue)) {
            // Setting the switch fires mOnCheckedListener, which sees the flag and calls
            // setChecked without asking the change listener again.
            mCheckboxView.setChecked(newValue);
            // With no handler the switch is not attached to a window, so the stored value is also
            // set here directly.
            if (mCheckboxView.getHandler() == null) {
                setChecked(newValue);
            }
        } else {
            mPreferenceClick = false;
        }
    }

    private final CheckedChangeListener mOnCheckedListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(Switch aSwitch, boolean checked) {
            // The change listener is asked about the negation of the stored state, which is the
            // value a toggle moves to.
            final boolean oldValue = !isChecked();
            if (mPreferenceClick || callChangeListener(oldValue)) {
                setChecked(checked);
            } else {
                // Change rejected: put the switch back without notifying again
                if (aSwitch.checked != !checked) {
                    aSwitch.checked = !checked;
                }
                aSwitch.progress = aSwitch.checked ? 1.0F : 0.0F;
                aSwitch.invalidate();
            }
            mPreferenceClick = false;
        }
    };

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        Switch checkbox = (Switch) view.findViewById(android.R.id.checkbox);
        if (checkbox != null) {
            // The listener is detached while the switch is synced to the stored state, so a rebind
            // does not count as a user change. It is attached again afterwards.
            checkbox.checkedListener = null;
            checkbox.setCheckedQuietly(isChecked());

            mCheckboxView = checkbox;
            mCheckboxView.checkedListener = mOnCheckedListener;
        }

        if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_LOVE_LAUNCHER || Utilities.IS_3D_LAUNCHER) {
            if (mCheckboxView != null) {
                mCheckboxView.thumbColor = ToastUtils.getSwitchThumbColor();
                mCheckboxView.invalidate();
                mCheckboxView.trackColor = ToastUtils.getSwitchTrackColor();
                mCheckboxView.invalidate();
            }
        }

        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (summaryView == null || titleView == null) return;

        // The summary follows the state: summaryOn when checked and summaryOff when not, falling
        // back to the plain summary. The view is hidden when all of these are empty.
        boolean newValue = isChecked();
        int newVisibility = View.GONE;

        CharSequence summaryOn = getSummaryOn();
        CharSequence summaryOff = getSummaryOff();
        if (newValue && !TextUtils.isEmpty(summaryOn)) {
            newVisibility = View.VISIBLE;
            summaryView.setText(summaryOn);
        } else if (!newValue && !TextUtils.isEmpty(summaryOff)) {
            newVisibility = View.VISIBLE;
            summaryView.setText(summaryOff);
        }

        if (newVisibility == View.GONE) {
            CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                newVisibility = View.VISIBLE;
                summaryView.setText(summary);
            }
        }

        int oldVisibility = summaryView.getVisibility();

        if (newVisibility != oldVisibility) {
            summaryView.setVisibility(newVisibility);
        }

        // For this key the row is flagged with an exclamation icon and a red summary when neither
        // the summary nor the title equals the app name. Otherwise the secondary text color from
        // the theme is restored and the icon is hidden.
        if (TextUtils.equals(getKey(), "pref_set_default_launcher")) {
            String summary = summaryView.getText().toString();
            String appName = getContext().getResources().getString(R.string.app_name);
            ImageView exclamationView = (ImageView) view.findViewById(R.id.setting_exclamation);
            // Layouts without the icon view skip this marking entirely.
            if (exclamationView == null) return;
            String title = titleView.getText().toString();
            if (!TextUtils.equals(appName, summary) && !TextUtils.equals(appName, title)) {
                exclamationView.setVisibility(View.VISIBLE);
                summaryView.setTextColor(Color.RED);
                if (Utilities.IS_13_LAUNCHER) {
                    titleView.setLines(2);
                    titleView.setSingleLine(false);
                    summaryView.setVisibility(View.GONE);
                }
            } else {
                TypedValue value = new TypedValue();
                final int textColorSecondaryResId = android.R.attr.textColorSecondary;
                int[] attrIds = {textColorSecondaryResId};
                TypedArray typedArray = getContext().obtainStyledAttributes(value.resourceId, attrIds);
                int color = typedArray.getColor(0, 0);
                summaryView.setTextColor(color);
                exclamationView.setVisibility(View.INVISIBLE);
                typedArray.recycle();

                if (Utilities.IS_13_LAUNCHER) {
                    titleView.setSingleLine(true);
                    titleView.setLines(1);
                    summaryView.setVisibility(View.GONE);
                }
            }
        }
    }
}
