/*
 * Draws and moves the crop window over the fitted picture. The window's four edges are kept in the
 * static CropSide constants, so every overlay and CropImageView share them, and bitmapRect bounds
 * them. setBitmapRect marks the view ready and places a fresh window; until then touches are
 * refused and nothing is drawn. A press picks a handle with findAnchor, each move hands the
 * clamped point to that handle, and release clears the press, which also hides the guidelines in
 * mode 1.
 */
package com.welrovan.cropper.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.crop.anchor.AnchorPosition;
import crop.CropSide;

/**
 * The crop window over the picture: the part outside it is dimmed, and its corners, sides and
 * middle can be dragged (app.crop.anchor). With fixedRatio the window keeps
 * aspectRatioX : aspectRatioY. guidelinesMode 0 shows no guidelines, 1 shows them while dragging,
 * 2 always.
 */
public class CropOverlayView extends View {
    public boolean fixedRatio;
    public boolean initialized;
    public Rect bitmapRect = new Rect();
    public int guidelinesMode = 1;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public AnchorPosition pressed;
    /**
     * The grab distance is 24 dp in pixels, 48 px at density 2; the handles also receive it on
     * each move.
     */
    private final float touchRadius;
    private final Paint borderPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final Paint dimPaint = new Paint();

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        guidelinePaint.setColor(0x66FFFFFF);
        guidelinePaint.setStrokeWidth(density);
        dimPaint.setColor(0xB0000000);
    }

    /** Sets the picture's bounds on screen and puts the window back in them. */
    public void setBitmapRect(Rect rect) {
        bitmapRect = rect;
        initialized = true;
        initCropWindow(rect);
        invalidate();
    }

    /** The largest window (of the fixed ratio, if set) centred in the picture; 10% in from its sides otherwise. */
    public void initCropWindow(Rect rect) {
        if (fixedRatio) {
            // Tries the full width first: in a 1080x540 picture at 16:9 the height would be 607.5,
            // too tall, so the height becomes 540 and the width 960, centred from x 60 to x 1020.
            float ratio = (float) aspectRatioX / aspectRatioY;
            float width = rect.width();
            float height = width / ratio;
            if (height > rect.height()) {
                height = rect.height();
                width = height * ratio;
            }
            CropSide.LEFT.coordinate = rect.exactCenterX() - width / 2;
            CropSide.RIGHT.coordinate = rect.exactCenterX() + width / 2;
            CropSide.TOP.coordinate = rect.exactCenterY() - height / 2;
            CropSide.BOTTOM.coordinate = rect.exactCenterY() + height / 2;
        } else {
            // For a 1080x540 picture the window starts 108 px in from the left and right and 54 px
            // in from the top and bottom.
            float dx = rect.width() * 0.1f;
            float dy = rect.height() * 0.1f;
            CropSide.LEFT.coordinate = rect.left + dx;
            CropSide.TOP.coordinate = rect.top + dy;
            CropSide.RIGHT.coordinate = rect.right - dx;
            CropSide.BOTTOM.coordinate = rect.bottom - dy;
        }
    }

    /** The handle under the touch point, or null. */
    public AnchorPosition findAnchor(float x, float y) {
        float left = CropSide.LEFT.coordinate, top = CropSide.TOP.coordinate;
        float right = CropSide.RIGHT.coordinate, bottom = CropSide.BOTTOM.coordinate;
        boolean nearLeft = Math.abs(x - left) <= touchRadius, nearRight = Math.abs(x - right) <= touchRadius;
        boolean nearTop = Math.abs(y - top) <= touchRadius, nearBottom = Math.abs(y - bottom) <= touchRadius;
        boolean inX = x > left && x < right, inY = y > top && y < bottom;
        // Corners are tested first, so a touch near two edges takes the corner: with a radius of
        // 48 and the top-left at (100, 100), a touch at (120, 130) is TOP_LEFT. The side tests
        // reach touchRadius beyond the edge, so a touch just outside the window still grabs that
        // side.
        if (nearLeft && nearTop) return AnchorPosition.TOP_LEFT;
        if (nearRight && nearTop) return AnchorPosition.TOP_RIGHT;
        if (nearLeft && nearBottom) return AnchorPosition.BOTTOM_LEFT;
        if (nearRight && nearBottom) return AnchorPosition.BOTTOM_RIGHT;
        if (nearLeft && inY) return AnchorPosition.LEFT;
        if (nearRight && inY) return AnchorPosition.RIGHT;
        if (nearTop && inX) return AnchorPosition.TOP;
        if (nearBottom && inX) return AnchorPosition.BOTTOM;
        if (inX && inY) return AnchorPosition.CENTER;
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !initialized) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = findAnchor(event.getX(), event.getY());
                invalidate();
                // A touch on no handle returns false, so the gesture is not consumed and its later
                // moves never reach this view.
                return pressed != null;
            case MotionEvent.ACTION_MOVE:
                if (pressed == null) {
                    return false;
                }
                // The finger position is clamped into the picture, so no edge can be dragged
                // beyond it.
                float x = Math.max(bitmapRect.left, Math.min(event.getX(), bitmapRect.right));
                float y = Math.max(bitmapRect.top, Math.min(event.getY(), bitmapRect.bottom));
                // The CENTER handle always takes the unconstrained path; every other handle gets
                // the ratio aspectRatioX / aspectRatioY while fixedRatio is set.
                if (fixedRatio && pressed != AnchorPosition.CENTER) {
                    pressed.handle.applyConstrained(bitmapRect, x, y, (float) aspectRatioX / aspectRatioY, touchRadius);
                } else {
                    pressed.handle.apply(x, y, bitmapRect, touchRadius);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        float left = CropSide.LEFT.coordinate, top = CropSide.TOP.coordinate;
        float right = CropSide.RIGHT.coordinate, bottom = CropSide.BOTTOM.coordinate;
        Rect b = bitmapRect;
        // The top and bottom strips span the picture's full width, while the side strips only
        // cover the window's height, so no area is dimmed twice.
        canvas.drawRect(b.left, b.top, b.right, top, dimPaint);
        canvas.drawRect(b.left, bottom, b.right, b.bottom, dimPaint);
        canvas.drawRect(b.left, top, left, bottom, dimPaint);
        canvas.drawRect(right, top, b.right, bottom, dimPaint);
        if (guidelinesMode == 2 || (guidelinesMode == 1 && pressed != null)) {
            // Two lines each way split the window into thirds.
            float w = (right - left) / 3, h = (bottom - top) / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(left + w * i, top, left + w * i, bottom, guidelinePaint);
                canvas.drawLine(left, top + h * i, right, top + h * i, guidelinePaint);
            }
        }
        // The border is drawn last so it lies over the dimming and the guidelines.
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }
}
