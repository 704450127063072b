package com.aries.launcher.dragndrop;

import android.graphics.Point;

/** How a drag is started. */
public class DragOptions {
    public boolean isAccessibleDrag = false;
    /** Where a system drag and drop started, or null. */
    public Point systemDndStartPoint = null;
    /** A condition that must hold before the drag really starts, or null to start at once. */
    public DragOptions$PreDragCondition preDragCondition = null;
}
