/*
 * On click, finds the cell layout that holds the item and removes the view in the item's cell. In
 * that same container, screen and cell it adds a new folder icon, named with the launcher's
 * similar-folder name, and fills it with one shortcut for each app the launcher reports as
 * similar. Open floating views are closed whether or not a view was found.
 */
package app.launcher.actions;

import android.view.View;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.AppInfo;
import com.aries.launcher.CellLayout;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.folder.FolderIcon;

/** Replaces the chosen item's view with a new folder of similar apps. */
public final class CreateFolderClickListener implements View.OnClickListener {
    public final Launcher launcher;
    public final ItemInfo item;

    public CreateFolderClickListener(Launcher launcher, ItemInfo itemInfo) {
        this.launcher = launcher;
        this.item = itemInfo;
    }

    @Override
    public void onClick(View view) {
        CellLayout cl =
                launcher.getCellLayout(item.container, item.screenId);
        View oldView = cl.getChildAt(item.cellX, item.cellY);
        // An empty cell means nothing is removed or created; only the floating views close.
        if (oldView != null) {
            cl.removeView(oldView);

            FolderIcon fi =
                    launcher.addFolder(cl, launcher.getSimilarFolderName(),
                            item.container, item.screenId, item.cellX, item.cellY);
            // The removed view goes to prepareCreateAnimation before any shortcut is added to the
            // folder.
            fi.prepareCreateAnimation(oldView);
            for (AppInfo pai : launcher.getSimilarAppInfos()) {
                fi.addItem(new ShortcutInfo(pai), true);
            }
        }
        AbstractFloatingView.closeAllOpenViews(launcher);
    }
}
