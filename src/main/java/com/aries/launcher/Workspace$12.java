package com.aries.launcher;

import android.content.Intent;
import android.view.View;

import com.aries.launcher.popup.QuickAction;
import com.aries.launcher.setting.SearchStyleActivity;

final class Workspace$12 implements QuickAction.onActionListener {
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
                PagedView$4 resizeRunnable = new PagedView$4(this, 5);
                workspace.mDelayedResizeRunnable = resizeRunnable;
                resizeRunnable.run();
            }
        } else {
            View view = child;
            if (view != null) {
                DeleteDropTarget.removeWorkspaceOrFolderItem(workspace.mLauncher, item, view);
            }
        }
    }

    public Workspace$12(Workspace workspace, View view, LauncherAppWidgetInfo info) {
        owner = workspace;
        child = view;
        item = info;
    }
}
