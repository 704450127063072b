package com.aries.launcher;

import android.view.View;

/** A view that items can be dragged from. */
public interface DragSource {
    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    boolean supportsToDesktopDropTarget();

    /** Tells the source where its item went, or that the drop failed (success false). */
    void onDropCompleted(View target, DropTarget$DragObject d, boolean isFlingToDelete, boolean success);
}
