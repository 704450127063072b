package com.aries.launcher.dragndrop;

import com.aries.launcher.DropTarget.DragObject;

/** Holds a drag back until the item was moved far enough (e.g. while a popup shows). */
public interface DragOptions$PreDragCondition {
    boolean shouldStartDrag(double distanceDragged);

    void onPreDragStart(DragObject dragObject);

    void onPreDragEnd(DragObject dragObject, boolean dragStarted);
}
