package com.aries.launcher.folder;

import android.view.View;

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
            // accessibility; off restores auto.
            Folder.getFooterView(this.folder).setImportantForAccessibility(z ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }
