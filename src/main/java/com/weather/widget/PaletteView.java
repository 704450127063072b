package com.weather.widget;

import android.view.View;

/**
 * A widget view tinted from the wallpaper palette: TaskCallback type 2 posts a PaletteUpdateTask
 * on view once the palettes are made.
 */
public final class PaletteView {
    public final View view;

    public PaletteView(View view) {
        this.view = view;
    }
}
