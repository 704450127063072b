/*
 * Drives one drag at a time over the launcher's drag layer. startDrag builds a DragObject and a
 * DragView. Each later move updates the view and sends exit, enter and over calls to the drop
 * target under the finger. When the finger lifts, the target there is asked to accept the item,
 * and then the source hears the result. A non-null mDragObject is what "dragging" means, and
 * endDrag is the single place that clears it, removes the view and tells the listeners. Targets
 * and listeners are registered by other code and stay until removed.
 */
package com.aries.launcher.dragndrop;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;

import java.util.ArrayList;

/** Runs a drag: moves the drag view with the finger, tells the targets under it and drops the item. */
public class DragController {
    private final Launcher mLauncher;
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private final Rect mRectTemp = new Rect();
    /**
     * Non-null exactly while a drag runs; isDragging and the public entry points test it before
     * using its fields.
     */
    private DragObject mDragObject;
    private DragOptions mOptions;
    /**
     * The target the last move was over. A change of target then gets exactly one exit call and
     * one enter call.
     */
    private DropTarget mLastDropTarget;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    /**
     * Starts dragging the item: b is its picture, drawn with its top-left at dragLayerX/Y, and the
     * touch is at the given point in the drag layer.
     */
    public DragView startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source, ItemInfo dragInfo,
            int touchX, int touchY, DragOptions options) {
        mOptions = options;
        mDragObject = new DragObject();
        mDragObject.dragComplete = false;
        // Offset of the touch inside the picture. A touch at 150 with the picture's left edge at
        // 100 gives 50, and DragView keeps that spot of the bitmap under the finger.
        mDragObject.xOffset = touchX - dragLayerX;
        mDragObject.yOffset = touchY - dragLayerY;
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;
        mDragObject.originalDragInfo = dragInfo;
        mDragObject.accessibleDrag = options.isAccessibleDrag;
        DragView dragView = new DragView(mLauncher, b, mDragObject.xOffset, mDragObject.yOffset);
        mDragObject.dragView = dragView;
        mDragObject.stateAnnouncer = com.aries.launcher.accessibility.DragViewStateAnnouncer.createFor(dragView);
        dragView.show(mLauncher.getDragLayer(), touchX, touchY);
        // Iterates over a copy, so a listener may add or remove listeners during its call.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(mDragObject, options);
        }
        // Runs a first move at the start point, so the target under the finger gets onDragEnter
        // and onDragOver before any real move.
        handleMoveEvent(touchX, touchY);
        return dragView;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a drag runs, the drag layer takes every event of the gesture away from its
        // children.
        return isDragging();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The last move places the item at the lift point, and the target there is looked
                // up again for the drop. endDrag then removes the view whether or not the drop was
                // accepted.
                handleMoveEvent(x, y);
                drop(findDropTarget(x, y));
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // cancelDrag tells the source the drop failed, then calls endDrag itself.
                cancelDrag();
                break;
        }
        return true;
    }

    /** Moves the drag to the point as if the finger had moved there. */
    public void forceTouchMove() {
        if (mDragObject != null) {
            // Reuses the last stored point, so the targets are checked again without a new touch
            // event.
            handleMoveEvent(mDragObject.x, mDragObject.y);
        }
    }

    private void handleMoveEvent(int x, int y) {
        mDragObject.x = x;
        mDragObject.y = y;
        mDragObject.dragView.move(x, y);
        DropTarget dropTarget = findDropTarget(x, y);
        // Exit and then enter are sent only when the target changes; onDragOver goes to the
        // current target on every move.
        if (dropTarget != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (dropTarget != null) {
                dropTarget.onDragEnter(mDragObject);
            }
        }
        if (dropTarget != null) {
            dropTarget.onDragOver(mDragObject);
        }
        mLastDropTarget = dropTarget;
    }

    private DropTarget findDropTarget(int x, int y) {
        // Searches from the last added target down, so where hit rects overlap, the most recently
        // added enabled target wins. mRectTemp is reused as scratch space on each check.
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(mRectTemp);
            if (mRectTemp.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drop(DropTarget dropTarget) {
        boolean accepted = false;
        if (dropTarget != null) {
            // The target gets onDragExit before acceptDrop, just as if the finger had moved away;
            // onDrop follows only if the target accepts.
            mDragObject.dragComplete = true;
            dropTarget.onDragExit(mDragObject);
            if (dropTarget.acceptDrop(mDragObject)) {
                dropTarget.onDrop(mDragObject);
                accepted = true;
            }
        }
        // With no target under the finger, the source still hears of the drop, with a null view
        // and success false.
        View dropTargetAsView = dropTarget instanceof View ? (View) dropTarget : null;
        // A target that leaves the item where it was (app info, uninstall) marks the drop cancelled.
        mDragObject.dragSource.onDropCompleted(dropTargetAsView, mDragObject, false, accepted && !mDragObject.cancelled);
    }

    public void cancelDrag() {
        if (isDragging()) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            // Marks the object so that the source sees a cancelled, completed drag with no target.
            mDragObject.deferDragViewCleanupPostAnimation = false;
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }
        // Called even when nothing is being dragged; endDrag does nothing in that case.
        endDrag();
    }

    private void endDrag() {
        if (mDragObject != null) {
            mDragObject.dragView.remove();
            mDragObject = null;
            // Clearing the last target keeps the next drag from sending an exit to a target left
            // over from this one.
            mLastDropTarget = null;
            for (DragListener listener : new ArrayList<>(mListeners)) {
                listener.onDragEnd();
            }
        }
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l) {
        mListeners.remove(l);
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    /** Told when a drag starts and ends. */
    public interface DragListener {
        void onDragStart(DragObject dragObject, DragOptions options);

        void onDragEnd();
    }
}
