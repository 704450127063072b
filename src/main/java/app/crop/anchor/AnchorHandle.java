/*
 * Keeps the pair of crop sides that one drag handle moves together. The pair is stored twice:
 * first and second hold it as it was built, and state holds a TaggedHolder with the same pair
 * whose order subclasses may rewrite. apply clamps each non-null side in the holder to the touch
 * point, and mode chooses between the CropSide and CropEdge casts. applyConstrained is left to
 * each subclass, which adds a fixed aspect ratio.
 */
package app.crop.anchor;

import android.graphics.Rect;

import app.io.TaggedHolder;
import app.sticker.CropEdge;
import crop.CropSide;

public abstract class AnchorHandle {
    // 0 when built from CropSide edges, 1 when built from CropEdge edges
    public final int mode;
    /**
     * In mode 0 first is the top or bottom side and second the left or right side; either may be
     * null, as for edge and center handles.
     */
    public final Enum first;
    public final Enum second;
    public final Object state;

    /**
     * This is the unconstrained drag. It passes 1.0f where constrained handles pass the real
     * aspect ratio, and it skips null slots so that a single-edge handle moves only its one side.
     */
    public void apply(float touchX, float touchY, Rect cropBounds, float EDGE_TOLERANCE) {
        switch (this.mode) {
            case 0:
                TaggedHolder gVar = (TaggedHolder) this.state;
                CropSide cropSide = (CropSide) gVar.first;
                CropSide cropSide2 = (CropSide) gVar.second;
                if (cropSide != null) {
                    cropSide.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, 1.0f);
                }
                if (cropSide2 != null) {
                    cropSide2.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, 1.0f);
                }
                return;
            default:
                TaggedHolder taggedHolder = (TaggedHolder) this.state;
                CropEdge cropEdge = (CropEdge) taggedHolder.first;
                CropEdge cropEdge2 = (CropEdge) taggedHolder.second;
                if (cropEdge != null) {
                    cropEdge.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, 1.0f);
                }
                if (cropEdge2 != null) {
                    cropEdge2.clampToBounds(cropBounds, touchX, touchY, EDGE_TOLERANCE, 1.0f);
                }
                return;
        }
    }

    public abstract void applyConstrained(Rect cropBounds, float touchX, float touchY, float aspectRatio, float EDGE_TOLERANCE);

    /**
     * ySide goes into holder.first and xSide into holder.second. CornerHandle reorders these on each
     * constrained drag, and apply clamps in that order.
     */
    public AnchorHandle(CropSide ySide, CropSide xSide) {
        this.mode = 0;
        this.first = ySide;
        this.second = xSide;
        TaggedHolder holder = new TaggedHolder(8);
        holder.first = ySide;
        holder.second = xSide;
        this.state = holder;
    }

    /**
     * Mode 1 keeps its CropEdge pair the same way.
     */
    public AnchorHandle(CropEdge cropEdge, CropEdge cropEdge2) {
        this.mode = 1;
        this.first = cropEdge;
        this.second = cropEdge2;
        TaggedHolder holder = new TaggedHolder(8);
        holder.first = cropEdge;
        holder.second = cropEdge2;
        this.state = holder;
    }
}
