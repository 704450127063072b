/*
 * Drags a top or bottom edge under an aspect ratio. It then widens or narrows the box evenly about
 * its horizontal center so that the width equals the height times the ratio.
 */
package app.crop.anchor;

import android.graphics.Rect;

import crop.CropSide;

public final class HorizontalEdgeHandle extends AnchorHandle {
    public final CropSide edge;

    public HorizontalEdgeHandle(CropSide edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    public final void applyConstrained(Rect cropBounds, float touchX, float touchY, float aspectRatio, float EDGE_TOLERANCE) {
        // The edge is clamped first, so the height read below is the new one.
        edge.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, aspectRatio);

        CropSide cropSide = CropSide.LEFT;
        float initialCropLeft = cropSide.coordinate;

        float initialCropTop = CropSide.TOP.coordinate;

        CropSide cropSide2 = CropSide.RIGHT;
        float initialCropRight = cropSide2.coordinate;

        // Example: top 100, bottom 300, left 100, right 400 and ratio 2 give a target width of 400
        // against a current 300, so each side moves out by 50, to left 50 and right 450.
        float widthDelta = ((CropSide.BOTTOM.coordinate - initialCropTop) * aspectRatio - (initialCropRight - initialCropLeft)) / 2.0f;

        cropSide.coordinate = initialCropLeft - widthDelta;
        cropSide2.coordinate = initialCropRight + widthDelta;

        // A side near the bounds snaps only if wouldExceedBounds is false. The far side then moves
        // by the negated snapToEdge value and the dragged edge is rescaled. Both this check and
        // the next can fire in one call.
        if (cropSide.isNearEdge(cropBounds, EDGE_TOLERANCE) && !edge.wouldExceedBounds(cropSide, cropBounds, aspectRatio)) {
            cropSide2.translate(-cropSide.snapToEdge(cropBounds));
            edge.applyScale(aspectRatio);
        }

        if (cropSide2.isNearEdge(cropBounds, EDGE_TOLERANCE) && !edge.wouldExceedBounds(cropSide2, cropBounds, aspectRatio)) {
            cropSide.translate(-cropSide2.snapToEdge(cropBounds));
            edge.applyScale(aspectRatio);
        }
    }
}
