package com.aries.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** The drop target that takes the dropped item off the home screen (the app stays installed). */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoverColor = Color.RED;
    }

    /** Icons, folders and widgets of sources that let their items be removed. */
    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return source.supportsDeleteDropTarget() && (info instanceof ShortcutInfo
                || info instanceof FolderInfo || info instanceof LauncherAppWidgetInfo);
    }

    @Override
    void completeDrop(DropTarget.DragObject d) {
        removeWorkspaceOrFolderItem(mLauncher, d.dragInfo, mLauncher.getWorkspace().getViewForTag(d.dragInfo));
    }

    /**
     * Takes the item's view off its page, the dock or its folder, and the item off the database; a
     * widget gives its id back to the widget host.
     */
    public static void removeWorkspaceOrFolderItem(Launcher launcher, ItemInfo item, View view) {
        launcher.removeItem(view, item, true);
        if (item instanceof LauncherAppWidgetInfo) {
            launcher.getAppWidgetHost().deleteAppWidgetId(((LauncherAppWidgetInfo) item).appWidgetId);
        }
    }
}
