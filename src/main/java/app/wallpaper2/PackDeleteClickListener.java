/*
 * Handles the choice made in an icon pack dialog: item 0 applies the pack at index, and item 1
 * uninstalls the package called name, first applying theme 0 when that package is the one
 * currently applied; other items do nothing.
 */
package app.wallpaper2;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.welrovan.theme.store.MineIconPackView;

import wallpaper2.WallpaperUtils;

public final class PackDeleteClickListener implements DialogInterface.OnClickListener {
    public final MineIconPackView packView;
    public final int index;
    public final String name;

    public PackDeleteClickListener(MineIconPackView packView,int index,String name) {
        this.packView = packView;
        this.index = index;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            packView.applyTheme(index);
        } else if (which == 1) {
            if(TextUtils.equals(packView.applyPackage, name)){
                packView.applyTheme(0);
            }
            WallpaperUtils.uninstallPackage(packView.context, name);
        }
    }
}
