/*
 * One click listener for three unrelated screens, picked by kind: it opens a color picker for an
 * RGB light color slot, removes a selected image from the image selector's lists, or launches the
 * theme apply screen. target and payload are plain Objects cast inside each branch, so the caller
 * must pair a kind with objects of the matching types or the click throws ClassCastException. The
 * four-argument constructor takes any kind, while the three-argument one always builds the
 * theme-opening listener.
 */
package app.marquee;

import android.content.Intent;
import android.view.View;

import app.imageselector.ImageAdapter;
import app.wallpaper2.MineThemeGridAdapter;

import app.colorpicker.ColorPickedCallback;

import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.lib.jalraro.rgbLight.RGBLightSettingActivity;
import com.midelor.colorpicker.ColorPickerLayout;

import model.ThemeInfo;

import java.io.Serializable;
import java.util.ArrayList;

// kind 0 = pick color, 1 = remove selected image, other = open theme
public final class MultiPurposeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * position is the color slot for kind 0, the shared index into the selection lists for kind 1,
     * and an extra passed on to the theme screen otherwise.
     */
    public final int position;

    public MultiPurposeClickListener(Object target, int position, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                RGBLightSettingActivity act = (RGBLightSettingActivity) target;
                // The dialog opens on the color stored at this slot, and the ColorPickedCallback
                // is built from this listener and the code 3.
                ColorPickerLayout.showColorPickerDialog(act, act.colors[position], false, new ColorPickedCallback(this, 3));
                break;
            case 1: {
                // This cast sits outside both try blocks, so a wrong target type still throws.
                ImageAdapter adapter = (ImageAdapter) target;
                int count;
                try {
                    // A failure reading selectedImages ends the click before anything is removed.
                    count = adapter.activity.selectedImages.size();
                } catch (Exception e) {
                    return;
                }
                ImageSelectorActivity activity = adapter.activity;
                // The same position indexes selectedImages, globalSelection and cropItems. Any
                // exception stops the remaining steps without notice, so the lists can be left
                // partly updated.
                try {
                    if (position < count) {
                        // selectedImages, the static globalSelection and cropItems are each shrunk
                        // only when they hold an entry at position.
                        activity.selectedImages.remove(position);
                    }
                    // The grid adapter is updated by the Image payload rather than by position,
                    // and only when a grid adapter exists.
                    if (activity.gridAdapter != null) {
                        activity.gridAdapter.removeImage((Image) payload);
                    }
                    ArrayList list = ImageSelectorActivity.globalSelection;
                    if (position < list.size()) {
                        list.remove(position);
                    }
                    if (position < activity.cropItems.size()) {
                        activity.cropItems.remove(position);
                    }
                    // The list refresh happens only after all three removals succeed; message 0 is
                    // then posted to the activity's handler with a 100 ms delay.
                    adapter.notifyDataSetChanged();
                    activity.handler.sendEmptyMessageDelayed(0, 100L);
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                MineThemeGridAdapter gridAdapter = (MineThemeGridAdapter) target;
                // The Intent carries the ThemeInfo, the icon background color looked up in
                // packageColors by the theme's package name, and the grid position.
                Intent intent = new Intent(gridAdapter.context, ThemeApplyActivity.class);
                ThemeInfo info = (ThemeInfo) payload;
                intent.putExtra("theme_data", info);
                intent.putExtra("theme_icon_bg_color", (Serializable) gridAdapter.packageColors.get(info.packageName));
                intent.putExtra("position", position);
                gridAdapter.context.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Fixing kind to 2 sends every click into the default branch, which opens the theme.
     */
    public MultiPurposeClickListener(MineThemeGridAdapter target, ThemeInfo payload, int position) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }
}
