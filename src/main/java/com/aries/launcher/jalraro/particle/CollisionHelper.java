/*
 * Tracks rectangles handed out by newItem and checks them for overlap with each other and for
 * crossing a container range. A caller gets a RectF from newItem and keeps updating it in place,
 * so later checks see its current coordinates. setRange copies the container bounds that isOutSide
 * compares against.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A helper that handle if two particle body collision.
 */
public final class CollisionHelper {

    /**
     * Every rectangle returned by newItem is kept here and none is ever removed.
     */
    private ArrayList<RectF> mBodies = new ArrayList<>();
    /**
     * set() copies the coordinates, so later changes to the caller's rectangle do not affect the
     * range.
     */
    private RectF mRange = new RectF();

    // Treat as a circle.
    public boolean isCollisionCircle(RectF rect) {
        for (int i = 0; i < this.mBodies.size(); i++) {
            RectF body = this.mBodies.get(i);
            // RectF.equals compares coordinates, which skips the rectangle itself but also any
            // other body sitting at exactly the same place.
            if (!rect.equals(body)) {
                // The width is taken as the diameter, so the threshold is the sum of the two
                // radii; for two 20-wide bodies whose centres are 15 apart, 15 < 20 counts as a
                // collision.
                float distance = rect.width() + body.width();
                distance /= 2.0f;
                if (Math.hypot((double) (rect.centerX() - body.centerX()), (double) (rect.centerY() - body.centerY())) < ((double) distance)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOutSide(RectF rectF) {
        // The comparisons treat the range's top as its larger Y and its bottom as its smaller Y;
        // crossing any one edge counts as outside.
        return rectF.left < this.mRange.left || rectF.right > this.mRange.right || rectF.top > this.mRange.top || rectF.bottom < this.mRange.bottom;
    }

    public RectF newItem() {
        // The returned rectangle is the registered body itself, so the caller's writes to it feed
        // the collision checks.
        RectF rectF = new RectF();
        this.mBodies.add(rectF);
        return rectF;
    }

    // Set particle container bound.
    public void setRange(RectF rectF) {
        this.mRange.set(rectF);
    }
}
