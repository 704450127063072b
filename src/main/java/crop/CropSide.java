package crop;

import android.graphics.Rect;

/**
 * The four sides of the wallpaper cropper's crop window. Each constant holds the one coordinate
 * of its side, shared by every caller; the anchor handles (app.crop.anchor) move them.
 */
public enum CropSide {
    LEFT, TOP, RIGHT, BOTTOM;

    // the least width or height of the crop window, in pixels
    private static final float MIN_SIZE = 40;

    public float coordinate;

    /** Whether this side lies within sensitivity of the matching side of the image (or outside it). */
    public final boolean isNearEdge(Rect imageRect, float sensitivity) {
        switch (this) {
            case LEFT: return coordinate - imageRect.left < sensitivity;
            case TOP: return coordinate - imageRect.top < sensitivity;
            case RIGHT: return imageRect.right - coordinate < sensitivity;
            default: return imageRect.bottom - coordinate < sensitivity;
        }
    }

    /** Moves this side onto the image's side; returns how far it moved. */
    public final float snapToEdge(Rect imageRect) {
        float old = coordinate;
        coordinate = bound(this, imageRect);
        return coordinate - old;
    }

    public final void translate(float diff) {
        coordinate += diff;
    }

    private static float bound(CropSide side, Rect imageRect) {
        switch (side) {
            case LEFT: return imageRect.left;
            case TOP: return imageRect.top;
            case RIGHT: return imageRect.right;
            default: return imageRect.bottom;
        }
    }

    /**
     * Whether snapping the neighbouring side otherSide onto the image, with this side rescaled to
     * keep ratio (width / height), would push the window out of the image.
     */
    public final boolean wouldExceedBounds(CropSide otherSide, Rect imageRect, float ratio) {
        float diff = bound(otherSide, imageRect) - otherSide.coordinate;
        float left = LEFT.coordinate, top = TOP.coordinate, right = RIGHT.coordinate, bottom = BOTTOM.coordinate;
        if (this == LEFT || this == RIGHT) {
            if (otherSide == TOP) {
                top = imageRect.top;
                bottom -= diff;
            } else if (otherSide == BOTTOM) {
                bottom = imageRect.bottom;
                top -= diff;
            } else {
                return true;
            }
            if (this == LEFT) {
                left = right - (bottom - top) * ratio;
            } else {
                right = (bottom - top) * ratio + left;
            }
        } else {
            if (otherSide == LEFT) {
                left = imageRect.left;
                right -= diff;
            } else if (otherSide == RIGHT) {
                right = imageRect.right;
                left -= diff;
            } else {
                return true;
            }
            if (this == TOP) {
                top = bottom - (right - left) / ratio;
            } else {
                bottom = (right - left) / ratio + top;
            }
        }
        return top < imageRect.top || left < imageRect.left || bottom > imageRect.bottom || right > imageRect.right;
    }

    /** Sets this side so that the window's width / height equals ratio. */
    public final void applyScale(float ratio) {
        float left = LEFT.coordinate, top = TOP.coordinate, right = RIGHT.coordinate, bottom = BOTTOM.coordinate;
        switch (this) {
            case LEFT: coordinate = right - (bottom - top) * ratio; break;
            case TOP: coordinate = bottom - (right - left) / ratio; break;
            case RIGHT: coordinate = (bottom - top) * ratio + left; break;
            default: coordinate = (right - left) / ratio + top; break;
        }
    }

    /**
     * Moves this side to the touch point: onto the image's side when within snapRadius of it,
     * otherwise no closer than MIN_SIZE (MIN_SIZE * ratio across) to the opposite side.
     */
    public final void clampToBounds(Rect imageRect, float x, float y, float snapRadius, float ratio) {
        switch (this) {
            case LEFT:
                coordinate = x - imageRect.left < snapRadius ? imageRect.left
                        : Math.min(x, Math.min(RIGHT.coordinate - MIN_SIZE, RIGHT.coordinate - MIN_SIZE * ratio));
                return;
            case TOP:
                coordinate = y - imageRect.top < snapRadius ? imageRect.top
                        : Math.min(y, Math.min(BOTTOM.coordinate - MIN_SIZE, BOTTOM.coordinate - MIN_SIZE / ratio));
                return;
            case RIGHT:
                coordinate = imageRect.right - x < snapRadius ? imageRect.right
                        : Math.max(x, Math.max(LEFT.coordinate + MIN_SIZE, LEFT.coordinate + MIN_SIZE * ratio));
                return;
            default:
                coordinate = imageRect.bottom - y < snapRadius ? imageRect.bottom
                        : Math.max(y, Math.max(TOP.coordinate + MIN_SIZE, TOP.coordinate + MIN_SIZE / ratio));
        }
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
