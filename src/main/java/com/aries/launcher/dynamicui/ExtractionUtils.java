package com.aries.launcher.dynamicui;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/** What the colours of the wallpaper (its palette) mean for the text drawn over it. */
public class ExtractionUtils {
    /** The least contrast at which white text still reads on a colour. */
    private static final float MIN_CONTRAST = 2f;

    /** Whether the wallpaper is so light that white text over most of it does not read. */
    public static boolean isSuperLight(Palette palette) {
        return isIllegibleMostly(palette, Color.WHITE);
    }

    /** Whether the wallpaper is so dark that black text over most of it does not read. */
    public static boolean isSuperDark(Palette palette) {
        return isIllegibleMostly(palette, Color.BLACK);
    }

    private static boolean isIllegibleMostly(Palette palette, int textColor) {
        int legible = 0;
        int illegible = 0;
        for (Palette.Swatch swatch : palette.getSwatches()) {
            int background = ColorUtils.setAlphaComponent(swatch.getRgb(), 255);
            if (ColorUtils.calculateContrast(textColor, background) >= MIN_CONTRAST) {
                legible += swatch.getPopulation();
            } else {
                illegible += swatch.getPopulation();
            }
        }
        return illegible > legible;
    }
}
