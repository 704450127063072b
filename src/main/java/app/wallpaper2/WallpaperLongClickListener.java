/*
 * Long-press handler for the local wallpaper grid. A press on the picker cell (id 0) is ignored.
 * Any other item opens a delete dialog whose button goes to DeleteWallpaperClickListener, together
 * with the pressed view.
 */
package app.wallpaper2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.WallpaperLocalView;

public final class WallpaperLongClickListener implements AdapterView.OnItemLongClickListener {
    public final WallpaperLocalView localView;

    public WallpaperLongClickListener(WallpaperLocalView view) {
        this.localView = view;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (id == 0) {
            // Returning true consumes the long press even for the picker cell, so it is not passed
            // on.
            return true;
        }
        AlertDialog dialog = new AlertDialog.Builder(this.localView.activity).create();
        dialog.setTitle("deletewallpaper");
        dialog.setButton("delete", new DeleteWallpaperClickListener(this, view, dialog));
        dialog.show();
        return true;
    }
}
