/*
 * Moves a particle along a fixed path during the first third of its 7-second life, with optional
 * linked copies. A particle whose mirrorParticle is set copies that particle's position with x
 * negated, and shares its alpha, scale, depth and reset decision. A particle whose sourceParticle
 * is set trails behind its source on the source's path. An unlinked particle parses the path and
 * computes its own motion, while linked ones read the fields of their partner and so show whatever
 * state that partner holds when they update.
 */
package com.aries.launcher.jalraro.particle;

import androidx.core.graphics.PathParser;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class FlyInLoveParticle extends Particle {

    /**
     * Reusable output buffer for PathMeasure.getPosTan, so no array is allocated per frame.
     */
    private float[] pos = new float[2];

    Path flyPath;
    PathMeasure pathMeasure;
    FlyInLoveParticle sourceParticle, mirrorParticle;
    CycleInterpolator scaleInterpolator;
    /**
     * Position in a chain of trailing copies; each step adds a further lag of 0.09714286 in path
     * progress.
     */
    int shadowIndex = 0;


    @Override
    protected final void resetStartEndAngle() {
    }

    @Override
    protected final void resetStartEndScale() {
        endScale = startScale = 0.8f;
    }

    @Override
    protected final void resetStartEndX() {
        if (sourceParticle == null) {
            // Only particles without a source set x here; updatePosition overwrites x in every
            // case anyway.
            endX = startX = 0;
        }
    }

    @Override
    protected final void resetStartEndY() {
        if (sourceParticle == null || mirrorParticle == null) {
            endY = startY = 0;
            // The path data is laid out in a 0 to 100 coordinate box.
            flyPath = PathParser.createPathFromPathData("M 0.75862068,98.810343 C 7.7692761,97.340619 10.510795,96.821398 17.177067,94.53825 29.602488,90.282637 45.40735,83.1263 56.122852,76.555496 61.550625,72.523091 65.00277,70.377532 70.390315,65.911753 73.132019,63.639132 76.434233,60.41859 80.121531,55.313802 82.3084,52.286243 85.087574,49.303576 86.925174,43.603939 93.408291,23.495418 81.151316,12.56639 69.064856,12.948468 58.463669,13.283594 50.704984,23.227993 50.704984,23.227993");
            Matrix matrix = new Matrix();
            // Scaling by 0.01 about (50,50) and then shifting by -50 maps the 0 to 100 box onto
            // -0.5 to 0.5. For example, (100,100) becomes (50.5,50.5) and then (0.5,0.5), while
            // (50,50) becomes the origin.
            matrix.setScale(0.01f, 0.01f, 50, 50);
            matrix.postTranslate(-50, -50);
            flyPath.transform(matrix);
            // forceClosed is false, so getLength measures only the open path.
            pathMeasure = new PathMeasure(flyPath, false);
        }
    }

    @Override
    protected final void resetStartEndZ() {
        endZ = startZ = getRandomValue(0, zMax);
        if (mirrorParticle != null) {
            // Linked particles replace the random depth with their partner's, so a pair or a chain
            // sits at one depth.
            endZ = startZ = mirrorParticle.startZ;
        } else if (sourceParticle != null) {
            endZ = startZ = sourceParticle.startZ;
        }
    }

    protected FlyInLoveParticle(int[] mBitmapPixelBuffer, int[] mTargetBitmapPixelBuffer, int[] mRect) {
        super(mBitmapPixelBuffer, mTargetBitmapPixelBuffer, mRect);
    }

    @Override
    protected final void init() {
        super.init();
    }

    @Override
    protected final void initInterpolator() {
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        mXInterpolator = mLinearInterpolator;
        mYInterpolator = mLinearInterpolator;
        mZInterpolator = mLinearInterpolator;
        mScaleInterpolator = mLinearInterpolator;
        mAngleInterpolator = mLinearInterpolator;
        scaleInterpolator = new CycleInterpolator(1);
        mAlphaInterpolator = new TrapezoidInterpolator(0.5f / 4f, 1);
    }

    @Override
    protected final void initMaxMinActiveTime() {
        minActiveTime = 7000;
        maxActiveTime = 7000;
    }

    @Override
    protected final boolean needReset() {
        if (mirrorParticle != null) {
            return mirrorParticle.needReset();
        } else if (sourceParticle != null) {
            return sourceParticle.needReset();
        }
        // Unlinked particles end after activeTime; linked ones follow their partner's decision.
        return currentActiveTime > activeTime;
    }

    @Override
    protected final void updateAlpha() {
        if (mirrorParticle != null) {
            alpha = mirrorParticle.alpha;
        } else if (sourceParticle != null) {
            alpha = sourceParticle.getAlpha();
        } else {
            // Stays fully opaque until 66% of the run, then fades linearly. For example, progress
            // 0.83 gives (1 - 0.83) / 0.34 = 0.5.
            alpha = currentProgress < 0.66f ? 1 : ((1 - currentProgress) / 0.34f);
        }
    }

    @Override
    protected final void updateAngle() {
        angle = 0;
    }

    @Override
    protected final void updateScale() {
        if (mirrorParticle != null) {
            scale = mirrorParticle.scale;
        } else if (sourceParticle != null) {
            scale = sourceParticle.scale;
        } else {
            if (currentProgress > 0.35f && currentProgress < 0.7f) {
                // The input (progress - 0.35) / 0.175 runs from 0 to 2, so CycleInterpolator(1)
                // gives two sine cycles and the scale dips by up to 0.2 twice. For example,
                // progress 0.39375 gives input 0.25, sine 1 and scale 0.6.
                scale = startScale - Math.abs(scaleInterpolator.getInterpolation((currentProgress - 0.35f) / 0.175f)) * 0.2f;
            } else {
                scale = startScale;
            }
        }
    }

    @Override
    protected final void updatePosition() {
        if (mirrorParticle != null) {
            x = mirrorParticle.x;
            y = mirrorParticle.y;
            // A mirror shows its partner's point reflected across the vertical axis.
            x = -x;
        } else if (sourceParticle != null) {
            FlyInLoveParticle sourceParent = sourceParticle;
            if (sourceParent.mirrorParticle != null) {
                // If the source is itself a mirror, progress and path are taken from the particle
                // it mirrors.
                sourceParent = sourceParent.mirrorParticle;
            }
            float progress = Math.min(1f, sourceParent.currentProgress / 0.33f);
            // Each trailing copy runs later along the path. For example, shadowIndex 0 at a source
            // path progress of 0.5 samples 0.5 - 0.0971 = 0.4029.
            progress -= (shadowIndex + 1) * 0.09714286f;
            if (progress > 0) {
                sourceParent.pathMeasure.getPosTan(sourceParent.pathMeasure.getLength() * progress, pos, null);
                // pos[0] lies between -0.5 and 0.5, so dividing xMax by 0.5 spreads x over -xMax
                // to xMax.
                x = xMax / 0.5f * (pos[0]) + 0;
                if (sourceParticle.mirrorParticle != null) {
                    // Copies of a mirrored source flip x so they stay on the mirrored side.
                    x = -x;
                }
                // y is the negated path coordinate, which flips the curve vertically.
                y = -pos[1];
            } else {
                // Until its lag has passed, the copy is not placed on the path; x is set to -1 and
                // y keeps its last value.
                x = -1;
            }
        } else {
            // The path is fully traversed by progress 0.33; after that the particle stays at the
            // path's end.
            float progress = Math.min(1f, currentProgress / 0.33f);
            pathMeasure.getPosTan(pathMeasure.getLength() * progress, pos, null);
            x = xMax / 0.5f * (pos[0]) + 0;
            y = -pos[1];
        }
    }
}
