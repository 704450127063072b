/*
 * Four lookup tables, one per corner, indexed by CornerType ordinal and filled once in the static
 * block; getPath reads them to choose how each corner is drawn. All four tables currently hold the
 * same mapping. The arrays are sized from CornerType.values(), so an enum constant with no entry
 * reads 0, and getPath then adds no corner segment and the next straight line cuts across.
 */
package com.aries.launcher.icon;

// Maps each corner type to a drawing style: 1 = squircle curve, 2 = round arc, 3 = straight crop.
public abstract class CornerTypeUtil {
    public final static int[] topRightStyles = new int[CornerType.values().length];
    public final static int[] topLeftStyles = new int[CornerType.values().length];
    public final static int[] bottomLeftStyles = new int[CornerType.values().length];
    public final static int[] bottomRightStyles = new int[CornerType.values().length];

    static {
        topLeftStyles[CornerType.SQUIRCLE.ordinal()] = 1;
        topLeftStyles[CornerType.ROUND.ordinal()] = 2;
        topLeftStyles[CornerType.CROP.ordinal()] = 3;
        topRightStyles[CornerType.SQUIRCLE.ordinal()] = 1;
        topRightStyles[CornerType.ROUND.ordinal()] = 2;
        topRightStyles[CornerType.CROP.ordinal()] = 3;
        bottomRightStyles[CornerType.SQUIRCLE.ordinal()] = 1;
        bottomRightStyles[CornerType.ROUND.ordinal()] = 2;
        bottomRightStyles[CornerType.CROP.ordinal()] = 3;
        bottomLeftStyles[CornerType.SQUIRCLE.ordinal()] = 1;
        bottomLeftStyles[CornerType.ROUND.ordinal()] = 2;
        bottomLeftStyles[CornerType.CROP.ordinal()] = 3;
    }
}
