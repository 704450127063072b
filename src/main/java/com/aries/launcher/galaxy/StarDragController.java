/*
 * Moves a galaxy star's view under the finger once a drag has been started. Touch events go first
 * to onControllerInterceptTouchEvent, which records the down point and intercepts only while
 * starDrag has set a page and a star. onControllerTouchEvent then moves the star on each move
 * event and asks the page to update on up or cancel. The star's position is kept as fractions of
 * the page size in starImpl.x and starImpl.y. It is chosen in one of three ways: snapped to the
 * page's love outline, slid along a circular orbit, or moved freely by the touch delta.
 */
package com.aries.launcher.galaxy;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.Launcher;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.util.TouchController;

import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class StarDragController implements TouchController {

    final Launcher mLauncher;
    private int mMotionDownX, mMotionDownY;
    /**
     * Last touch point, used for the free-drag delta; starDrag seeds it with the down point.
     */
    final int[] mLastTouch = new int[2];
    private final int[] mTmpPoint = new int[2];
    private final Rect mDragLayerRect = new Rect();
    final int mSlop;
    private final Path path = new Path();
    /**
     * Reused both as the scan strip and as the output rectangle of RegionIterator.
     */
    private final Rect tempRectF = new Rect();

    /**
     * Set by starDrag and cleared on up; interception happens only while both this field and mStar
     * are non-null.
     */
    GalaxyPage galaxyPage;
    GalaxyPage$Star mStar;

    @Override
    public final boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        boolean isLockDesktop = PreferenceManager.getDefaultSharedPreferences(mLauncher)
                .getBoolean("pref_desktop_lock_desktop", false);
        // A locked desktop blocks interception entirely, whatever starDrag has set.
        if (isLockDesktop) {
            return false;
        }
        final int action = ev.getAction();
        // Coordinates are clamped into the drag layer's visible rect, so the down point and later
        // moves share one frame.
        final int[] point = getClampedDragLayerPos(ev.getX(), ev.getY());
        final int x = point[0];
        final int y = point[1];
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = x;
                mMotionDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                galaxyPage = null;
                mStar = null;
                break;
        }
        // Intercepts only after starDrag has supplied both the page and the star; a gesture that
        // ends with up resets both.
        return (galaxyPage != null && mStar != null);
    }

    @Override
    public final boolean onControllerTouchEvent(MotionEvent ev) {
        // Returns false only when both fields are null.
        if (galaxyPage == null && mStar == null) {
            return false;
        }
        final int action = ev.getAction();
        final int[] lastTouch = mLastTouch;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = (int) ev.getX();
                mMotionDownY = (int) ev.getY();
                lastTouch[0] = mMotionDownX;
                lastTouch[1] = mMotionDownY;
                break;
            case MotionEvent.ACTION_MOVE: {
                final int[] point = getClampedDragLayerPos(ev.getX(), ev.getY());
                final int x = point[0];
                final int y = point[1];
                // Delta from the previous move, used only by free drag.
                final float dx = x - lastTouch[0];
                final float dy = y - lastTouch[1];
                final int xDiff = Math.abs(x - mMotionDownX);
                final int yDiff = Math.abs(y - mMotionDownY);
                // Once the finger leaves the touch-slop square around the down point, open
                // floating views of the flagged kind are closed; this repeats on every later move
                // beyond the slop.
                if (xDiff > mSlop || yDiff > mSlop) {
                    AbstractFloatingView.closeOpenViews(mLauncher, false, 512);
                }
                if (mStar != null) {
                    // Outline snapping applies only to stars with no relative stars while the page
                    // has at least one love path. It replaces both orbit and free movement.
                    if (AppUtils.isCollectionNotEmpty(galaxyPage.lovePaths)
                            && mStar.relativeStar.size() == 0) {
                        // Snap the star to the nearest point of the love outline on the touch row/column
                        List<PointF> points = new ArrayList<>();
                        float w = galaxyPage.getWidth();
                        float h = galaxyPage.getHeight();
                        for (Path next : galaxyPage.lovePaths) {
                            // One-pixel horizontal strip at the touch row across the whole page.
                            // setPath clips each path's filled area to this strip, leaving the
                            // spans where the row crosses the shape.
                            tempRectF.set(0, y, (int) w, y + 1);
                            Region region = new Region(tempRectF);
                            Region region2 = new Region();
                            region2.setPath(next, region);
                            if (region2.op(region, Region.Op.INTERSECT)) {
                                RegionIterator regionIterator = new RegionIterator(region2);
                                while (regionIterator.next(tempRectF)) {
                                    // Both corners of each span become candidates, so either end
                                    // of a span on this row can be chosen.
                                    points.add(new PointF(tempRectF.left, tempRectF.top));
                                    points.add(new PointF(tempRectF.right, tempRectF.bottom));
                                }
                            }
                        }
                        for (Path next : galaxyPage.lovePaths) {
                            // Same scan along a one-pixel vertical strip at the touch column.
                            tempRectF.set(x, 0, x + 1, (int) h);
                            Region region = new Region(tempRectF);
                            Region region2 = new Region();
                            region2.setPath(next, region);
                            if (region2.op(region, Region.Op.INTERSECT)) {
                                RegionIterator regionIterator = new RegionIterator(region2);
                                while (regionIterator.next(tempRectF)) {
                                    points.add(new PointF(tempRectF.left, tempRectF.top));
                                    points.add(new PointF(tempRectF.right, tempRectF.bottom));
                                }
                            }
                        }
                        // If neither strip meets any path, the star stays where it was for this
                        // move.
                        if (points.size() > 0) {
                            float ll = Integer.MAX_VALUE;
                            int px = x;
                            int py = y;
                            for (PointF p : points) {
                                // Example: a touch at (50, 100) with a filled span from x 40 to 60
                                // gives candidates (40, 100) at distance 10 and (60, 101) at about
                                // 10.05, so (40, 100) wins.
                                float hypot = (float) Math.hypot(x - p.x, y - p.y);
                                if (hypot < ll) {
                                    ll = hypot;
                                    px = (int) p.x;
                                    py = (int) p.y;
                                }
                            }
                            mStar.starImpl.x = px / w;
                            mStar.starImpl.y = py / h;
                        }
                    } else {
                        // A non-negative angle marks an orbiting star. The touch only chooses the
                        // angle, and the position is the matching point on the circle returned by
                        // getCircleCenter as center x, center y and radius.
                        if (mStar.starImpl.angle >= 0) {
                            float w = galaxyPage.getWidth();
                            float h = galaxyPage.getHeight();
                            int[] circleCenter = galaxyPage.getCircleCenter((int) w, (int) h, mStar.starImpl.radius);
                            int rxx, ox, oy;
                            float xxxx, yyyy;
                            ox = circleCenter[0];
                            oy = circleCenter[1];
                            rxx = circleCenter[2];

                            double xy = Math.atan2(y - oy, x - ox);
                            double a1 = Math.toDegrees(xy);
                            // atan2 gives -180 to 180 degrees, and negatives and zero are shifted
                            // by 360, so the angle lies in (0, 360]. Example: a touch straight
                            // below the center gives 90 degrees, because y grows downward.
                            mStar.starImpl.angle = (float) (a1 > 0 ? a1 : 360 + a1);
                            xxxx = (float) (ox + rxx * Math.cos(xy));
                            yyyy = (float) (oy + rxx * Math.sin(xy));
                            // Keep the star horizontally inside the page, moving it along the orbit
                            float clampedX = Math.min(w, Math.max(xxxx, 0));
                            // When the projected point leaves the page horizontally, the angle is
                            // recomputed from the clamped x with acos, measured from the page's
                            // horizontal middle. acos returns 0 to 180 degrees, so sin is
                            // non-negative and the star lands at or below the center row.
                            if (clampedX != xxxx) {
                                double a = Math.acos((clampedX - w / 2) / rxx);
                                double aA = Math.toDegrees(a);
                                mStar.starImpl.angle = (float) (aA > 0 ? aA : 360 + aA);
                                float yy = (float) (circleCenter[1] + rxx * Math.sin(a));
                                yyyy = yy;
                                xxxx = clampedX;
                            }
                            mStar.starImpl.x = xxxx / w;
                            mStar.starImpl.y = yyyy / h;
                        } else {
                            // Free drag: the pixel delta is converted to a fraction of the page
                            // size and added to the position.
                            mStar.starImpl.x += dx * 1.0f / galaxyPage.getWidth();
                            mStar.starImpl.y += dy * 1.0f / galaxyPage.getHeight();
                        }
                    }
                    int w = mStar.targetView.getMeasuredWidth();
                    int h = mStar.targetView.getMeasuredHeight();
                    // dH is the distance from the view's top to the star point: half the icon size
                    // for a BubbleTextView, so its icon rather than the whole view is centered;
                    // half the width for a FolderIcon; half the height otherwise.
                    int dH = h / 2;
                    if (mStar.targetView instanceof BubbleTextView) {
                        dH = ((BubbleTextView) mStar.targetView).getIconSize() / 2;
                    } else if (mStar.targetView instanceof FolderIcon) {
                        dH = w / 2;
                    }
                    int l = (int) (galaxyPage.getWidth() * mStar.starImpl.x);
                    int t = (int) (galaxyPage.getHeight() * mStar.starImpl.y);
                    // Example: an 80 by 100 BubbleTextView with icon size 60 at point (200, 300)
                    // is laid out at (160, 270, 240, 370).
                    mStar.targetView.layout(l - w / 2, t - dH, l + w / 2, t + h - dH);
                    galaxyPage.invalidate();
                }
                lastTouch[0] = x;
                lastTouch[1] = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Calls update on the page while it is still referenced, then ends the drag so the
                // next gesture is not intercepted.
                galaxyPage.update();
                galaxyPage = null;
                mStar = null;
                break;
        }
        // Consumes every event while a drag is active.
        return true;
    }

    public StarDragController(Launcher launcher) {
        mLauncher = launcher;
        mSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
    }

    /**
     * Returns the shared mTmpPoint array, so each caller must read both values before the next
     * call overwrites them. The right and bottom edges are exclusive, hence the minus one.
     */
    private int[] getClampedDragLayerPos(float x, float y) {
        mLauncher.getDragLayer().getLocalVisibleRect(mDragLayerRect);
        x = Math.max(mDragLayerRect.left, Math.min(x, mDragLayerRect.right - 1));
        y = Math.max(mDragLayerRect.top, Math.min(y, mDragLayerRect.bottom - 1));
        mTmpPoint[0] = (int) x;
        mTmpPoint[1] = (int) y;
        return mTmpPoint;
    }

    public final void starDrag(GalaxyPage galaxyPage, GalaxyPage$Star mStar) {
        this.galaxyPage = galaxyPage;
        this.mStar = mStar;
        // Reuses the down point recorded during interception, so the first move's delta is
        // measured from where the finger went down.
        int dx = mMotionDownX;
        int dy = mMotionDownY;
        mLastTouch[0] = dx;
        mLastTouch[1] = dy;
    }
}
