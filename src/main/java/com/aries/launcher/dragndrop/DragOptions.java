package com.aries.launcher.dragndrop;

import android.graphics.Point;

import com.aries.launcher.DropTarget.DragObject;

/** How a drag is started. */
public class DragOptions {
    public boolean isAccessibleDrag = false;
    /** Where a system drag and drop started, or null. */
    public Point systemDndStartPoint = null;
    /** A condition that must hold before the drag really starts, or null to start at once. */
    public PreDragCondition preDragCondition = null;

    /** Holds a drag back until the item was moved far enough (e.g. while a popup shows). */
    public interface PreDragCondition {
        boolean shouldStartDrag(double distanceDragged);

        void onPreDragStart(DragObject dragObject);

        void onPreDragEnd(DragObject dragObject, boolean dragStarted);
    }
}
