/*
 * Builds the picker dialog in code, with the picker view above a single-line hex field that starts
 * hidden. The picker reports each change through onColorChanged, which rewrites the hex field.
 * Typing a full colour in the field pushes it into the picker, and mUpdatingHex keeps the field's
 * own rewrite from being parsed back. The field's length limit and format follow the alpha slider,
 * so setAlphaSliderVisible and setHexValueEnabled both refresh the text. OK passes getColor to the
 * listener, if one is set.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a {@link ColorPickerView} and, when hex values are enabled, a field for the colour
 * as #AARRGGBB (#RRGGBB without the alpha slider). OK tells the chosen colour to the listener.
 */
public class ColorPickerDialog extends AlertDialog implements ColorPickerView.OnColorChangedListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public final ColorPickerView colorPickerView;
    public final EditText hexEditText;
    private OnColorChangedListener mListener;
    private boolean mUpdatingHex;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at a density of 2.0 this is 32 px, with no padding at the bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        colorPickerView = new ColorPickerView(context);
        hexEditText = new EditText(context);
        hexEditText.setSingleLine();
        hexEditText.setVisibility(android.view.View.GONE);
        layout.addView(colorPickerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(hexEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setView(layout);
        // The listener is set before the first setColor, so the picker can already report back to
        // this dialog.
        colorPickerView.listener = this;
        colorPickerView.setColor(initialColor, false);
        hexEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores the text that updateHexValue writes itself.
                if (mUpdatingHex) {
                    return;
                }
                try {
                    // Color.parseColor accepts only #RRGGBB or #AARRGGBB. A partial entry such as
                    // "#12" throws IllegalArgumentException, and an empty field fails on its first
                    // character, so the picker keeps its colour until a whole value is typed.
                    colorPickerView.setColor(Color.parseColor(s.toString()), false);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException ignored) {
                    // not a whole colour yet
                }
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            if (mListener != null) {
                mListener.onColorChanged(getColor());
            }
        });
        // Cancel closes the dialog without calling the listener.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel),
                (dialog, which) -> dismiss());
    }

    public int getColor() {
        return colorPickerView.getColor();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        colorPickerView.setAlphaSliderVisible(visible);
        // Nine characters are '#' plus eight hex digits with alpha; seven are '#' plus six.
        hexEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(visible ? 9 : 7)});
        updateHexValue(colorPickerView.getColor());
    }

    public void setHexValueEnabled(boolean enabled) {
        hexEditText.setVisibility(enabled ? android.view.View.VISIBLE : android.view.View.GONE);
        updateHexValue(colorPickerView.getColor());
    }

    public void updateHexValue(int color) {
        mUpdatingHex = true;
        // For example, 0x80FF0000 shows as "#80FF0000" with the alpha slider, or as "#FF0000"
        // without it, because the mask drops the alpha byte.
        hexEditText.setText(colorPickerView.alphaSliderVisible
                ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF));
        mUpdatingHex = false;
    }

    @Override
    public void onColorChanged(int color) {
        // Called by the picker when its colour changes, so the field follows drags on the picker.
        updateHexValue(color);
    }
}
