/*
 * Moves the whole crop box so that its center follows the touch, keeping the box's size, then
 * pulls it onto the bounds when a side comes near them.
 */
package app.crop.anchor;

import android.graphics.Rect;

import crop.CropSide;

public final class CenterHandle extends AnchorHandle {
    public CenterHandle(CropSide ySide, CropSide xSide) {
        super(ySide, xSide);
    }

    @Override
    public final void apply(float touchX, float touchY, Rect cropBounds, float EDGE_TOLERANCE) {
        CropSide cropSide = CropSide.LEFT;
        // The center is read from the shared CropSide coordinates, so it is the box as the last
        // move left it. For example, left 100, right 500, top 200 and bottom 600 give a center of
        // (300, 400), and a touch at (320, 390) shifts the box by +20 and -10.
        float initialCropHorizontalCenter = (cropSide.coordinate + CropSide.RIGHT.coordinate) / 2.0f;
        float initialCropVerticalCenter = (CropSide.TOP.coordinate + CropSide.BOTTOM.coordinate) / 2.0f;
        float horizontalDelta = touchX - initialCropHorizontalCenter;
        float verticalDelta = touchY - initialCropVerticalCenter;
        CropSide cropSide2 = CropSide.LEFT;
        cropSide2.translate(horizontalDelta);
        CropSide cropSide3 = CropSide.TOP;
        cropSide3.translate(verticalDelta);
        CropSide cropSide4 = CropSide.RIGHT;
        cropSide4.translate(horizontalDelta);
        CropSide cropSide5 = CropSide.BOTTOM;
        cropSide5.translate(verticalDelta);
        // Left is tested before right and top before bottom, so only one side per axis snaps. Its
        // partner is translated by the value snapToEdge returns.
        if (cropSide2.isNearEdge(cropBounds, EDGE_TOLERANCE)) {
            cropSide4.translate(cropSide2.snapToEdge(cropBounds));
        } else if (cropSide4.isNearEdge(cropBounds, EDGE_TOLERANCE)) {
            cropSide2.translate(cropSide4.snapToEdge(cropBounds));
        }
        if (cropSide3.isNearEdge(cropBounds, EDGE_TOLERANCE)) {
            cropSide5.translate(cropSide3.snapToEdge(cropBounds));
        } else if (cropSide5.isNearEdge(cropBounds, EDGE_TOLERANCE)) {
            cropSide3.translate(cropSide5.snapToEdge(cropBounds));
        }
    }

    @Override
    public final void applyConstrained(Rect cropBounds, float touchX, float touchY, float aspectRatio, float EDGE_TOLERANCE) {
        apply(touchX, touchY, cropBounds, EDGE_TOLERANCE);
    }
}
