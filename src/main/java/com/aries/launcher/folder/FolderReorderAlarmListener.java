/*
 * Runs when the reorder alarm fires: shifts items from the current gap to the target rank, then
 * records the target as the new gap so the next reorder starts from there.
 */
package com.aries.launcher.folder;

import com.aries.launcher.OnAlarmListener;

final class FolderReorderAlarmListener implements OnAlarmListener {
    final Folder2 folder;

    public FolderReorderAlarmListener(Folder2 folder) {
        this.folder = folder;
    }

    @Override
    public final void onAlarm() {
        folder.realTimeReorder(folder.mEmptyCellRank, folder.mTargetRank);
        folder.mEmptyCellRank = folder.mTargetRank;
    }
}
