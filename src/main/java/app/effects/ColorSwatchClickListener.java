/*
 * Opens a color picker for one entry of a shared colors array when its swatch is tapped. A
 * ColorChangeCallback, built anew on each click, writes the chosen color back into the same array
 * and preview.
 */
package app.effects;

import android.view.View;
import android.widget.ImageView;

import com.lib.jalraro.JalraRoSettingActivity;
import com.midelor.colorpicker.ColorPickerLayout;

public final class ColorSwatchClickListener implements View.OnClickListener {
   public final int colorIndex;
   public final int[] colors;
   public final JalraRoSettingActivity activity;
   public final ImageView preview;

   public ColorSwatchClickListener(JalraRoSettingActivity activity, int[] colors, int colorIndex, ImageView preview) {
      this.activity = activity;
      this.colors = colors;
      this.colorIndex = colorIndex;
      this.preview = preview;
   }

   public final void onClick(View view) {
      // The picker starts from the color currently stored at colorIndex.
      ColorPickerLayout.showColorPickerDialog(this.activity, this.colors[this.colorIndex], false, new ColorChangeCallback(this, this.preview, this.colors, this.colorIndex));
   }
}
