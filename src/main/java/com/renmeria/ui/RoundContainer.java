/*
 * A RelativeLayout that clips its own drawing and its children's to a rounded rectangle the size
 * of the view. onSizeChanged rebuilds the clip path, and until the first size change the path is
 * null and drawing is not clipped.
 */
package com.renmeria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.helper.AppUtils;

public class RoundContainer extends RelativeLayout {

    public RectF rect;
    public Path path;

    public RoundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (path != null) {
            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is taken from the measured width and height from the new h.
        int wid = getMeasuredWidth();
        int heh = h;
        if (rect == null) {
            rect = new RectF(0f, 0f, wid, heh);
        }else{
            rect.set(0f, 0f, wid, heh);
        }
        if (path == null) {
            path = new Path();
        }
        path.reset();
        float f0 = AppUtils.dpToPx(getContext(), 8.0F);
        // Eight values are an x and y radius for each of the four corners, all 8dp.
        float[] array = {f0, f0, f0, f0, f0, f0, f0, f0};
        path.addRoundRect(rect, array, Path.Direction.CCW);
        // Redraws the whole area so the new clip shape applies at once.
        invalidate(0, 0, wid, heh);
    }
}
