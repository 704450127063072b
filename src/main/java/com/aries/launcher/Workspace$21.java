package com.aries.launcher;

import android.view.View;

import com.aries.launcher.folder.FolderIcon;

final class Workspace$21 implements Workspace$ItemOperator {
    @Override
    public final boolean evaluate(View view, ItemInfo info) {
        if (view instanceof FolderIcon) {
            ((FolderIcon) view).removeListeners();
        }
        return false;
    }

    public Workspace$21() {}
}
