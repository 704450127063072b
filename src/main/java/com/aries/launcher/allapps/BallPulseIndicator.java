/*
 * Draws three balls in a row, each sized by one slot of scaleFloats, after clearing the canvas.
 * BallPulseIndicatorUpdateListener writes those slots from animator updates and invalidates the
 * indicator, so each redraw shows the latest scales.
 */
package com.aries.launcher.allapps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.util.UIUtils;
import com.wang.avi.Indicator;

final class BallPulseIndicator extends Indicator {
    private final float[] scaleFloats = {1, 1, 1};

    /**
     * Returns the field itself rather than a copy, so listener writes land directly in the array
     * that draw reads.
     */
    public static float[] getScaleFloats(BallPulseIndicator indicator) {
        return indicator.scaleFloats;
    }

    public BallPulseIndicator() {
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        float radius = UIUtils.dip2px(LauncherApplication.getContext(), 10);
        // The gap between neighbouring balls is a fixed 10dp in pixels, independent of the bounds.
        float circleSpacing = radius;
        // Integer division: for 120x60 bounds, radius2 is 10 and x is 60 - 20 - circleSpacing, so
        // the middle ball sits at the centre.
        float radius2 = (float) (Math.min(this.drawBounds.width(), this.drawBounds.height()) / 6);
        float x = ((float) (this.drawBounds.width() / 2)) - (2.0f * radius2) - circleSpacing;
        float y = (float) (this.drawBounds.height() / 2);
        // Clearing with CLEAR mode wipes the previous frame so shrinking balls leave no trace.
        if (!(canvas == null)) {
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(clearPaint);
        }
        for (int i = 0; i < 3; i++) {
            // Ball i is centred at x + i * (2 * radius2 + spacing); a scale of 1 draws it at full
            // radius2.
            canvas.drawCircle((((2.0f * radius2) + circleSpacing) * ((float) i)) + x, y, scaleFloats[i] * radius2, paint);
        }
    }


}
