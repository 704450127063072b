/*
 * Drags a left or right edge under an aspect ratio. It then grows or shrinks the box evenly about
 * its vertical center so that the height equals the width divided by the ratio.
 */
package app.crop.anchor;

import android.graphics.Rect;

import crop.CropSide;

public final class VerticalEdgeHandle extends AnchorHandle {

    public final CropSide edge;

    public VerticalEdgeHandle(CropSide edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public final void applyConstrained(Rect cropBounds, float touchX, float touchY, float aspectRatio, float EDGE_TOLERANCE) {
        // Clamping comes first, so the width read below is the dragged one.
        this.edge.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, aspectRatio);

        CropSide cropSide = CropSide.LEFT;
        float initialCropLeft = cropSide.coordinate;

        CropSide cropSide2 = CropSide.TOP;
        float initialCropTop = cropSide2.coordinate;

        CropSide cropSide3 = CropSide.RIGHT;
        float initialCropRight = cropSide3.coordinate;

        CropSide cropSide4 = CropSide.BOTTOM;
        float initialCropBottom = cropSide4.coordinate;

        // Example: left 100, right 500, top 100, bottom 300 and ratio 1 give a target height of
        // 400 against a current 200, so heightDelta is 100, giving top 0 and bottom 400.
        float heightDelta = ((((initialCropRight - initialCropLeft) / aspectRatio) - (initialCropBottom - initialCropTop)) / 2.0f);

        cropSide2.coordinate = initialCropTop - heightDelta;
        cropSide4.coordinate = initialCropBottom + heightDelta;

        // Top is checked before bottom. Each snap moves the opposite side by the negated
        // snapToEdge value and rescales the dragged edge, and both snaps may fire.
        if (cropSide2.isNearEdge(cropBounds, EDGE_TOLERANCE) && !this.edge.wouldExceedBounds(cropSide2, cropBounds, aspectRatio)) {
            cropSide4.translate(-cropSide2.snapToEdge(cropBounds));
            this.edge.applyScale(aspectRatio);
        }
        if (cropSide4.isNearEdge(cropBounds, EDGE_TOLERANCE) && !this.edge.wouldExceedBounds(cropSide4, cropBounds, aspectRatio)) {
            cropSide2.translate(-cropSide4.snapToEdge(cropBounds));
            this.edge.applyScale(aspectRatio);
        }
    }
}
