/*
 * Models the four sides of a crop rectangle, each enum constant holding its current position in
 * the writable coordinate field. Enum constants are singletons, so the four coordinates form one
 * shared rectangle, and methods read across constants; applyScale, for example, reads LEFT, TOP,
 * RIGHT and BOTTOM together. An edge can be tested against an image Rect, snapped to it, moved by
 * a delta, rebuilt from the other three sides under an aspect ratio, or clamped while dragged. The
 * LEFT and TOP formulas treat ratio as width divided by height.
 */
package app.sticker;

import android.graphics.Rect;
import android.support.v4.media.SharedHelpers;

public enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * Position of this side along its axis: x for LEFT and RIGHT, y for TOP and BOTTOM. It is
     * shared by all code that uses the constant.
     */
    public float coordinate;

    /**
     * Measures the inward gap from the image side to this edge. A negative gap, where the edge
     * already lies beyond the image, also counts as near. Example: LEFT at 15, image left 0 and
     * sensitivity 20 give 15 < 20, so true.
     */
    public final boolean isNearEdge(Rect imageRect, float sensitivity) {
        switch (this) {
            case LEFT: return coordinate - imageRect.left < sensitivity;
            case TOP: return coordinate - imageRect.top < sensitivity;
            case RIGHT: return imageRect.right - coordinate < sensitivity;
            case BOTTOM: return imageRect.bottom - coordinate < sensitivity;
        }
        // Never reached for the four constants, but the compiler requires a return after a switch
        // without a default.
        return false;
    }

    /**
     * Moves the edge onto the matching image side and returns the signed shift. LEFT at 12 with
     * image left 0 becomes 0 and returns -12.
     */
    public final float snapToEdge(Rect imageRect) {
        float old = coordinate;
        switch (this) {
            case LEFT: coordinate = imageRect.left; break;
            case TOP: coordinate = imageRect.top; break;
            case RIGHT: coordinate = imageRect.right; break;
            case BOTTOM: coordinate = imageRect.bottom; break;
        }
        return coordinate - old;
    }

    public final void translate(float diff) {
        coordinate += diff;
    }

    // Checks whether moving otherEdge onto the image bounds would push the aspect-locked rectangle outside imageRect.
    public final boolean wouldExceedBounds(CropEdge otherEdge, Rect imageRect, float ratio) {
        float otherCoordinate = otherEdge.coordinate;
        float otherBound;
        switch (otherEdge) {
            case LEFT: otherBound = imageRect.left; break;
            case TOP: otherBound = imageRect.top; break;
            case RIGHT: otherBound = imageRect.right; break;
            case BOTTOM: otherBound = imageRect.bottom; break;
            // This branch is never taken, but it leaves otherBound definitely assigned for the
            // compiler.
            default: otherBound = otherCoordinate; break;
        }
        // diff is how far otherEdge would travel to reach the image bound. The parallel side of
        // that pair is moved by -diff below, so the pair widens or narrows symmetrically about its
        // center.
        float diff = otherBound - otherCoordinate;

        switch (this) {
            case LEFT:
                if (otherEdge.equals(TOP)) {
                    float top = imageRect.top;
                    float bottom = BOTTOM.coordinate - diff;
                    float right = RIGHT.coordinate;
                    // Height comes from the moved pair, and LEFT is rebuilt as right minus height
                    // times ratio. Example: top 0, bottom 100, right 300 and ratio 2 give left
                    // 100; with an image left of 150 this returns true.
                    return isOutside(imageRect, top, right - (bottom - top) * ratio, bottom, right);
                } else if (otherEdge.equals(BOTTOM)) {
                    float bottom = imageRect.bottom;
                    float top = TOP.coordinate - diff;
                    float right = RIGHT.coordinate;
                    return isOutside(imageRect, top, right - (bottom - top) * ratio, bottom, right);
                }
                break;
            case TOP:
                if (otherEdge.equals(LEFT)) {
                    float left = imageRect.left;
                    float right = RIGHT.coordinate - diff;
                    float bottom = BOTTOM.coordinate;
                    return isOutside(imageRect, bottom - (right - left) / ratio, left, bottom, right);
                } else if (otherEdge.equals(RIGHT)) {
                    float right = imageRect.right;
                    float left = LEFT.coordinate - diff;
                    float bottom = BOTTOM.coordinate;
                    return isOutside(imageRect, bottom - (right - left) / ratio, left, bottom, right);
                }
                break;
            case RIGHT:
                if (otherEdge.equals(TOP)) {
                    float top = imageRect.top;
                    float bottom = BOTTOM.coordinate - diff;
                    float left = LEFT.coordinate;
                    // For RIGHT and BOTTOM, the rebuilt side is computed through SharedHelpers
                    // instead of inline.
                    return isOutside(imageRect, top, left, bottom, SharedHelpers.blend(bottom, top, ratio, left));
                } else if (otherEdge.equals(BOTTOM)) {
                    float bottom = imageRect.bottom;
                    float top = TOP.coordinate - diff;
                    float left = LEFT.coordinate;
                    return isOutside(imageRect, top, left, bottom, SharedHelpers.blend(bottom, top, ratio, left));
                }
                break;
            case BOTTOM:
                if (otherEdge.equals(LEFT)) {
                    float left = imageRect.left;
                    float right = RIGHT.coordinate - diff;
                    float top = TOP.coordinate;
                    return isOutside(imageRect, top, left, SharedHelpers.diffDivAdd(right, left, ratio, top), right);
                } else if (otherEdge.equals(RIGHT)) {
                    float right = imageRect.right;
                    float left = LEFT.coordinate - diff;
                    float top = TOP.coordinate;
                    return isOutside(imageRect, top, left, SharedHelpers.diffDivAdd(right, left, ratio, top), right);
                }
                break;
        }

        // Any pairing not handled above, such as an edge with itself or with its parallel side,
        // reports that the bounds would be exceeded.
        return true;
    }

    /**
     * Arguments run top, left, bottom, right, unlike Rect's left, top, right, bottom. A coordinate
     * lying exactly on an image side counts as inside.
     */
    public static boolean isOutside(Rect imageRect, float top, float left, float bottom, float right) {
        return top < imageRect.top || left < imageRect.left || bottom > imageRect.bottom || right > imageRect.right;
    }

    /**
     * All four coordinates are read before this one is written, so the result uses the old values
     * of the other sides. Example: LEFT with right 300, top 0, bottom 100 and ratio 2 becomes 100.
     * TOP divides by ratio, so a ratio of 0 gives an infinite or NaN coordinate under float rules.
     */
    public final void applyScale(float ratio) {
        float left = LEFT.coordinate;
        float top = TOP.coordinate;
        float right = RIGHT.coordinate;
        float bottom = BOTTOM.coordinate;

        switch (this) {
            case LEFT: coordinate = right - (bottom - top) * ratio; break;
            case TOP: coordinate = bottom - (right - left) / ratio; break;
            case RIGHT: coordinate = SharedHelpers.blend(bottom, top, ratio, left); break;
            case BOTTOM: coordinate = SharedHelpers.diffDivAdd(right, left, ratio, top); break;
        }
    }

    // Snaps to the image edge when within aspectSuggest of it, otherwise keeps at least 40px to the opposite edge.
    public final void clampToBounds(Rect imageRect, float clampedX, float clampedY, float aspectSuggest, float ratio) {
        switch (this) {
            case LEFT:
                // The difference is negative when the touch lies left of the image, so
                // overshooting the image also snaps to its side.
                if (clampedX - imageRect.left < aspectSuggest) {
                    coordinate = imageRect.left;
                    return;
                }
                // Each inactive cap is Float.POSITIVE_INFINITY, so min keeps clampedX unless it
                // comes within 40 of RIGHT, or unless the implied height (RIGHT - clampedX) /
                // ratio drops to 40 or less. Example: RIGHT 200, clampedX 180 and ratio 2 give
                // caps 160 and 120, so LEFT becomes 120.
                coordinate = Math.min(clampedX, Math.min(clampedX >= RIGHT.coordinate - 40 ? RIGHT.coordinate - 40 : Float.POSITIVE_INFINITY, (RIGHT.coordinate - clampedX) / ratio <= 40 ? RIGHT.coordinate - 40 * ratio : Float.POSITIVE_INFINITY));
                return;
            case TOP:
                if (clampedY - imageRect.top < aspectSuggest) {
                    coordinate = imageRect.top;
                    return;
                }
                // Mirrors LEFT on the vertical axis. Here the implied width is the gap times
                // ratio, and the fallback cap is BOTTOM - 40 / ratio.
                coordinate = Math.min(clampedY, Math.min(clampedY >= BOTTOM.coordinate - 40 ? BOTTOM.coordinate - 40 : Float.POSITIVE_INFINITY, (BOTTOM.coordinate - clampedY) * ratio <= 40 ? BOTTOM.coordinate - 40 / ratio : Float.POSITIVE_INFINITY));
                return;
            case RIGHT:
                if (imageRect.right - clampedX < aspectSuggest) {
                    coordinate = imageRect.right;
                    return;
                }
                // Uses max, with Float.NEGATIVE_INFINITY for inactive floors. This keeps RIGHT at
                // least 40 past LEFT, or 40 * ratio past it once the implied height shrinks to 40.
                coordinate = Math.max(clampedX, Math.max(clampedX <= LEFT.coordinate + 40 ? LEFT.coordinate + 40 : Float.NEGATIVE_INFINITY, (clampedX - LEFT.coordinate) / ratio <= 40 ? LEFT.coordinate + 40 * ratio : Float.NEGATIVE_INFINITY));
                return;
            case BOTTOM:
                if (imageRect.bottom - clampedY < aspectSuggest) {
                    coordinate = imageRect.bottom;
                    return;
                }
                // Same floor logic as RIGHT, measured from TOP, with a fallback of TOP + 40 /
                // ratio.
                coordinate = Math.max(clampedY, Math.max(clampedY <= TOP.coordinate + 40 ? TOP.coordinate + 40 : Float.NEGATIVE_INFINITY, (clampedY - TOP.coordinate) * ratio <= 40 ? TOP.coordinate + 40 / ratio : Float.NEGATIVE_INFINITY));
                return;
        }
    }
}
