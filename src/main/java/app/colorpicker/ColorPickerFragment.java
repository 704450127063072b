package app.colorpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.click.ClickHandler2;

import com.midelor.colorpicker.ui.ColorPickerPalette;

import swatches.ColorSwatchListener;
import swatches.PaletteHost;

/**
 * The colour dialog that holds a {@link ColorPickerPalette} of colors (columns to a row): a swatch
 * tap picks that colour; the palette's overflow cell opens the advanced picker on selectedColor,
 * with the alpha bar when showAlpha. The picked colour is handed to listener and the dialog closes.
 */
public class ColorPickerFragment extends DialogFragment implements PaletteHost, ColorSwatchListener {
    public int selectedColor;
    public boolean showAlpha;
    public int[] colors;
    public int columns = 4;
    public ColorPickerPalette palette;
    public ColorSwatchListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        palette = new ColorPickerPalette(getActivity(), null);
        palette.host = this;
        palette.configure(1, columns, this);
        palette.populate(selectedColor, colors);
        return new MaterialAlertDialogBuilder(getActivity()).setView(palette).create();
    }

    @Override
    public void onPaletteClick() {
        new ClickHandler2(palette, 1).onClick(palette);
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismissAllowingStateLoss();
    }
}
