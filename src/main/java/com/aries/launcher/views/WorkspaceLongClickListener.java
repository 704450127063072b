/*
 * Long-click handler whose behaviour is chosen by kind at construction: 0 opens the full widgets
 * sheet, 1 switches the workspace into overview mode, and any other value starts dragging the
 * pressed item. Each branch finds the Launcher from the view's context and returns true only when
 * it acted, so false leaves the long press unhandled.
 */
package com.aries.launcher.views;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.wallpaper.util.ToastUtils;

import com.aries.launcher.CellLayout;
import com.aries.launcher.CellLayout.CellInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherState;
import com.aries.launcher.LauncherAppWidgetHostView;
import com.aries.launcher.Workspace;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.folder.Folder;
import com.aries.launcher.touch.OverScroll;
import com.aries.launcher.widget.WidgetsFullSheet;

public final class WorkspaceLongClickListener implements View.OnLongClickListener {
    public final int kind;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                Context context = v.getContext();
                Launcher launcher = Launcher.getLauncher(context);
                // In safe mode a widget error toast is shown instead of the sheet, and false is
                // returned so the press is not consumed.
                if (launcher.getPackageManager().isSafeMode()) {
                    ToastUtils.makeText(launcher, R.string.safemode_widget_error, Toast.LENGTH_SHORT).show();
                    return false;
                }
                WidgetsFullSheet.show(launcher, true);
                return true;
            case 1:
                Context badgeContext = v.getContext();
                Launcher launcher2 = Launcher.getLauncher(badgeContext);
                Workspace workspace = launcher2.getWorkspace();
                // No switch happens without a workspace, when overview mode is already showing, or
                // while a touch is active on the workspace.
                if (workspace == null || workspace.isInOverviewMode() || workspace.isTouchActive()) {
                    return false;
                }
                launcher2.showOverviewMode(false);
                // 0 and 1 are HapticFeedbackConstants.LONG_PRESS and FLAG_IGNORE_VIEW_SETTING, so
                // the buzz fires even if the view has haptics turned off.
                workspace.performHapticFeedback(0, 1);
                return true;
            default:
                // Widget host views carry their own mContext, which is used to find the Launcher
                // in place of getContext().
                Launcher launcher3 = Launcher.getLauncher(v instanceof LauncherAppWidgetHostView ? ((LauncherAppWidgetHostView) v).mContext : v.getContext());
                // A drag starts only when OverScroll allows it, the launcher is in the normal or
                // spring-loaded workspace state, and the view is tagged with an ItemInfo.
                if (OverScroll.canStartDrag(launcher3) && ((launcher3.mState == LauncherState.WORKSPACE || launcher3.mState == LauncherState.WORKSPACE_SPRING_LOADED) && (v.getTag() instanceof ItemInfo))) {
                    launcher3.setWaitingForResult(null);
                    ItemInfo itemInfo = (ItemInfo) v.getTag();
                    DragOptions dragOptions = new DragOptions();
                    // For items with a non-negative container, an open folder that holds this view
                    // runs the drag itself; an open folder that does not is closed first so the
                    // workspace drag below can proceed.
                    if (itemInfo.container >= 0) {
                        Folder openFolder = Folder.getOpen(launcher3);
                        if (openFolder != null) {
                            if (openFolder.getItemsInReadingOrder().contains(v)) {
                                openFolder.startDrag(v, dragOptions);
                                return true;
                            }
                            openFolder.close(true);
                        }
                    }
                    launcher3.getWorkspace().startDrag(new CellInfo(v, itemInfo), dragOptions);
                    return true;
                }
                return false;
        }
    }

    public WorkspaceLongClickListener(int kind) {
        this.kind = kind;
    }
}
