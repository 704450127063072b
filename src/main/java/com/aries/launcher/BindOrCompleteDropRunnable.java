/*
 * Bundles several unrelated deferred actions behind one Runnable: the type picks the action, and
 * owner and payload are cast to the classes that action needs, so a type paired with the wrong
 * objects throws ClassCastException when run. Types 0, 3 and 4 forward the payload to a Launcher
 * bind method, type 1 finishes a button drop, type 2 detaches an animator listener, and any other
 * type refreshes an app's title and icon.
 */
package com.aries.launcher;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashSet;

public final class BindOrCompleteDropRunnable implements Runnable {
    public final int type;
    final Object owner;
    final Object payload;

    public BindOrCompleteDropRunnable(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((Launcher) this.owner).bindAppsAddedOrUpdated((ArrayList) this.payload);
                return;
            case 1:
                // Completes the drop first, then ends the drag on the drop target bar, then asks
                // the Launcher to leave spring-loaded mode with a delay of 0.
                ButtonDropTarget buttonDropTarget = (ButtonDropTarget) this.owner;
                DropTarget.DragObject dragObject = (DropTarget.DragObject) this.payload;
                buttonDropTarget.completeDrop(dragObject);
                buttonDropTarget.mDropTargetBar.onDragEnd();
                buttonDropTarget.mLauncher.exitSpringLoadedDragModeDelayed(0, null, true);
                return;
            case 2:
                ((ValueAnimator) this.payload).removeUpdateListener((ValueAnimator.AnimatorUpdateListener) this.owner);
                return;
            case 3:
                ((Launcher) this.owner).bindRestoreItemsChange((HashSet) this.payload);
                return;
            case 4:
                ((Launcher) this.owner).bindWorkspaceComponentsRemoved((com.aries.launcher.util.ItemInfoMatcher) this.payload);
                return;
            default:
                LauncherThemeReceiver themeReceiver = (LauncherThemeReceiver) this.owner;
                AppInfo appInfo = (AppInfo) this.payload;
                // Reaches the icon cache through the receiver's outer Launcher and asks it for
                // this AppInfo's title and icon.
                Launcher.getIconCache(themeReceiver.outer).getTitleAndIcon(appInfo, null, false);
                return;
        }
    }
}
