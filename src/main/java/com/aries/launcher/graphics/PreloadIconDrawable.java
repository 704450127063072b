/*
 * Draws an installing app's icon from its level: below 100, draw() strokes a track ring and a
 * progress arc, then paints the bitmap greyed through the inherited paint and shrunk inside the
 * ring; at 100 it clears that filter and draws as the base class does. Level changes redraw
 * through onLevelChange.
 */
package com.aries.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.aries.launcher.FastBitmapDrawable;

/**
 * The icon of an app still being installed: the icon faded to grey with a ring around it that
 * fills as the install goes on (the drawable's level, 0 to 100). At 100 it is the plain icon.
 */
public class PreloadIconDrawable extends FastBitmapDrawable {
    private static final int MAX_LEVEL = 100;

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorMatrixColorFilter mGreyFilter;
    private final RectF mRingBounds = new RectF();
    /**
     * Two density-independent pixels in px, e.g. 6 at density 3; it also sets the icon inset in
     * draw().
     */
    private final float mStrokeWidth;

    public PreloadIconDrawable(Bitmap b, Context context) {
        super(b);
        mStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setColor(0xFF4FC3F7);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(0x66FFFFFF);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        mGreyFilter = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // The filter is cleared here too, because an earlier partial-progress draw left the grey
        // filter on the shared paint.
        if (!hasNotCompleted()) {
            mPaint.setColorFilter(null);
            super.draw(canvas);
            return;
        }
        Rect r = getBounds();
        float inset = mStrokeWidth * 2;
        // Inset by half a stroke so the stroke, centred on the oval's edge, stays inside the
        // bounds.
        mRingBounds.set(r.left + mStrokeWidth / 2, r.top + mStrokeWidth / 2,
                r.right - mStrokeWidth / 2, r.bottom - mStrokeWidth / 2);
        canvas.drawOval(mRingBounds, mTrackPaint);
        // The sweep starts at the top (-90) and runs clockwise; level 25 gives 360 * 25 / 100 = 90
        // degrees.
        canvas.drawArc(mRingBounds, -90, 360f * getLevel() / MAX_LEVEL, false, mProgressPaint);
        mPaint.setColorFilter(mGreyFilter);
        canvas.save();
        // Shrinks the icon about its centre to clear the ring by two strokes a side: 100 px wide
        // with a 6 px stroke gives (100 - 24) / 100 = 0.76; restore keeps the scale off later
        // drawing.
        canvas.scale((r.width() - 2 * inset) / r.width(), (r.height() - 2 * inset) / r.height(),
                r.exactCenterX(), r.exactCenterY());
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true reports that the look changed with the level.
        invalidateSelf();
        return true;
    }

    /** Whether the install has not reached 100% yet. */
    public boolean hasNotCompleted() {
        return getLevel() < MAX_LEVEL;
    }

    /** Once the install is complete, shows the plain icon again. */
    public void maybePerformFinishedAnimation() {
        if (!hasNotCompleted()) {
            mPaint.setColorFilter(null);
            invalidateSelf();
        }
    }
}
