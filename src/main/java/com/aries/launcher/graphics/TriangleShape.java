/*
 * Builds a closed isosceles triangle path inside a width by height box and keeps it, so the shape
 * can also report a convex outline for shadows and clipping. Only create stores the path in the
 * field that getOutline reads.
 */
package com.aries.launcher.graphics;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

import androidx.annotation.NonNull;

/**
 * A triangle shape, pointing up or down, whose outline is the triangular path.
 */
public class TriangleShape extends PathShape {

    private Path mTriangularPath;

    public TriangleShape(Path mTriangularPath, float width, float height) {
        super(mTriangularPath, width, height);
    }

    public static TriangleShape create(float width, float height, boolean isPointingUp) {
        Path mTriangularPath = new Path();

        // Pointing up puts the base on the bottom edge and the apex at top centre; width 20 and
        // height 10 give (0,10), (20,10), (10,0).
        if (isPointingUp) {
            mTriangularPath.moveTo(0, height);
            mTriangularPath.lineTo(width, height);
            mTriangularPath.lineTo(width / 2f, 0);
        } else {
            mTriangularPath.moveTo(0, 0);
            mTriangularPath.lineTo(width / 2f, height);
            mTriangularPath.lineTo(width, 0);
        }
        mTriangularPath.close();
        TriangleShape shape = new TriangleShape(mTriangularPath, width, height);
        shape.mTriangularPath = mTriangularPath;
        return shape;
    }

    @Override
    public final void getOutline(@NonNull Outline outline) {
        outline.setConvexPath(mTriangularPath);
    }
}
