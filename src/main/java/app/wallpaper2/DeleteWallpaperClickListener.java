/*
 * Handles the confirm button of the delete dialog opened by WallpaperLongClickListener. It deletes
 * the .jpg and .png files named by the long-pressed item's tag, then reloads the local wallpaper
 * list from disk into the owner's WallpaperLocalView. After that it refreshes that view's adapter
 * and cancels the dialog.
 */
package app.wallpaper2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.WallpaperLocalView;

public final class DeleteWallpaperClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public final WallpaperLongClickListener owner;
    public final View itemView;
    
    public DeleteWallpaperClickListener(WallpaperLongClickListener owner, View itemView, AlertDialog dialog) {
        this.owner = owner;
        this.itemView = itemView;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The tag serves as the base file name, and both extensions are deleted because nothing
        // here records which one the item used.
        String tag = this.itemView.getTag().toString();
        FileUtils.deleteJpgFile(tag + ".jpg");
        FileUtils.deletePngFile(tag + ".png");
        WallpaperLongClickListener owner = this.owner;
        // The list must be reloaded before notifyDataSetChanged, or the adapter would redraw the
        // entries of the deleted files.
        owner.localView.localFiles = FileUtils.getLocalWallpapers();
        WallpaperLocalView next = owner.localView;
        next.localAdapter.notifyDataSetChanged();
        this.dialog.cancel();
    }
}
