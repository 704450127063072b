/*
 * Preference icon view that recolors its drawable on each attach to a window. SRC_IN keeps the
 * icon's shape and alpha but replaces its colors with one flat color. Aries uses the app theme
 * color, the 13 variant uses the theme's colorOnBackground attribute, and any other variant leaves
 * the icon untouched.
 */
package com.aries.launcher.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.util.Themes;
import androidx.preference.internal.PreferenceImageView;

import app.wallpaper.util.ToastUtils;

public class QPreferenceImageView extends PreferenceImageView {

    public QPreferenceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QPreferenceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Utilities.IS_ARIES_LAUNCHER) {
            setColorFilter(ToastUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
        } else if (Utilities.IS_13_LAUNCHER) {
            int colorOnBackground = Themes.getAttrColor(R.attr.colorOnBackground,getContext());
            setColorFilter(colorOnBackground, PorterDuff.Mode.SRC_IN);
        }
    }
}
