package com.weather.widget;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import app.click.TaskCallback;

/**
 * Tints the callback's PaletteView from the first palette made: a light backing on a dark
 * picture and a dark one on a light picture. With no palette the view is left as it is.
 */
public final class PaletteUpdateTask implements Runnable {
    private final TaskCallback callback;
    private final Palette[] palettes;

    public PaletteUpdateTask(TaskCallback callback, Palette[] palettes) {
        this.callback = callback;
        this.palettes = palettes;
    }

    @Override
    public void run() {
        if (palettes == null || palettes.length == 0 || palettes[0] == null) {
            return;
        }
        boolean dark = PaletteHelper.getInstance().isDarkPalette(palettes[0]);
        ((PaletteView) callback.owner).view.setBackgroundColor(dark ? 0x33FFFFFF : 0x33000000);
    }
}
