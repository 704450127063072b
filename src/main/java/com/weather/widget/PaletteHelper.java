package com.weather.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/**
 * The palette of the picture behind the weather widgets (paletteSource, the wallpaper bitmap once
 * one is handed over). The palette is made once per source and tells whether the picture is dark.
 */
public final class PaletteHelper {
    private static final PaletteHelper INSTANCE = new PaletteHelper();

    public Bitmap paletteSource;
    private Bitmap paletteOf;
    private Palette palette;

    public static PaletteHelper getInstance() {
        return INSTANCE;
    }

    public synchronized Palette getPalette(Context context) {
        if (paletteSource == null) {
            return null;
        }
        if (palette == null || paletteOf != paletteSource) {
            palette = Palette.from(paletteSource).generate();
            paletteOf = paletteSource;
        }
        return palette;
    }

    /** Whether the picture's main colour is dark (the widget then takes its light backing). */
    public boolean isDarkPalette(Palette p) {
        if (p == null) {
            return false;
        }
        int color = p.getDominantColor(Color.BLACK);
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
}
