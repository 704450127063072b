/*
 * Handles a click on one of an item's options; the action number fixed at construction picks the
 * work. Action 0 asks the launcher to add apps to a folder for the item. Any other action starts
 * the uninstall activity for it. Both paths then close every open floating view.
 */
package app.launcher.actions;

import android.view.View;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.UninstallDropTarget;

/**
 * Click listener for an item's add-to-folder option (action 0) or its
 * uninstall option (any other action).
 */
public final class LauncherItemClickListener implements View.OnClickListener {
    public final int action;
    public final Launcher launcher;
    public final ItemInfo item;

    public LauncherItemClickListener(Launcher launcher,
                                     ItemInfo itemInfo, int action) {
        this.action = action;
        this.launcher = launcher;
        this.item = itemInfo;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // The request is made only while a view still occupies the item's cell; the cast
                // means action 0 needs a ShortcutInfo item or it throws.
                if (launcher.getCellLayout(item.container, item.screenId)
                        .getChildAt(item.cellX, item.cellY) != null) {
                    launcher.requestAddAppsToFolder((ShortcutInfo) item);
                }
                AbstractFloatingView.closeAllOpenViews(launcher);
                break;
            // Action 1 and every other value share the uninstall path, e.g. action 5 also
            // uninstalls.
            case 1:
            default:
                UninstallDropTarget.startUninstallActivity(launcher, item, null);
                AbstractFloatingView.closeAllOpenViews(launcher);
                break;
        }
    }
}
