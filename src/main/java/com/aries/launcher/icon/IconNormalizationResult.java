/*
 * Immutable result of normalizing an icon: a scale factor, horizontal and vertical offsets, a
 * shape and per-corner colors, read back only through getters. The four-argument constructor sets
 * the corner colors to all zeros, and the five-argument one takes them as given.
 */
package com.aries.launcher.icon;

public final class IconNormalizationResult {
    private final float mScale;
    private final int mHorizontalOffset;
    private final int mVerticalOffset;
    private final AdaptiveIconShape mIconShape;
    private final CornerColors cornerColors;

    static {
        new IconNormalizationResult(1.0F, 0, 0, AdaptiveIconShape.sNone);
    }

    public IconNormalizationResult(float scale, int horizontalOffset, int verticalOffset, AdaptiveIconShape iconShape) {
        cornerColors = new CornerColors(0, 0, 0, 0);
        mScale = scale;
        mHorizontalOffset = horizontalOffset;
        mVerticalOffset = verticalOffset;
        mIconShape = iconShape;
    }

    public IconNormalizationResult(float scale, int horizontalOffset, int verticalOffset, AdaptiveIconShape iconShape, CornerColors cornerColors) {
        mScale = scale;
        mHorizontalOffset = horizontalOffset;
        mVerticalOffset = verticalOffset;
        mIconShape = iconShape;
        // The colors object is stored as passed, so a null here makes getCornerColors return null.
        this.cornerColors = cornerColors;
    }

    public final CornerColors getCornerColors() {
        return cornerColors;
    }

    public final AdaptiveIconShape getIconShape() {
        return mIconShape;
    }

    public final float getScale() {
        return mScale;
    }

    public final int getmHorizontalOffset() {
        return mHorizontalOffset;
    }

    public final int getmVerticalOffset() {
        return mVerticalOffset;
    }
}
