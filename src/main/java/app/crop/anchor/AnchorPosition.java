/*
 * Maps the nine grab points of a crop box to their handles. Each handle is built once per
 * constant, so the order in its holder carries over from one drag to the next. Corner handles take
 * their top or bottom side first and their left or right side second.
 */
package app.crop.anchor;

import crop.CropSide;

public enum AnchorPosition {
    TOP_LEFT(new CornerHandle(CropSide.TOP, CropSide.LEFT)),
    TOP_RIGHT(new CornerHandle(CropSide.TOP, CropSide.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(CropSide.BOTTOM, CropSide.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(CropSide.BOTTOM, CropSide.RIGHT)),
    LEFT(new VerticalEdgeHandle(CropSide.LEFT)),
    TOP(new HorizontalEdgeHandle(CropSide.TOP)),
    RIGHT(new VerticalEdgeHandle(CropSide.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(CropSide.BOTTOM)),
    CENTER(new CenterHandle(null, null));

    public final AnchorHandle handle;

    AnchorPosition(AnchorHandle handle) {
        this.handle = handle;
    }
}
