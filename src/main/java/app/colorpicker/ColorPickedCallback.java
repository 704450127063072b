package app.colorpicker;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;
import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

import app.marquee.MarqueeDrawable;
import app.marquee.MultiPurposeClickListener;

/**
 * Receives a colour picked in a colour-picker dialog, by kind.
 * Kind 0: the advanced picker opened from a colour dialog (owner its ColorPickerFragment), which
 * takes the colour as if a swatch had been chosen.
 * Kind 3: a swatch of the marquee screen (owner the swatch's MultiPurposeClickListener): the
 * swatch, the screen's colours and the preview take the colour; the last colour repeats the first,
 * so editing the first rewrites it too.
 */
public final class ColorPickedCallback implements ColorPickerDialog.OnColorChangedListener {
    public final Object owner;
    public final int kind;

    public ColorPickedCallback(ColorPickerFragment fragment) {
        this(fragment, 0);
    }

    public ColorPickedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onColorChanged(int color) {
        if (kind == 0) {
            ((ColorPickerFragment) owner).onColorSelected(color);
        } else if (kind == 3) {
            MultiPurposeClickListener listener = (MultiPurposeClickListener) owner;
            RGBLightSettingActivity activity = (RGBLightSettingActivity) listener.target;
            ((ImageView) listener.payload).setImageDrawable(new ColorDrawable(color));
            int[] colors = activity.colors;
            colors[listener.position] = color;
            if (listener.position == 0) {
                colors[colors.length - 1] = color;
            }
            MarqueeDrawable marquee = activity.surfaceView.findMarqueeDrawable();
            if (marquee != null) {
                marquee.setColors(colors);
            }
        }
    }
}
