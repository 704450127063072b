/*
 * On a long press in the user's wallpaper grid, asks for confirmation before deleting the pressed
 * wallpaper through DeleteClickListener.
 */
package app.wallpaper2;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.MineWallpaperView;

import storeui.StartupTask;

public final class MineWallpaperLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MineWallpaperView wallpaperView;
    public MineWallpaperLongClickListener(MineWallpaperView view) {
        wallpaperView = view;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Item id 0 is the leading entry with no wallpaper; the press is consumed without a
        // dialog.
        if (id == 0) {
            return true;
        }

        MineWallpaperView instance = wallpaperView;
        // position - 1 skips that leading entry, so position 3 maps to wallpaperItems index 2.
        StartupTask item = (StartupTask) instance.wallpaperItems.get(position - 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(instance.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setMessage(R.string.theme_lib_message_delete_wallpaper);
        builder.setPositiveButton(R.string.theme_lib_delete, new DeleteClickListener(MineWallpaperLongClickListener.this, item, view));
        // A null listener means Cancel just closes the dialog.
        builder.setNegativeButton(R.string.theme_lib_cancel, null);
        builder.show();
        return true;
    }
}
