/*
 * Particle that follows a vector path: a root particle (no parent) parses pathData into a
 * unit-sized, rotated Path and measures it, while child particles share the parent's path and
 * trail it at fixed fractional lags. Position comes from sampling the path at elapsedFraction,
 * scaled by speed and the path scale fields. Rotation is always 0 and the particle never reports
 * itself finished. parent must be assigned before initialize and the randomize hooks, since
 * durations, motion and alpha are copied from it.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import androidx.core.graphics.PathParser;

import java.util.ArrayList;

public final class PathParticle extends Particle {

    public final ArrayList<PathParticle> children = new ArrayList<>();
    public String pathData;
    public float pathScaleX;
    public float pathScaleY;
    public float pathOffsetY;
    public Path path;
    public PathMeasure pathMeasure;
    public PathParticle parent;

    public PathParticle(int[] frames, int[] widths, int[] heights) {
        super(frames, widths, heights);
    }

    @Override
    public void randomizeRotation() {

    }

    @Override
    public void randomizeSpeed() {
        if (parent != null) {
            startX = parent.startX;
            endX = parent.endX;
        }
    }

    @Override
    public void randomizePosition() {
        if (parent != null) {
            startY = parent.startY;
            endY = parent.endY;
            path = parent.path;
            pathMeasure = parent.pathMeasure;
        } else {
            startY = -.9f;
            endY = androidx.core.graphics.CommonHelpers.randomSpread(random, .3f, .3f);
            Path src = PathParser.createPathFromPathData(pathData);
            Matrix matrix = new Matrix();
            RectF bounds = new RectF();
            src.computeBounds(bounds, false);
            float srcHeight = 100;
            float srcWidth = 100;
            float s = .01f;
            // Maps a 100 by 100 source box onto x in [-0.5, 0.5] and y in [0, 1]. After scaling,
            // shifting and the 180 degree rotation, corner (0, 0) becomes (0.5, 1) and (100, 100)
            // becomes (-0.5, 0).
            matrix.setScale(s, s, srcWidth / 2, srcHeight / 2);
            matrix.postTranslate(-srcWidth / 2, -srcHeight / 2 - .5f);
            matrix.postRotate(180);
            src.transform(matrix);
            path = src;
        }
        pathMeasure = new PathMeasure(path, false);

    }

    @Override
    public void randomizeAlpha() {
        // Children read parent.startAlpha, so the parent's alpha must already be drawn; each child
        // gets one more than the parent.
        startAlpha = endAlpha = parent != null ? parent.startAlpha + 1 : randomInRange(0, alphaRange);
    }

    @Override
    public void randomizeScale() {

    }

    @Override
    public void resetEase() {
        easedTime = easeInterpolator.getInterpolation(elapsedFraction);
    }

    @Override
    public void updateRotation() {
        rotation = 0;
    }

    @Override
    public void updatePositionAndAlpha() {
        if (parent != null) {
            // each child trails its parent along the shared path
            int index = parent.children.indexOf(this);
            // Child index i lags by 0.06 * (i + 1), e.g. parent at 0.5 puts child 0 at 0.44 and
            // child 2 at 0.32. The result clamps at 0 until the parent is far enough along.
            elapsedFraction = Math.max(0f, parent.elapsedFraction - .06f * (1f + index));
            float[] pos = new float[2];
            parent.pathMeasure.getPosTan(parent.pathMeasure.getLength() * elapsedFraction, pos, null);
            // X is scaled by speed / 0.5, i.e. twice speed: pos x 0.25 with speed 1 and pathScaleX
            // 1 gives 0.5.
            positionX = speed / .5f * pos[0] * pathScaleX;
            positionY = pos[1] * pathScaleY + pathOffsetY;
        } else {
            float[] pos = new float[2];
            pathMeasure.getPosTan(pathMeasure.getLength() * elapsedFraction, pos, null);
            positionX = speed / .5f * pos[0] * pathScaleX;
            positionY = pos[1] * pathScaleY + pathOffsetY;
        }

        if (alphaInterpolator != null) {
            float t = alphaInterpolator.getInterpolation(elapsedFraction);
            alpha = lerp(startAlpha, endAlpha, t);
        }
    }

    @Override
    public void updateScale() {
        scale = startScale;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void initInterpolators() {
        xInterpolator = yInterpolator = scaleInterpolator = rotationInterpolator = new LinearInterpolator();
        alphaInterpolator = null;
        easeInterpolator = new ClampedInterpolator(0.125f, 1f);
    }

    @Override
    public void initDurations() {
        if (parent != null) {
            minLifetime = parent.minLifetime;
            maxLifetime = parent.maxLifetime;
            return;
        }
        minLifetime = 3000;
        maxLifetime = 5000;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
