/*
 * Draws the dragged item's bitmap at the bitmap's own size and keeps it under the finger. show
 * adds the view to the drag layer, and move shifts it by translation so the touch stays at the
 * registration point inside the bitmap. remove takes the view off the layer it was shown in.
 */
package com.aries.launcher.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The picture of the dragged item, following the finger over the drag layer. */
public class DragView extends View {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mRegistrationX;
    private final int mRegistrationY;
    private DragLayer mDragLayer;
    private boolean mHasDrawn;

    /** registrationX/Y: where the touch is within the bitmap. */
    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY) {
        super(context);
        mBitmap = bitmap;
        mRegistrationX = registrationX;
        mRegistrationY = registrationY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the bitmap's size, whatever the parent offers.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set on the first draw, so callers can tell whether onDraw has run yet.
        mHasDrawn = true;
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    public int getDragRegionWidth() {
        return mBitmap.getWidth();
    }

    public int getDragRegionHeight() {
        return mBitmap.getHeight();
    }

    /** Adds the view to the drag layer with the touch at the given point. */
    public void show(DragLayer dragLayer, int touchX, int touchY) {
        mDragLayer = dragLayer;
        // customPosition stays false, so the layer places the view at its default frame position,
        // and the translation set by move does the real positioning.
        dragLayer.addView(this, new DragLayer.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight()));
        move(touchX, touchY);
    }

    public void move(int touchX, int touchY) {
        // A touch at (150, 300) with registration (50, 40) gives a translation of (100, 260),
        // which puts the bitmap's (50, 40) under the finger.
        setTranslationX(touchX - mRegistrationX);
        setTranslationY(touchY - mRegistrationY);
    }

    public void remove() {
        // Does nothing if show was never called.
        if (mDragLayer != null) {
            mDragLayer.removeView(this);
        }
    }
}
