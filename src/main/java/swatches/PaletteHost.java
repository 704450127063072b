package swatches;

/** What holds a ColorPickerPalette: hears a tap on the palette's overflow cell (more colours). */
public interface PaletteHost {
    void onPaletteClick();
}
