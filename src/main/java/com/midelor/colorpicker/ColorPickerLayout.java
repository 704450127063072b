/*
 * Builds a colour editor in code: a preview strip over four 0-255 seek bars for alpha, red, green
 * and blue. setColor pushes a colour into the bars and the preview, while the user dragging a bar
 * rebuilds color from all four. showColorPickerDialog wraps the layout in a Material alert dialog
 * and reports the colour on OK.
 */
package com.midelor.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Colour picker body for a dialog: a preview strip over one seek bar per channel (alpha, red,
 * green, blue). The alpha bar shows only while alpha is enabled; otherwise colours are opaque.
 */
public class ColorPickerLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final View preview;
    /**
     * Index 0 is alpha, 1 red, 2 green and 3 blue; setColor and onProgressChanged both rely on
     * this order.
     */
    private final SeekBar[] channels = new SeekBar[4];
    private boolean alphaEnabled;
    private int color = Color.WHITE;

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp of padding; the preview strip is three times that tall, i.e. 48 dp.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 3));
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setOnSeekBarChangeListener(this);
            addView(channels[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts with the alpha bar hidden and opaque white loaded into the bars and the preview.
        setAlphaEnabled(false);
        setColor(color);
    }

    /** A dialog holding a picker on color; OK hands the picked colour to the listener. */
    public static void showColorPickerDialog(Context context, int color, boolean alpha,
            ColorPickerDialog.OnColorChangedListener listener) {
        ColorPickerLayout layout = new ColorPickerLayout(context, null);
        // Alpha has to be enabled before the colour is set, or setColor would force a translucent
        // input to opaque.
        layout.setAlphaEnabled(alpha);
        layout.setColor(color);
        // OK reads getColor when it is pressed; Cancel only dismisses, and the listener hears
        // nothing.
        new MaterialAlertDialogBuilder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onColorChanged(layout.getColor()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void setAlphaEnabled(boolean enabled) {
        alphaEnabled = enabled;
        channels[0].setVisibility(enabled ? VISIBLE : GONE);
        // Turning alpha off re-applies the current colour so its alpha becomes 255.
        if (!enabled) setColor(color);
    }

    public void setColor(int color) {
        // Example: 0x80FF0000 with alpha off becomes 0xFFFF0000.
        this.color = alphaEnabled ? color : (color | 0xFF000000);
        // These setProgress calls fire onProgressChanged with fromUser false, which returns at
        // once, so color is not rebuilt from half-updated bars.
        channels[0].setProgress(Color.alpha(this.color));
        channels[1].setProgress(Color.red(this.color));
        channels[2].setProgress(Color.green(this.color));
        channels[3].setProgress(Color.blue(this.color));
        preview.setBackgroundColor(this.color);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        // With alpha off, the hidden bar is ignored and the colour stays opaque.
        int alpha = alphaEnabled ? channels[0].getProgress() : 255;
        color = Color.argb(alpha, channels[1].getProgress(), channels[2].getProgress(),
                channels[3].getProgress());
        preview.setBackgroundColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
