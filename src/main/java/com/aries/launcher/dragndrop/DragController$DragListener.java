package com.aries.launcher.dragndrop;

import com.aries.launcher.DropTarget.DragObject;

/** Told when a drag starts and ends. */
public interface DragController$DragListener {
    void onDragStart(DragObject dragObject, DragOptions options);

    void onDragEnd();
}
