package app.colorpicker;

import swatches.ColorSwatchListener;

/** Hands the colour picked in the advanced picker back to the colour dialog that opened it. */
public final class ColorPickedCallback implements ColorSwatchListener {
    public final ColorPickerFragment fragment;

    public ColorPickedCallback(ColorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int color) {
        fragment.onColorSelected(color);
    }
}
