/*
 * Detaches the listeners of any FolderIcon view it is handed and leaves other views alone,
 * returning false for every view.
 */
package com.aries.launcher;

import android.view.View;

import com.aries.launcher.folder.FolderIcon;

final class FolderListenerRemover implements Workspace$ItemOperator {
    @Override
    public final boolean evaluate(View view, ItemInfo info) {
        if (view instanceof FolderIcon) {
            ((FolderIcon) view).removeListeners();
        }
        return false;
    }

    public FolderListenerRemover() {}
}
