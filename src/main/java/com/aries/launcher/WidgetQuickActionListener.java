/*
 * Handles the choices of a workspace widget's quick-action menu. Action 102 removes the widget
 * through DeleteDropTarget, 104 puts a resize frame around it, and 105 opens the search style
 * settings screen. Any other id does nothing.
 */
package com.aries.launcher;

import android.content.Intent;
import android.view.View;

import com.aries.launcher.popup.QuickAction;
import com.aries.launcher.setting.SearchStyleActivity;

final class WidgetQuickActionListener implements QuickAction.onActionListener {
    final Workspace owner;
    final View child;
    final LauncherAppWidgetInfo item;

    @Override
    public final void onActionClick(int actionId) {
        Workspace workspace = owner;
        if (actionId != 102) {
            if (actionId != 104) {
                if (actionId == 105) {
                    try {
                        Intent intent = new Intent(workspace.getContext(), SearchStyleActivity.class);
                        workspace.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                WidgetResizeFrameRunnable resizeRunnable = new WidgetResizeFrameRunnable(this, 5);
                // Stored on the workspace as its delayed resize, then run at once. The run adds no
                // frame while the pages are still scrolling.
                workspace.mDelayedResizeRunnable = resizeRunnable;
                resizeRunnable.run();
            }
        } else {
            View view = child;
            // With no view there is nothing to take off the screen, so the delete is skipped.
            if (view != null) {
                DeleteDropTarget.removeWorkspaceOrFolderItem(workspace.mLauncher, item, view);
            }
        }
    }

    public WidgetQuickActionListener(Workspace workspace, View view, LauncherAppWidgetInfo info) {
        owner = workspace;
        child = view;
        item = info;
    }
}
