/*
 * Preference category header that, in the Aries and 13 launcher variants, recolors its title text
 * to the app's theme color. Other variants keep the default style.
 */
package com.aries.launcher.views;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.Utilities;

import app.wallpaper.util.ToastUtils;

public class QPreferenceCategory extends PreferenceCategory {

    public QPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView sectionText;

    public QPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        // Looks the title up again on every bind because the row view can change. A layout without
        // the standard title id leaves it null, which is checked before coloring.
        sectionText = (TextView) view.findViewById(android.R.id.title);
        if (Utilities.IS_ARIES_LAUNCHER || Utilities.IS_13_LAUNCHER) {
            int themeColor = ToastUtils.getThemeColor();
            if (sectionText != null) {
                sectionText.setTextColor(themeColor);
            }
        }
    }

    public QPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
