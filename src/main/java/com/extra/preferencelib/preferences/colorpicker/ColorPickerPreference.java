package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A colour preference: showDialog opens a {@link ColorPickerDialog} on the held colour; the colour
 * picked is offered to the change listener and, when it accepts, held and stored as an int under
 * the key.
 */
public class ColorPickerPreference extends Preference {
    public boolean alphaSliderEnabled;
    public boolean hexValueEnabled;
    private int mValue = Color.BLACK;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setColor(restoreValue ? getPersistedInt(mValue) : (Integer) defaultValue);
    }

    public int getColor() {
        return mValue;
    }

    public void setColor(int color) {
        mValue = color;
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public ColorPickerDialog showDialog() {
        ColorPickerDialog dialog = new ColorPickerDialog(getContext(), mValue);
        dialog.setAlphaSliderVisible(alphaSliderEnabled);
        dialog.setHexValueEnabled(hexValueEnabled);
        dialog.setOnColorChangedListener(this::onColorPicked);
        dialog.show();
        return dialog;
    }

    void onColorPicked(int color) {
        if (callChangeListener(color)) {
            mValue = color;
            persistInt(color);
        }
    }
}
