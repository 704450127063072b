package com.aries.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Toast;

import com.aries.launcher.LauncherSettings.Favorites;

import aries.horoscope.launcher.R;

/**
 * The drop target that puts the dropped item on the home screen, in the first free cell from the
 * page shown on: an app of the drawer, or an item taken out of its folder.
 */
public class ToDesktopDropTarget extends ButtonDropTarget {

    /** A source (the pager folder) that holds its drop while the item is over this target. */
    public interface DropTargetToDesktopCallBack {
        /** The item went to the home screen, or did not. */
        void dropTargetToDesktop(boolean success);

        void dropTargetToDesktopEnter();
    }

    public ToDesktopDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToDesktopDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoverColor = Color.GREEN;
    }

    /** Apps of the drawer and the icons of a folder, from sources that offer it. */
    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return source.supportsToDesktopDropTarget() && (info instanceof AppInfo
                || info instanceof ShortcutInfo && info.container >= 0);
    }

    @Override
    public void onDragEnter(DropTarget.DragObject d) {
        super.onDragEnter(d);
        if (d.dragSource instanceof DropTargetToDesktopCallBack) {
            ((DropTargetToDesktopCallBack) d.dragSource).dropTargetToDesktopEnter();
        }
    }

    /** The item left the target without a drop: the source stops waiting. */
    @Override
    public void onDragExit(DropTarget.DragObject d) {
        super.onDragExit(d);
        if (!d.dragComplete && d.dragSource instanceof DropTargetToDesktopCallBack) {
            ((DropTargetToDesktopCallBack) d.dragSource).dropTargetToDesktop(false);
        }
    }

    /** With no free cell on any page the item stays where it was. */
    @Override
    void completeDrop(DropTarget.DragObject d) {
        boolean success = addToDesktop(d.dragInfo);
        if (d.dragSource instanceof DropTargetToDesktopCallBack) {
            ((DropTargetToDesktopCallBack) d.dragSource).dropTargetToDesktop(success);
        } else if (!success) {
            d.cancelled = true;
        }
    }

    private boolean addToDesktop(ItemInfo info) {
        Workspace workspace = mLauncher.getWorkspace();
        int[] cell = new int[2];
        int count = workspace.getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) workspace.getChildAt((workspace.getCurrentPage() + i) % count);
            long screenId = workspace.getIdForScreen(layout);
            if (screenId == Workspace.EXTRA_EMPTY_SCREEN_ID || !layout.findCellForSpan(cell, 1, 1)) {
                continue;
            }
            if (info instanceof AppInfo) {
                mLauncher.addItemInLocation(((AppInfo) info).makeShortcut(), screenId, cell[0], cell[1]);
            } else {
                ShortcutInfo item = (ShortcutInfo) info;
                mLauncher.getModelWriter().moveItemInDatabase(item, Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
                workspace.addInScreen(mLauncher.createShortcut(layout, item), item);
            }
            return true;
        }
        Toast.makeText(mLauncher, R.string.to_desktop_no_room, Toast.LENGTH_SHORT).show();
        return false;
    }
}
