package com.aries.launcher;

import android.graphics.Rect;

/** A view that items can be dropped on. */
public interface DropTarget {
    boolean isDropEnabled();

    void onDrop(DropTarget$DragObject dragObject);

    void onDragEnter(DropTarget$DragObject dragObject);

    void onDragOver(DropTarget$DragObject dragObject);

    void onDragExit(DropTarget$DragObject dragObject);

    /** Whether the target takes the item at the drag object's place. */
    boolean acceptDrop(DropTarget$DragObject dragObject);

    void prepareAccessibilityDrop();

    /** The target's bounds, in the drag layer's coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
