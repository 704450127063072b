/*
 * Holds the arguments of a finished workspace drop so that it can be completed later. run first
 * applies the saved cell info through the workspace, then reports the drop with the saved flags,
 * and last empties the workspace's mDeferredAction slot.
 */
package com.aries.launcher;

import android.view.View;

final class DropCompletedRunnable implements Runnable {
    final Workspace owner;
    final CellLayout.CellInfo dragInfo;
    final View target;
    final DropTarget.DragObject dragObject;
    final boolean isFlingToDelete;
    final boolean success;

    public DropCompletedRunnable(Workspace workspace, CellLayout.CellInfo info, View view, DropTarget.DragObject object,
            boolean flingToDelete, boolean dropSucceeded) {
        owner = workspace;
        dragInfo = info;
        target = view;
        dragObject = object;
        isFlingToDelete = flingToDelete;
        success = dropSucceeded;
    }

    @Override
    public final void run() {
        CellLayout.CellInfo info = dragInfo;
        Workspace workspace = owner;
        Workspace.applyDragInfo(workspace, info);
        boolean flingToDelete = isFlingToDelete;
        boolean succeeded = success;
        workspace.onDropCompleted(target, dragObject, flingToDelete, succeeded);
        // Cleared only after onDropCompleted returns, so the slot stays set while the completion
        // runs.
        workspace.mDeferredAction = null;
    }
}
