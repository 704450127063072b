/*
 * Shows and edits the launcher accent color as a preference whose summary is the chosen color's
 * display name. Three resource arrays are read as parallel lists, so one position gives a display
 * name, a stored value and a color int. The constructor matches the saved value to a position to
 * set the summary. A click opens a dialog built on first use; picking an item updates the summary,
 * saves the value and passes the matching color to ToastUtils.setThemeColor.
 */
package com.aries.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.dialog.AccentColorDialog;
import app.concurrent.FileUtils;
import app.wallpaper.util.ToastUtils;

public class AccentColorPreference extends Preference {
    private final String[] mDisplayNames;
    private final String[] mValues;
    private final int[] mColors;

    private String mValue;
    private AccentColorDialog dialog;

    public AccentColorPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccentColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mDisplayNames = getContext().getResources().getStringArray(R.array.accent_color_display_names);
        mValues = getContext().getResources().getStringArray(R.array.accent_color_values);
        mColors = getContext().getResources().getIntArray(R.array.accent_colors);

        mValue = FileUtils.getPrefAccentColor(getContext());

        // Stays 0 when the saved value matches no entry, so the first display name is shown.
        int index = 0;

        for (int i = 0; i < mValues.length; i++) {
            String value = mValues[i];
            if (TextUtils.equals(value, mValue)) {
                index = i;
                break;
            }
        }

        setSummary(mDisplayNames[index]);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    public final void onClick() {
        super.onClick();
        // The dialog and its listener are created once and reused on later clicks.
        if (dialog == null) {
            dialog = new AccentColorDialog(getContext(), mDisplayNames, mValues, mColors);
            dialog.setOnItemClickListener(new AccentColorDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String value) {
                    mValue = value;
                    setSummary(mDisplayNames[position]);
                    FileUtils.setPrefAccentColor(getContext(), mValue);
                    ToastUtils.setThemeColor(mColors[position], getContext());
                }
            });
        }
        // Passed on every open so the dialog starts from the latest selection.
        dialog.setValue(mValue);
        dialog.show();
    }
}
