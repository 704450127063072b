/*
 * Four handles are added at the middle of the sides, and snapToWidget places the frame over the
 * widget's rect in the drag layer. ACTION_DOWN records which edges lie within mTouchTargetWidth of
 * the touch and where the touch started. ACTION_UP passes the raw distance to resizeByCells, which
 * turns it into whole cells and checks bounds, minimum spans and occupancy. It then updates the
 * layout params, the item and the database, and places the frame again.
 */
package com.aries.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aries.launcher.dragndrop.DragLayer;

import aries.horoscope.launcher.R;

/**
 * The frame put around a widget of the pages (its menu's resize): dragging an edge makes the
 * widget wider, narrower, taller or shorter by whole cells, into free cells only; the new size is
 * saved. A touch outside the frame takes it away.
 */
public class AppWidgetResizeFrame extends FrameLayout {
    private final View mWidgetView;
    private final CellLayout mCellLayout;
    private final DragLayer mDragLayer;
    /** How close to an edge (px) a touch must start to drag it. */
    private final int mTouchTargetWidth;
    private final Rect mRect = new Rect();
    /**
     * These are the edges picked at ACTION_DOWN; a touch in a corner sets two.
     */
    private boolean mLeft, mRight, mTop, mBottom;
    private float mDownX, mDownY;

    public AppWidgetResizeFrame(Context context, View widgetView, CellLayout cellLayout,
            DragLayer dragLayer) {
        super(context);
        mWidgetView = widgetView;
        mCellLayout = cellLayout;
        mDragLayer = dragLayer;
        setBackgroundResource(R.drawable.widget_resize_frame);
        mTouchTargetWidth = getResources().getDimensionPixelSize(R.dimen.resize_frame_touch_target);
        int[] gravities = {Gravity.START | Gravity.CENTER_VERTICAL, Gravity.END | Gravity.CENTER_VERTICAL,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
        int handleSize = getResources().getDimensionPixelSize(R.dimen.resize_frame_handle);
        for (int gravity : gravities) {
            ImageView handle = new ImageView(context);
            handle.setImageResource(R.drawable.widget_resize_handle);
            addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        }
    }

    /** Lays the frame over the widget's cells. */
    public void snapToWidget() {
        mDragLayer.getDescendantRectRelativeToSelf(mWidgetView, mRect);
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp.customPosition = true;
        lp.x = mRect.left;
        lp.y = mRect.top;
        lp.width = mRect.width();
        lp.height = mRect.height();
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLeft = ev.getX() < mTouchTargetWidth;
                mRight = ev.getX() > getWidth() - mTouchTargetWidth;
                mTop = ev.getY() < mTouchTargetWidth;
                mBottom = ev.getY() > getHeight() - mTouchTargetWidth;
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // Returning false for a touch away from every edge means the frame gets no further
                // events of that gesture.
                return mLeft || mRight || mTop || mBottom;
            case MotionEvent.ACTION_UP:
                // The widget only changes on release; moves and ACTION_CANCEL fall to default and
                // change nothing.
                resizeByCells(ev.getRawX() - mDownX, ev.getRawY() - mDownY);
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged edges by the distance, rounded to whole cells, if the cells are free. */
    private void resizeByCells(float dx, float dy) {
        // The drag is rounded to the nearest cell, with the divisor kept at least 1. For example,
        // a drag of -130 px with 100 px cells gives round(-1.3) = -1.
        int cellsX = Math.round(dx / Math.max(1, mCellLayout.getCellWidth()));
        int cellsY = Math.round(dy / Math.max(1, mCellLayout.getCellHeight()));
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mWidgetView.getLayoutParams();
        ItemInfo info = (ItemInfo) mWidgetView.getTag();
        // Only the picked edges move, each by the same cell count. With cellX 2, span 2 and the
        // left edge dragged -1 cell, left becomes 1 and right stays 4, so the widget is 3 cells
        // wide.
        int left = lp.cellX + (mLeft ? cellsX : 0);
        int right = lp.cellX + lp.cellHSpan + (mRight ? cellsX : 0);
        int top = lp.cellY + (mTop ? cellsY : 0);
        int bottom = lp.cellY + lp.cellVSpan + (mBottom ? cellsY : 0);
        // If the new size is out of the grid or below the item's minimum spans, nothing changes.
        if (left < 0 || top < 0 || right > mCellLayout.getCountX() || bottom > mCellLayout.getCountY()
                || right - left < info.minSpanX || bottom - top < info.minSpanY) {
            return;
        }
        // The widget's own cells are freed first so they don't count as taken; on a clash they are
        // marked again and the old size stays.
        mCellLayout.markCellsAsUnoccupiedForView(mWidgetView);
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (mCellLayout.isOccupied(x, y)) {
                    mCellLayout.markCellsAsOccupiedForView(mWidgetView);
                    return;
                }
            }
        }
        lp.cellX = left;
        lp.cellY = top;
        lp.cellHSpan = right - left;
        lp.cellVSpan = bottom - top;
        mCellLayout.markCellsAsOccupiedForView(mWidgetView);
        info.spanX = lp.cellHSpan;
        info.spanY = lp.cellVSpan;
        // The new position goes to the model writer; the spans were set on the item just before.
        Launcher.getLauncher(getContext()).getModelWriter().moveItemInDatabase(info, info.container, info.screenId,
                left, top);
        mWidgetView.requestLayout();
        // Posted so the frame is placed after the widget has been laid out at its new size.
        post(this::snapToWidget);
    }
}
