/*
 * Keeps the launcher's accent colour in a static field and builds ColorStateLists and a seek-bar
 * drawable from it. initColor loads the field by matching the stored accent-colour name against
 * two parallel resource arrays. setThemeColor replaces the field in memory and announces the
 * change with a broadcast limited to this package. getThemeColor, which every builder uses,
 * returns the theme_color_primary resource instead when the IS_NEW_STYLE_LAUNCHER or
 * IS_LOVE_LAUNCHER flag is set and an application context exists. The builders copy the colour
 * when they are called, so objects built earlier keep the old colour.
 */
package com.aries.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.graphics.ColorUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.setting.data.SettingData;

public final class ThemeColor {
    /**
     * Process-wide accent colour, shared by every builder through getThemeColor.
     */
    private static int sThemeColor = 0xFF2CAEFF;

    /**
     * accent_color_values and accent_colors are read as parallel arrays: if the stored name equals
     * accentColors[2], the colour is colors[2]. With no match the colour is colors[0]. colors must
     * be non-empty and at least as long as accentColors, or indexing throws.
     */
    public static void initColor(Context context) {
        String[] accentColors = context.getResources().getStringArray(R.array.accent_color_values);
        int[] colors = context.getResources().getIntArray(R.array.accent_colors);
        String prefColor = SettingData.getPrefAccentColor(context);
        int themeColor = colors[0];
        for (int i = 0; i < accentColors.length; i++) {
            if (TextUtils.equals(accentColors[i], prefColor)) {
                themeColor = colors[i];
                break;
            }
        }
        sThemeColor = themeColor;

        // On the IS_13_LAUNCHER build, the loaded value is discarded in favour of the fixed
        // initial colour.
        if (Utilities.IS_13_LAUNCHER) {
            sThemeColor = 0xFF2CAEFF;
        }
    }

    /**
     * A ColorStateList uses the first row that matches, so the disabled row must come first. The
     * empty state set is a catch-all row, and it must stay last.
     */
    public static ColorStateList getEnableColor(int normalColor, int ignoreColor) {
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[0];
        int[] colors = new int[3];
        colors[0] = ignoreColor;
        colors[1] = normalColor;
        colors[2] = normalColor;

        return new ColorStateList(states, colors);
    }

    /**
     * The eight radii are the x and y values for the four corners, each 5dp; both layers are 1dp
     * tall. The ClipDrawable shows the progress layer from the left in proportion to its level.
     * The ids let a ProgressBar or SeekBar find the background and progress layers.
     */
    public static LayerDrawable getSeekBarDrawable(Context context) {
        float left = Utilities.pxFromDp(5, context.getResources().getDisplayMetrics());
        float height = Utilities.pxFromDp(1, context.getResources().getDisplayMetrics());
        float[] lefts = new float[]{left, left, left, left, left, left, left, left};

        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(lefts, null, null));
        background.setIntrinsicHeight((int) height);
        background.getPaint().setColor(0xFFBFBFBF);
        ShapeDrawable progress = new ShapeDrawable(new RoundRectShape(lefts, null, null));
        progress.setIntrinsicHeight((int) height);
        progress.getPaint().setColor(getThemeColor());
        ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] layers = new Drawable[]{background, clipProgress};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Selected views get selectColor; the empty set matches every other state, so all other views
     * get unselectColor.
     */
    public static ColorStateList getSelectColor(int selectColor, int unselectColor) {
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[0];
        int[] colors = new int[2];
        colors[0] = selectColor;
        colors[1] = unselectColor;

        return new ColorStateList(states, colors);
    }

    /**
     * The disabled row comes first, so a disabled switch shows 0xFFF4F4F4 even when it is checked.
     */
    public static ColorStateList getSwitchThumbColor() {
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_checked};

        int[] colors = new int[3];
        colors[0] = 0xFFF4F4F4;
        colors[1] = 0xFFECECEC;
        colors[2] = ThemeColor.getThemeColor();

        return new ColorStateList(states, colors);
    }

    public static ColorStateList getSwitchTrackColor() {
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_checked};

        int[] colors = new int[3];
        colors[0] = 0xFFF4F4F4;
        colors[1] = 0xFFB2B2B2;
        // Alpha 125 of 255 makes the checked track a roughly half-transparent version of the
        // accent colour.
        colors[2] = ColorUtils.setAlphaComponent(ThemeColor.getThemeColor(), 125);

        return new ColorStateList(states, colors);
    }

    public static int getThemeColor() {
        if ((Utilities.IS_NEW_STYLE_LAUNCHER || Utilities.IS_LOVE_LAUNCHER) && LauncherApplication.getContext() != null) {
            return LauncherApplication.getContext().getResources().getColor(R.color.theme_color_primary);
        }
        return sThemeColor;
    }

    public static ColorStateList getTitleEnableColor() {
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[0];
        int[] colors = new int[3];
        colors[0] = 0xFFBFBFBF;
        colors[1] = ThemeColor.getThemeColor();
        colors[2] = ThemeColor.getThemeColor();

        return new ColorStateList(states, colors);
    }

    /**
     * This method does not write the preference that initColor reads, so a later initColor call
     * overwrites this value. setPackage keeps the broadcast inside this app's package.
     */
    public static void setThemeColor(int themeColor, Context context) {
        sThemeColor = themeColor;

        Intent intent = new Intent("action_theme_color_change");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
