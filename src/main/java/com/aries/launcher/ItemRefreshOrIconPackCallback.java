/*
 * One object plays two roles, chosen by caseId: a workspace item operator (evaluate) and an event
 * callback (event). Case 0 refreshes folders whose ids are in a HashSet target. Any other case
 * treats target as a DeferredWidgetRefresh and rebinds the pending widgets in its list. event()
 * opens the icon picker from an EditInfoActivity target.
 */
package com.aries.launcher;

import android.content.Intent;
import android.view.View;

import java.util.HashSet;

import events.EventCallback;
import themepicker.ThemeEntry;

final class ItemRefreshOrIconPackCallback implements EventCallback, Workspace$ItemOperator {
    public final int caseId;
    final Object target;

    public ItemRefreshOrIconPackCallback(Object target, int id) {
        caseId = id;
        this.target = target;
    }

    @Override
    public boolean evaluate(View view, ItemInfo info) {
        switch (caseId) {
            case 0:
                if (info instanceof FolderInfo) {
                    // Boxed so that it equals the Long ids the set holds.
                    Long folderId = info.id;
                    if (((HashSet) target).contains(folderId)) {
                        ((FolderInfo) info).itemsChanged(false);
                    }
                }
                // evaluate returns false in both cases.
                return false;
            default:
                if (view instanceof PendingAppWidgetHostView) {
                    Workspace.DeferredWidgetRefresh refresh = (Workspace.DeferredWidgetRefresh) target;
                    if (Workspace.DeferredWidgetRefresh.getInfos(refresh).contains(info)) {
                        Workspace workspace = refresh.owner;
                        // Passing false keeps the database row; the same info is bound again
                        // straight after.
                        workspace.mLauncher.removeItem(view, info, false);
                        workspace.mLauncher.bindAppWidget((LauncherAppWidgetInfo) info);
                    }
                }
                return false;
        }
    }

    @Override
    public void event(Object o) {
        ThemeEntry entry = (ThemeEntry) o;
        EditInfoActivity activity;
        Intent intent = new Intent((activity = (EditInfoActivity) target).getApplicationContext(),
                ChangeIconSelectActivity.class);
        intent.putExtra("package_name", entry.packageName);
        intent.putExtra("app_name", entry.appName);
        intent.putExtra("component_name", EditInfoActivity.getComponentName(activity));
        // The picker's answer comes back to the activity's onActivityResult under request code 17.
        activity.startActivityForResult(intent, 17);
    }
}
