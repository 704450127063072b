/*
 * A square color swatch: one image view shows the color drawable, another shows a checkmark, and a
 * click passes the swatch's color to its listener when one is set.
 */
package com.midelor.colorpicker.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import swatches.ColorSwatchListener;
import swatches.ColorSwatchDrawable;

public class ColorPickerSwatch extends FrameLayout implements View.OnClickListener {
    public int color;
    public ColorSwatchListener listener;
    public ImageView colorImage;
    public ImageView checkmarkImage;

    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.color = Color.WHITE;
        this.listener = null;
        // This constructor yields a white, unchecked swatch with no listener.
        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);

        colorImage = findViewById(R.id.color_picker_swatch);
        checkmarkImage = findViewById(R.id.color_picker_checkmark);

        this.color = this.color;
        ColorSwatchDrawable colorDrawable = new ColorSwatchDrawable(getResources(), this.color);
        colorImage.setImageDrawable(colorDrawable);
        checkmarkImage.setVisibility(View.GONE);

        this.setOnClickListener(this);
    }

    /**
     * Only calls super, so colorImage and checkmarkImage stay null until the caller inflates the
     * layout and assigns them, as ColorPickerPalette does; setColor needs colorImage set.
     */
    public ColorPickerSwatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        colorImage.setImageDrawable(new ColorSwatchDrawable(getResources(), color));
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            this.listener.onColorSelected(this.color);
        }
    }
}
