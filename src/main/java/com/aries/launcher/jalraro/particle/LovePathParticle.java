/*
 * Moves a particle along a randomly bent quadratic curve that starts near the top (startY -0.9)
 * and ends around the middle, with optional shadow particles trailing behind it on the same curve.
 * A leading particle builds its own endpoints, curve, depth, scale and timing; a shadow has
 * originParticle set and copies those from the origin, so the origin must be reset before its
 * shadows. Each frame a shadow places itself at the origin's progress minus a fixed step per place
 * in the origin's shadow list. A shadow never decides its own reset and asks the origin instead.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.media.SpreadMath;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

import java.util.ArrayList;

public final class LovePathParticle extends Particle {

    /**
     * Shadows in the order they were added; a shadow's index here sets how far it trails. Only the
     * origin's list is read, by each shadow's updatePosition and by the origin's needReset.
     */
    private final ArrayList<Particle> mParticleLine = new ArrayList<>();
    /**
     * Null for a leading particle; when set, this instance is a shadow and copies the origin's
     * values instead of drawing its own.
     */
    private LovePathParticle originParticle;

    Path mPath;
    PathMeasure mPathMeasure;


    protected LovePathParticle(
            int[] colors, int[] lightColors, int[] darkColors) {
        super(colors, lightColors, darkColors);
    }

    @Override
    protected void resetStartEndY() {
        // Shadows reuse the origin's Path and PathMeasure objects, so the origin must already have
        // built them for this cycle.
        if (originParticle != null) {
            startY = originParticle.startY;
            endY = originParticle.endY;
            mPath = originParticle.mPath;
            mPathMeasure = originParticle.mPathMeasure;
        } else {
            startY = -0.9F;
            endY = SpreadMath.randomSpread(mRandom, 0.3F, 0.3F);

            // Reads startX and endX, so resetStartEndX must run before this for the curve to join
            // this cycle's endpoints.
            final float dx = endX - startX;
            // Control point: x2 falls in [0, 0.3*dx) and y2 in [0.3*dy, 0.6*dy); e.g. startX -0.9
            // and endX 0.8 give dx 1.7, so x2 is below 0.51.
            final float x2 = mRandom.nextFloat() * dx * 0.3f;
            // two random values are drawn and discarded
            mRandom.nextFloat();
            mRandom.nextFloat();
            final float dy = endY - startY;
            final float y2 = (mRandom.nextFloat() * 0.3f + 0.3f) * dy;
            final Path path = new Path();
            path.moveTo(startX, startY);
            path.quadTo(x2, y2, endX, endY);

            mPath = path;
            mPathMeasure = new PathMeasure(path, false);
        }
    }

    @Override
    protected void resetStartEndAngle() {
    }

    @Override
    protected void resetStartEndX() {
        if (originParticle != null) {
            startX = originParticle.startX;
            endX = originParticle.endX;
        } else {
            // From the left, startX is in (-xMax, -2/3 xMax] and endX in (xMax/2, xMax]; the right
            // side mirrors both.
            final boolean isFromLeft = mRandom.nextBoolean();
            if (isFromLeft) {
                startX = xMax * (-1 + mRandom.nextFloat() / 3);
                endX = xMax * (1 - mRandom.nextFloat() / 2);
            } else {
                startX = xMax * (1 - mRandom.nextFloat() / 3);
                endX = xMax * (-1 + mRandom.nextFloat() / 2);
            }
        }
    }

    @Override
    protected void resetStartEndZ() {
        // All shadows of one origin get the same depth, one unit past the origin's, whatever their
        // place in the line.
        endZ = startZ = originParticle != null
                ? originParticle.startZ + 1.0f
                : getRandomValue(0, zMax);
    }

    @Override
    protected void initMaxMinActiveTime() {
        minActiveTime = originParticle != null
                ? originParticle.minActiveTime
                : 2000;
        maxActiveTime = originParticle != null
                ? originParticle.maxActiveTime
                : 4000;
    }

    @Override
    protected boolean needReset() {
        // A leading particle with shadows waits until its last-added shadow passes progress 1.1,
        // so the whole line finishes before it resets; without shadows it uses its active time.
        return originParticle != null
                ? originParticle.needReset()
                : mParticleLine.isEmpty()
                ? (currentActiveTime > activeTime)
                : (mParticleLine.get(mParticleLine.size() - 1).currentProgress > 1.1f);
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateAngle() {
        angle = 0f;
    }

    @Override
    protected void updatePosition() {
        final float[] pos = new float[2];

        if (originParticle != null) {
            // If this shadow is not in the origin's list, idx is -1 and the offset becomes zero.
            // E.g. origin at 0.5: idx 0 gives 0.37, idx 3 gives -0.02, clamped to 0.
            int idx = originParticle.mParticleLine.indexOf(this);
            //相对主Particle位置为（idx + 1） * 0.13f
            currentProgress = Math.max(0f, originParticle.currentProgress - (idx + 1) * 0.13f);

            originParticle.mPathMeasure.getPosTan(originParticle.mPathMeasure.getLength() * currentProgress, pos, null);
        } else {
            mPathMeasure.getPosTan(mPathMeasure.getLength() * currentProgress, pos, null);
        }

        x = pos[0];
        y = pos[1];

        // initInterpolator sets this to null, so depth stays at startZ unless another interpolator
        // is installed.
        if (mZInterpolator != null) {
            //Z轴坐标 -> 两个数之间插值
            z = lerp(startZ, endZ, mZInterpolator.getInterpolation(currentProgress));
        }
    }

    @Override
    protected void updateScale() {
        final float t = 0.2F;
        // E.g. progress 0.6 maps to (0.6 - 0.2) / 0.8 = 0.5, halfway from endScale down to 0.
        if (currentProgress < t) {//一开始爆开
            scale = lerp(startScale, endScale, mScaleInterpolator.getInterpolation(currentProgress / t));
        } else {//逐渐消逝
            scale = lerp(endScale, 0, mScaleInterpolator.getInterpolation((currentProgress - t) / (1 - t)));
        }
    }

    @Override
    protected void initInterpolator() {
        final LinearInterpolator interpolator = new LinearInterpolator();
        mXInterpolator = mYInterpolator = interpolator;
        mZInterpolator = null;
        mScaleInterpolator = mAngleInterpolator = interpolator;

        mAlphaInterpolator = new TrapezoidInterpolator(0.125f, 1.0f);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void resetStartEndScale() {
        if (originParticle != null) {
            startScale = originParticle.startScale;
            endScale = originParticle.endScale;
        } else {
            startScale = EffectHelpers.randomFrom(mRandom, 0.2F, 0.3F);
            // endScale's range depends on startScale, so startScale must be drawn first.
            endScale = EffectHelpers.randomFrom(mRandom, 0.3F, startScale + 0.2F);
        }
    }

    /**
     * Order of calls fixes each shadow's trailing offset.
     */
    public void addShadow(LovePathParticle particle) {
        mParticleLine.add(particle);
    }

    public void setOriginParticle(LovePathParticle particle) {
        originParticle = particle;
    }

}
