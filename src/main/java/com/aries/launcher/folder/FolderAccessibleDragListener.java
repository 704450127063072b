/*
 * Accessible-drag listener that Folder2 registers on its ViewPager; it defers all behavior to
 * AccessibleDragListenerAdapter.
 */
package com.aries.launcher.folder;

import android.view.ViewGroup;

import com.aries.launcher.accessibility.AccessibleDragListenerAdapter;

final class FolderAccessibleDragListener extends AccessibleDragListenerAdapter {
    public FolderAccessibleDragListener(ViewGroup view, int pos) {
        super(view, pos);
    }

    @Override
    public final void enableAccessibleDrag(boolean enable) {
        super.enableAccessibleDrag(enable);
    }
}
