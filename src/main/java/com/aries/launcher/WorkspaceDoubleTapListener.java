/*
 * Runs gesture action 7 with the launcher on a double tap over the workspace, only when
 * Workspace.canHandleDoubleTap allows it and the static mDoubleTapGestureOn switch is on.
 */
package com.aries.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.helper.AppUtils;

final class WorkspaceDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final Workspace owner;

    public WorkspaceDoubleTapListener(Workspace workspace) {
        super();
        owner = workspace;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        Workspace workspace = owner;
        if (Workspace.canHandleDoubleTap(workspace) && Workspace.mDoubleTapGestureOn) {
            AppUtils.startGestureAction(7, workspace.mLauncher);
        }
        // Returns the base listener's answer, false, whether or not the action ran.
        return super.onDoubleTap(event);
    }
}
