package com.aries.launcher.graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import androidx.core.graphics.ColorUtils;

/** The colours of an icon's badge, worked out from one dominant colour. */
public class IconPalette {
    private static IconPalette sBadgePalette;

    public final int dominantColor;
    public final int backgroundColor;
    public final ColorMatrixColorFilter backgroundColorMatrixFilter;
    public final ColorMatrixColorFilter saturatedBackgroundColorMatrixFilter;
    public final int textColor;

    public IconPalette(int color) {
        dominantColor = color;
        backgroundColor = color;
        backgroundColorMatrixFilter = getColorMatrixFilter(backgroundColor, 1f);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        saturatedBackgroundColorMatrixFilter = getColorMatrixFilter(
                Color.HSVToColor(new float[]{hsv[0], Math.min(1f, hsv[1] * 1.5f), hsv[2]}), 1f);
        // White text on dark badges, black on light ones.
        textColor = ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** The palette of the launcher's plain badges, in the colour chosen on the badge settings. */
    public static IconPalette getBadgePalette(Context context) {
        int color = app.helper.AppUtils.getBadgeColor(context);
        if (sBadgePalette == null || sBadgePalette.dominantColor != color) {
            sBadgePalette = new IconPalette(color);
        }
        return sBadgePalette;
    }

    /** A filter that paints white pixels in the colour and keeps their alpha. */
    private static ColorMatrixColorFilter getColorMatrixFilter(int color, float scale) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(Color.red(color) / 255f * scale, Color.green(color) / 255f * scale,
                Color.blue(color) / 255f * scale, Color.alpha(color) / 255f);
        return new ColorMatrixColorFilter(matrix);
    }
}
