/*
 * Plays roles picked by type. Type 1 wraps another item operator and, on its first match, stores
 * the matched view in slot 0 of a View array and returns true; any other type, including 2 set by
 * the Workspace constructor, rebuilds folder badges; onButtonClick serves the try-again
 * set-default dialog. The fields hold different objects per role, so dialog may be an operator, an
 * id set or a dialog, and context a view array, Workspace or Context.
 */
package com.aries.launcher;

import android.content.Context;
import android.view.View;

import com.aries.launcher.badge.FolderBadgeInfo;
import com.aries.launcher.dialog.TryAgainSetDefaultDesktopDialog;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.setting.SettingsActivity;

import java.util.HashSet;
import java.util.Iterator;

final class FolderBadgeOperator implements TryAgainSetDefaultDesktopDialog.OnButtonClickListener, Workspace$ItemOperator {
    public final int type;
    final Object dialog;
    final Object context;

    public FolderBadgeOperator(int type, Object dialog, Object context) {
        this.type = type;
        this.dialog = dialog;
        this.context = context;
    }

    public FolderBadgeOperator(Workspace workspace, HashSet hashSet) {
        this.type = 2;
        this.context = workspace;
        this.dialog = hashSet;
    }

    @Override
    public final boolean evaluate(View view, ItemInfo itemInfo) {
        View[] viewArr;
        switch (this.type) {
            case 1:
                // Returns false when the wrapped operator rejects, letting the caller keep
                // scanning; the array needs at least one slot.
                if (((Workspace$ItemOperator) this.dialog).evaluate(view, itemInfo)) {
                    viewArr = (View[]) this.context;
                    viewArr[0] = view;
                    return true;
                }
                return false;
            default:
                // Only FolderIcon views whose FolderInfo id is in the set get a new badge, built
                // with addBadgeInfo from the badge info of each item inside, and each item must be
                // a ShortcutInfo; returning false keeps the scan going over every item.
                if ((itemInfo instanceof FolderInfo) && ((HashSet) this.dialog).contains(itemInfo.id) && (view instanceof FolderIcon)) {
                    FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo(null);
                    FolderInfo folderInfo = (FolderInfo) itemInfo;
                    Iterator it = folderInfo.contents.iterator();
                    while (it.hasNext()) {
                        folderBadgeInfo.addBadgeInfo(((Workspace) this.context).mLauncher.getPopupDataProvider().getBadgeInfoForItem((ShortcutInfo) it.next()));
                    }
                    ((FolderIcon) view).setBadgeInfo(folderBadgeInfo);
                }
                return false;
        }
    }

    @Override
    public final void onButtonClick() {
        ((TryAgainSetDefaultDesktopDialog) this.dialog).dismiss();
        SettingsActivity.makeDefaultLauncherPre((Context) this.context);
        Launcher.isClickSetDefaultDesktopButton = true;
    }
}
