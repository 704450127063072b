/*
 * Deferred work in two modes. Mode 0 dissolves a Folder that holds one item or none: the folder
 * icon is removed, and a single remaining shortcut is saved at the folder's container, screen and
 * cell and added to the workspace in its place. Any other mode marks a SimpleAllAppsView's data as
 * ready and rebuilds its pages.
 */
package com.aries.launcher.folder;

import android.view.View;
import android.view.ViewGroup;

import com.aries.launcher.DropTarget;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.PagedView;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.model.ModelWriter;

    final class ReplaceFolderOrRefreshRunnable implements Runnable {
        public final int mode;
        final ViewGroup owner;

        public ReplaceFolderOrRefreshRunnable(ViewGroup viewGroup, int i) {
            this.mode = i;
            this.owner = viewGroup;
        }

        @Override
        public final void run() {
            ViewGroup viewGroup = this.owner;
            switch (this.mode) {
                case 0:
                    Folder folder = (Folder) viewGroup;
                    int size = folder.mInfo.contents.size();
                    // Folders with two or more items are left untouched; the size is read when the
                    // runnable runs, not when it was posted.
                    if (size <= 1) {
                        Launcher launcher = folder.mLauncher;
                        View view;
                        // With exactly one item, its view is built before the folder icon is
                        // removed; with zero items, nothing takes the folder's place.
                        if (size == 1) {
                            ItemInfo folderInfo = folder.mInfo;
                            launcher.getCellLayout(folderInfo.container, folderInfo.screenId);
                            // Move the last remaining item out of the folder into the folder's place
                            ShortcutInfo shortcutInfo = folder.mInfo.contents.remove(0);
                            view = launcher.createShortcutView(shortcutInfo);
                            ModelWriter modelWriter = launcher.getModelWriter();
                            ItemInfo targetInfo = folder.mInfo;
                            modelWriter.addOrMoveItemInDatabase(shortcutInfo, targetInfo.container, targetInfo.screenId,
                                    targetInfo.cellX, targetInfo.cellY);
                        } else {
                            view = null;
                        }
                        // The icon is also unregistered as a drop target, when it is one, so drags
                        // no longer treat the removed icon as a target.
                        launcher.removeItem(folder.mFolderIcon, folder.mInfo, true);
                        FolderIcon folderIcon = folder.mFolderIcon;
                        if (folderIcon instanceof DropTarget) {
                            folder.mDragController.removeDropTarget((DropTarget) folderIcon);
                        }
                        // The view is added using the folder's own info for placement and then
                        // takes focus.
                        if (view != null) {
                            launcher.getWorkspace().addInScreenFromBind(view, folder.mInfo);
                            view.requestFocus();
                        }
                    }
                    return;
                default:
                    PagedView pagedView = (SimpleAllAppsView) viewGroup;
                    pagedView.setDataIsReady();
                    pagedView.invalidatePageData();
                    return;
            }
        }
    }
