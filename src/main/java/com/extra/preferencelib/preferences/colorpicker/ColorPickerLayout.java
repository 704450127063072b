/*
 * Ties a ColorPickerView, a preview circle and a hex field into one colour editor. After inflation
 * it finds the three views, makes itself the picker's listener and watches the field. A picker
 * move reaches onColorChanged, which repaints the circle and rewrites the field. Typing a full
 * colour sets the picker with notify on, which comes back through that same path, and updatingHex
 * keeps the rewritten text from being parsed again.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aries.horoscope.launcher.R;

import app.colorpicker.ColorCircleDrawable;

/**
 * Body of the advanced colour dialog (layout lib_advanced_colorpicker_layout): a
 * {@link ColorPickerView}, a circle showing the colour picked so far and, when hexValueEnabled, a
 * field for the colour as #AARRGGBB (#RRGGBB without the alpha bar). Moves on the picker and
 * entries in the field follow each other.
 */
public class ColorPickerLayout extends LinearLayout implements ColorPickerView.OnColorChangedListener {
    public ColorPickerView colorPickerView;
    public EditText hexEditText;
    public boolean hexValueEnabled = true;
    public int currentColor;
    public ColorCircleDrawable colorDrawable;
    /**
     * True only while updateHexValue writes the field, so afterTextChanged ignores that text;
     * without it, setText would set the picker, which notifies, which calls setText again without
     * end.
     */
    private boolean updatingHex;

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colorPickerView = findViewById(R.id.color_picker_view);
        hexEditText = findViewById(R.id.color_picker_hex);
        colorDrawable = new ColorCircleDrawable(getResources(), currentColor);
        ((ImageView) findViewById(R.id.color_picker_preview)).setImageDrawable(colorDrawable);
        colorPickerView.listener = this;
        hexEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingHex) return;
                try {
                    colorPickerView.setColor(Color.parseColor(s.toString()), true);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException ignored) {
                    // not a whole colour yet
                }
            }
        });
    }

    public void updateHexValue(int color) {
        hexEditText.setVisibility(hexValueEnabled ? VISIBLE : GONE);
        updatingHex = true;
        // With the alpha bar the colour is written as eight hex digits, otherwise the alpha byte
        // is masked off: 0x80FF0000 gives #80FF0000 or #FF0000.
        hexEditText.setText(colorPickerView.alphaSliderVisible
                ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF));
        updatingHex = false;
    }

    @Override
    public void onColorChanged(int color) {
        colorDrawable.color = color;
        colorDrawable.colorPaint.setColor(color);
        // Both the drawable's stored colour and its paint are updated, then invalidateSelf makes
        // the preview circle draw again.
        colorDrawable.invalidateSelf();
        updateHexValue(color);
    }
}
