package com.aries.launcher.jalraro;

import android.graphics.PointF;

/**
 * Cubic Bezier path between a start and an end point through two control points; evaluate gives
 * the point at a progress of 0..1. The control points are held, not copied, so moving them moves
 * the path.
 */
public class BezierInterpolator {
    private PointF mControl1;
    private PointF mControl2;
    private final PointF mPoint = new PointF();

    public BezierInterpolator(PointF control1, PointF control2) {
        resetControlPoint(control1, control2);
    }

    public final void resetControlPoint(PointF control1, PointF control2) {
        mControl1 = control1;
        mControl2 = control2;
    }

    public final PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
        mPoint.x = a * start.x + b * mControl1.x + c * mControl2.x + d * end.x;
        mPoint.y = a * start.y + b * mControl1.y + c * mControl2.y + d * end.y;
        return mPoint;
    }
}
