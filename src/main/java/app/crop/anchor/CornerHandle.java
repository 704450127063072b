/*
 * Drags a corner under a fixed aspect ratio. The side on the axis that would overshoot the ratio
 * follows the touch, and the other side is scaled from it.
 */
package app.crop.anchor;

import android.graphics.Rect;

import app.io.TaggedHolder;
import crop.CropSide;

public final class CornerHandle extends AnchorHandle {
    public CornerHandle(CropSide ySide, CropSide xSide) {
        super(ySide, xSide);
    }

    @Override
    public final void applyConstrained(Rect cropBounds, float touchX, float touchY, float aspectRatio, float EDGE_TOLERANCE) {
        CropSide cropSide = CropSide.LEFT;
        // Builds the box the raw drag would give: the two dragged sides take the touch coordinates
        // and the other two keep their own.
        float initialCropLeft = (CropSide) this.second == cropSide ? touchX : cropSide.coordinate;
        CropSide cropSide2 = CropSide.TOP;
        float initialCropTop = (CropSide) this.first == cropSide2 ? touchY : cropSide2.coordinate;
        CropSide cropSide3 = CropSide.RIGHT;
        float targetCropRight = (CropSide) this.second == cropSide3 ? touchX : cropSide3.coordinate;
        CropSide cropSide4 = CropSide.BOTTOM;
        float targetCropBottom = (CropSide) this.first == cropSide4 ? touchY : cropSide4.coordinate;
        // Example for TOP_LEFT with right 500, bottom 400, touch (100, 100) and ratio 1: width 400
        // over height 300 gives 1.33, so LEFT leads and TOP is scaled. A zero height gives
        // Infinity, so the horizontal side leads, or NaN, so the vertical side leads.
        float uncoordinatedAR = (targetCropRight - initialCropLeft) / (targetCropBottom - initialCropTop);

        TaggedHolder holder = (TaggedHolder) this.state;

        if (uncoordinatedAR > aspectRatio) {
            holder.first = (CropSide) this.second;
            holder.second = (CropSide) this.first;
        } else {
            holder.first = (CropSide) this.first;
            holder.second = (CropSide) this.second;
        }

        CropSide primaryAxis = (CropSide) holder.first;
        CropSide secondaryAxis = (CropSide) holder.second;

        primaryAxis.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, aspectRatio);
        secondaryAxis.applyScale(aspectRatio);

        // After scaling, if the derived side lands near the bounds it is snapped there and the
        // leading side is rescaled to match.
        if (secondaryAxis.isNearEdge(cropBounds, EDGE_TOLERANCE)) {
            secondaryAxis.snapToEdge(cropBounds);
            primaryAxis.applyScale(aspectRatio);
        }
    }
}
