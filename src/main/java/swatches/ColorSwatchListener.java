package swatches;

/** Hears which colour a ColorPickerSwatch of the palette was tapped for. */
public interface ColorSwatchListener {
    void onColorSelected(int color);
}
