package com.aries.launcher.folder;

import com.aries.launcher.accessibility.AccessibleDragListenerAdapter;

    final class FolderPagesAccessibleDragListener extends AccessibleDragListenerAdapter {
        final Folder folder;

        public FolderPagesAccessibleDragListener(Folder folder, FolderPagedView folderPagedView) {
            super(folderPagedView, 1);
            this.folder = folder;
        }

        @Override
        public final void enableAccessibleDrag(boolean z) {
            super.enableAccessibleDrag(z);
            // While accessible drag is on, the footer and its children are hidden from
            // accessibility (4, NO_HIDE_DESCENDANTS); off restores auto (0).
            Folder.getFooterView(this.folder).setImportantForAccessibility(z ? 4 : 0);
        }
    }
