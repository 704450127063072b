package app.wallpaper2;

import android.content.DialogInterface;
import android.view.View;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.MineWallpaperView;

import java.io.File;

import storeui.StartupTask;

/**
 * Confirms the deletion of a saved wallpaper in the "mine" tab: the file goes, and the tab's list
 * is read again from disk so the grid drops it.
 */
public final class DeleteClickListener implements DialogInterface.OnClickListener {

    public final MineWallpaperLongClickListener owner;
    public final StartupTask item;
    public final View itemView;

    public DeleteClickListener(MineWallpaperLongClickListener owner, StartupTask item, View itemView) {
        this.owner = owner;
        this.item = item;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new File(item.path).delete();
        MineWallpaperView view = owner.wallpaperView;
        view.wallpaperPaths = FileUtils.listWallpapers();
        view.wallpaperItems = MineWallpaperView.parseWallpapers(view.wallpaperPaths);
        view.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
