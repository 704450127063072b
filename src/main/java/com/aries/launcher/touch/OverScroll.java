package com.aries.launcher.touch;

import com.aries.launcher.Launcher;

/** Rules of the launcher's touch handling. */
public final class OverScroll {
    private OverScroll() {
    }

    /**
     * Whether a long press may pick up an item: not while the workspace is locked, nor while
     * another item is already being dragged (two items long-pressed at once).
     */
    public static boolean canStartDrag(Launcher launcher) {
        return launcher != null && !launcher.isWorkspaceLocked() && !launcher.getDragController().isDragging();
    }
}
