/*
 * Deferred step that asks the launcher to add a pending item to the given container and screen, at
 * the Workspace's target cell and with the item's spans.
 */
package com.aries.launcher;

final class AddPendingItemRunnable implements Runnable {
    final Workspace owner;
    final PendingAddItemInfo pendingInfo;
    final long container;
    final long screenId;
    final ItemInfo item;

    @Override
    public final void run() {
        Workspace workspace = owner;
        // Tells the workspace to hold off removing its extra empty page before the add starts.
        workspace.mDeferRemoveExtraEmptyScreen = true;
        Launcher mLauncher = workspace.mLauncher;
        // The target cell is read when run() executes, not when the runnable was made.
        int[] mTargetCell = workspace.mTargetCell;
        ItemInfo info = item;
        int spanX = info.spanX;
        int spanY = info.spanY;
        mLauncher.addPendingItem(pendingInfo, container, screenId, mTargetCell, spanX, spanY);
    }

    public AddPendingItemRunnable(Workspace workspace, PendingAddItemInfo info, long containerId, long screen,
            ItemInfo itemInfo) {
        owner = workspace;
        pendingInfo = info;
        container = containerId;
        screenId = screen;
        item = itemInfo;
    }
}
