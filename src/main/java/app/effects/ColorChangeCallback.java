/*
 * Receives the color picked for one swatch and shows it in the preview image. It writes the color
 * into the shared colors array at colorIndex, then pushes the whole array to the glow effect of
 * the owner's settings activity.
 */
package app.effects;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;

public final class ColorChangeCallback implements ColorPickerDialog.OnColorChangedListener {
   public final int colorIndex;
   public final int[] colors;
   public final ImageView preview;
   public final ColorSwatchClickListener owner;

   public ColorChangeCallback(ColorSwatchClickListener owner, ImageView preview, int[] colors, int colorIndex) {
      this.owner = owner;
      this.preview = preview;
      this.colors = colors;
      this.colorIndex = colorIndex;
   }

   @Override
   public final void onColorChanged(int color) {
      ColorSwatchClickListener listener = this.owner;
      // Throws NullPointerException when owner is null, before any state changes.
      listener.getClass();
      ColorDrawable drawable = new ColorDrawable(color);
      this.preview.setImageDrawable(drawable);
      int[] colors = this.colors;
      // This is the same array the owning click listener holds, so the next picker for this swatch
      // opens with this color.
      colors[this.colorIndex] = color;
      listener.activity.surfaceView.findGlowEffect().setColors(colors);
   }
}
