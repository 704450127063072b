/*
 * Blocks dragging an item off a locked desktop: the drag never starts, and once the finger moves
 * past the deep-shortcut threshold the launcher's lock dialog is shown instead. When the pre-drag
 * ends, the held view is made visible again.
 */
package com.aries.launcher;

import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.dragndrop.DragOptions.PreDragCondition;
import com.aries.launcher.util.UIUtils;

final class DesktopLockDragCondition implements PreDragCondition {
    final Workspace owner;
    final View child;

    // Dragging never starts; moving past the threshold shows the desktop lock dialog instead.
    @Override
    public final boolean shouldStartDrag(double distance) {
        Workspace workspace = owner;
        if (distance > workspace.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_start_drag_threshold)) {
            Launcher mLauncher = workspace.mLauncher;
            UIUtils.showDesktopLockDialog(mLauncher, mLauncher.isAlreadyOpenLockDialog);
        }
        return false;
    }

    public DesktopLockDragCondition(Workspace workspace, View view) {
        owner = workspace;
        child = view;
    }

    @Override
    public final void onPreDragEnd(DropTarget.DragObject object, boolean success) {
        // Runs whatever success says, since no drag ever started from this view.
        child.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPreDragStart(DropTarget.DragObject object) {}
}
