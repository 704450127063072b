package com.aries.launcher;

import android.view.View;

/** A view that items can be dragged from. */
public interface DragSource {
    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    boolean supportsToDesktopDropTarget();

    /** Tells the source where its item went, or that the drop failed (success false). */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    /** How much bigger the source's icons are than the home screen's: the drag view scales by it. */
    default float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    /** Describes where the dragged item came from, for the event log (the launcher keeps none). */
    default void fillInLogContainerData(View v, ItemInfo info, com.aries.launcher.userevent.nano.LauncherLogProto$Target target,
            com.aries.launcher.userevent.nano.LauncherLogProto$Target targetParent) {
    }
}
