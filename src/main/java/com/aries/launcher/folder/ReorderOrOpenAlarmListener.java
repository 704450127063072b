/*
 * Alarm callback with two actions chosen by mode. Mode 0 shifts a Folder's items so its empty cell
 * moves to the target rank, then records that rank as the new empty cell. Any other mode opens a
 * FolderIcon's folder, starting an external drag before the open animation.
 */
package com.aries.launcher.folder;

import android.view.ViewGroup;

import com.aries.launcher.OnAlarmListener;

    final class ReorderOrOpenAlarmListener implements OnAlarmListener {
        public final int mode;

        final ViewGroup owner;

        public ReorderOrOpenAlarmListener(ViewGroup viewGroup, int i) {
            this.mode = i;
            this.owner = viewGroup;
        }

        @Override
        public final void onAlarm() {
            // Mode 0 requires owner to be a Folder; any other mode requires a FolderIcon, or the
            // cast throws.
            switch (this.mode) {
                case 0:
                    Folder folder = (Folder) this.owner;
                    folder.mContent.realTimeReorder(folder.mEmptyCellRank, folder.mTargetRank);
                    // Updating the empty rank here makes the next reorder start from where this
                    // one left the gap.
                    folder.mEmptyCellRank = folder.mTargetRank;
                    return;
                default:
                    FolderIcon folderIcon = (FolderIcon) this.owner;
                    folderIcon.mFolder.beginExternalDrag();
                    folderIcon.mFolder.animateOpen();
                    return;
            }
        }
    }
