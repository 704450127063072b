package app.colorpicker;

import android.content.DialogInterface;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerLayout;

/** The done button of the advanced picker: the colour on the picker goes to the callback. */
public final class ColorPickerDoneListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog.OnColorChangedListener callback;
    public final ColorPickerLayout layout;

    public ColorPickerDoneListener(ColorPickerDialog.OnColorChangedListener callback, ColorPickerLayout layout) {
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onColorChanged(layout.colorPickerView.getColor());
    }
}
