package com.aries.launcher.util;

import androidx.core.graphics.ColorUtils;

/**
 * Colour-space helpers for icon edge sampling.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** Writes the CIE Lab value of an ARGB colour (alpha ignored) into outLab[0..2]. */
    public static void colorToLab(int color, double[] outLab) {
        ColorUtils.colorToLAB(color, outLab);
    }
}
