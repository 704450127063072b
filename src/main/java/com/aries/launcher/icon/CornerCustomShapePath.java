/*
 * Builds a closed outline in a 100-by-100 box, drawing each corner from its CornerConfig, and a
 * string form that lists the four configs. The constructor gives three corners one config and
 * picks the bottom-right one by a mask bit. getPath walks clockwise from the left edge through the
 * top-left, top-right, bottom-right and bottom-left corners, looking up each corner's style in
 * CornerTypeUtil. Strength is how far a corner cuts into each edge it touches.
 */
package com.aries.launcher.icon;

import theme.ThemeResolver;

import android.graphics.Path;

public final class CornerCustomShapePath implements CustomShapePath {
    private static final AdaptiveDrawableLayersHolder companion = new AdaptiveDrawableLayersHolder();
    private final CornerConfig topLeft;
    private final CornerConfig topRight;
    private final CornerConfig bottomLeft;
    private final CornerConfig bottomRight;

    public CornerCustomShapePath(CornerConfig cornerConfig, CornerConfig otherConfig, int mask) {
        // With bit 8 set, the bottom-right corner reuses the shared config instead of its own.
        CornerConfig bottomRightConfig;
        if ((mask & 8) != 0) {
            bottomRightConfig = cornerConfig;
        } else {
            bottomRightConfig = otherConfig;
        }
        topLeft = cornerConfig;
        topRight = cornerConfig;
        bottomLeft = cornerConfig;
        bottomRight = bottomRightConfig;
    }

    @Override
    public final String asPathString() {
        companion.getClass();
        // The order here is top-left, top-right, bottom-left, bottom-right, which differs from the
        // clockwise order that getPath draws in.
        return "SHAPE:{" + ThemeResolver.flattenToString(topLeft) + "}:{" + ThemeResolver.flattenToString(topRight) + "}:{" + ThemeResolver.flattenToString(bottomLeft) + "}:{" + ThemeResolver.flattenToString(bottomRight) + "}";
    }

    @Override
    public final String toString() {
        return "";
    }

    @Override
    public final Path getPath() {
        Path path = new Path();
        path.reset();
        float strength = topLeft.getStrength() * 1.0f;
        float strength2 = topRight.getStrength() * 1.0f;
        float strength3 = bottomLeft.getStrength() * 1.0f;
        float strength4 = bottomRight.getStrength() * 1.0f;
        // Starts on the left edge, strength units below the top; close() later draws the left edge
        // back to this point. A null corner type throws at ordinal().
        path.moveTo(0.0f, strength);
        int style = CornerTypeUtil.topLeftStyles[topLeft.getCornerType().ordinal()];
        if (style == 1) {
            float f5 = strength * 0.2f;
            // Squircle: the control points sit 0.2 of the strength from the corner, so strength 20
            // gives controls (0,4) and (4,0) and ends at (20,0).
            path.cubicTo(0.0f, f5, f5, 0.0f, strength, 0.0f);
        } else if (style == 2) {
            // Round: a quarter of the oval (0,0)-(2s,2s) from -180 to -90 degrees. With strength
            // 20 it runs from (0,20), which is already the current point, to (20,0), so no joining
            // line is added.
            path.arcTo(0.0f, 0.0f, strength * 2, strength * 2, -180.0f, 90.0f, false);
        } else if (style == 3) {
            path.lineTo(strength, 0.0f);
        }
        path.lineTo(100.0f - strength2, 0.0f);
        int style2 = CornerTypeUtil.topRightStyles[topRight.getCornerType().ordinal()];
        if (style2 == 1) {
            float f6 = strength2 * 0.2f;
            path.cubicTo(100.0f - f6, 0.0f, 100.0f, f6, 100.0f, strength2);
        } else if (style2 == 2) {
            path.arcTo(100.0f - (2 * strength2), 0.0f, 100.0f, strength2 * 2, -90.0f, 90.0f, false);
        } else if (style2 == 3) {
            path.lineTo(100.0f, strength2);
        }
        float f7 = 100.0f - strength4;
        path.lineTo(100.0f, f7);
        int style3 = CornerTypeUtil.bottomRightStyles[bottomRight.getCornerType().ordinal()];
        if (style3 == 1) {
            float f8 = 100.0f - (strength4 * 0.2f);
            path.cubicTo(100.0f, f8, f8, 100.0f, f7, 100.0f);
        } else if (style3 == 2) {
            float f9 = 100.0f - (2 * strength4);
            path.arcTo(f9, f9, 100.0f, 100.0f, 0.0f, 90.0f, false);
        } else if (style3 == 3) {
            path.lineTo(f7, 100.0f);
        }
        path.lineTo(strength3, 100.0f);
        int style4 = CornerTypeUtil.bottomLeftStyles[bottomLeft.getCornerType().ordinal()];
        if (style4 == 1) {
            float f10 = strength3 * 0.2f;
            path.cubicTo(f10, 100.0f, 0.0f, 100.0f - f10, 0.0f, 100.0f - strength3);
        } else if (style4 == 2) {
            path.arcTo(0.0f, 100.0f - (strength3 * 2), strength3 * 2, 100.0f, 90.0f, 90.0f, false);
        } else if (style4 == 3) {
            path.lineTo(0.0f, 100.0f - strength3);
        }
        path.close();
        return path;
    }
}
