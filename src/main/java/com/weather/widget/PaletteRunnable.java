package com.weather.widget;

import androidx.palette.graphics.Palette;

import app.io.TaggedHolder;

/**
 * Posted to a clock once the palette of the picture behind it is made (kind 0: the holder's second
 * is the clock). On auto colour the clock takes its light colour on a dark picture and its dark
 * colour on a light one; a colour the user chose, or a missing palette, leaves it as it is.
 */
public final class PaletteRunnable implements Runnable {
    public final int kind;
    public final TaggedHolder holder;
    public final Palette palette;

    public PaletteRunnable(int kind, TaggedHolder holder, Palette palette) {
        this.kind = kind;
        this.holder = holder;
        this.palette = palette;
    }

    @Override
    public void run() {
        LiuDigtalClock clock = (LiuDigtalClock) holder.second;
        if (palette == null || !clock.mAutoColor || clock.mDark || clock.mLight) {
            return;
        }
        boolean darkPicture = PaletteHelper.getInstance().isDarkPalette(palette);
        clock.updateStyle(darkPicture ? clock.mLightColor : clock.mDarkColor);
    }
}
