package com.aries.launcher.color;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * Colour extraction from icon bitmaps.
 */
public final class ColorPalette {
    private ColorPalette() {
    }

    /** The dominant colour of the bitmap's visible pixels, or 0 when it has none. */
    public static int extractColor(Bitmap bitmap) {
        return Palette.from(bitmap).clearFilters().generate().getDominantColor(0);
    }
}
