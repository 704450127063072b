package com.aries.launcher;

import android.graphics.Rect;

import com.aries.launcher.dragndrop.DragView;

/** A view that items can be dropped on. */
public interface DropTarget {
    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** Whether the target takes the item at the drag object's place. */
    boolean acceptDrop(DragObject dragObject);

    void prepareAccessibilityDrop();

    /** The target's bounds, in the drag layer's coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);

    /** An item being dragged: where it is, what it shows and where it came from. */
    class DragObject {
        public int x = -1;
        public int y = -1;
        /** Where the touch is within the drag view. */
        public int xOffset = -1;
        public int yOffset = -1;
        /** Set once the drop finished, so that the drag view can go. */
        public boolean dragComplete = false;
        public DragView dragView = null;
        public ItemInfo dragInfo = null;
        public ItemInfo originalDragInfo = null;
        public DragSource dragSource = null;
        /** Set when the drag ended without a drop (cancelled). */
        public boolean cancelled = false;
        /** Whether the drop target animates the drag view away itself. */
        public boolean deferDragViewCleanupPostAnimation = true;
        public boolean accessibleDrag;
        /** Speaks where the item would go to accessibility services; null when none listens. */
        public com.aries.launcher.accessibility.DragViewStateAnnouncer stateAnnouncer;

        /** The centre of the drag view, in the drag layer's coordinates. */
        public final float[] getVisualCenter(float[] recycle) {
            final float[] res = recycle == null ? new float[2] : recycle;
            int left = x - xOffset;
            int top = y - yOffset;
            res[0] = left + (dragView == null ? 0 : dragView.getDragRegionWidth() / 2f);
            res[1] = top + (dragView == null ? 0 : dragView.getDragRegionHeight() / 2f);
            return res;
        }
    }
}
