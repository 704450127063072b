/*
 * Widens the workspace's accessible drag to the hotseat's layout and, while that drag runs, takes
 * the launcher off as the workspace's click listener.
 */
package com.aries.launcher;

import com.aries.launcher.accessibility.AccessibleDragListenerAdapter;

final class WorkspaceAccessibleDragListener extends AccessibleDragListenerAdapter {
    final Workspace owner;

    public WorkspaceAccessibleDragListener(Workspace workspace, Workspace target) {
        // Type 2 is the home screen's; target's CellLayout children are the pages the superclass
        // toggles.
        super(target, 2);
        owner = workspace;
    }

    @Override
    public final void enableAccessibleDrag(boolean enabled) {
        super.enableAccessibleDrag(enabled);
        Workspace workspace = owner;
        setEnableForLayout(workspace.mLauncher.mHotseat.getLayout(), enabled);
        workspace.setOnClickListener(enabled ? null : workspace.mLauncher);
    }
}
