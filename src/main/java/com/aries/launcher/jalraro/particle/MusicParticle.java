/*
 * Sends a particle across the whole width, slightly past both edges, with its height, tilt and
 * size each oscillating as sine waves of progress. The reset methods draw the endpoints plus a
 * random angular frequency for each of height, tilt and size; the update methods then use the sine
 * of frequency times progress, scaled by the size of the matching distance, so a particle waves
 * rather than moving in a line. Alpha stays at 1 and each pass lasts 10 to 30 seconds.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;

import androidx.appcompat.view.EffectHelpers;

public final class MusicParticle extends Particle {

    private float wScale, wAngle, wY;

    protected MusicParticle(
            int[] colors, int[] lightColors, int[] darkColors) {
        super(colors, lightColors, darkColors);
    }

    @Override
    protected void resetStartEndY() {
        startY = SpreadMath.randomSpread(mRandom, 2.f, 1.f) * yMax;
        endY = startY + mRandom.nextFloat() * 0.2f * yMax;
        // Frequency in radians per unit of progress; a factor of 2 gives 4π, two full waves over
        // the pass.
        wY = (float) (2 * Math.PI * EffectHelpers.randomFrom(mRandom, 2, 0.25f));
    }

    @Override
    protected void resetStartEndZ() {
        startZ = endZ = getRandomValue(0, zMax);
    }

    @Override
    protected void resetStartEndX() {
        // Starting and ending 10% beyond the edges lets the particle enter and leave out of view.
        startX = -1.1f * xMax;
        endX = 1.1f * xMax;
    }

    @Override
    protected void resetStartEndAngle() {
        // Tilt range is set by startAngle in [0, 30) and endAngle in (-30, 0]; updateAngle uses
        // only the size of their distance as amplitude.
        startAngle = 30 * mRandom.nextFloat();
        endAngle = -30 * mRandom.nextFloat();

        wAngle = (float) (2 * Math.PI * EffectHelpers.randomFrom(mRandom, 3, 1f));
    }

    @Override
    protected void resetStartEndScale() {
        startScale = 0.9f;
        endScale = 1.1f;

        wScale = (float) (2 * Math.PI * EffectHelpers.randomFrom(mRandom, 2, 0.5f));
    }

    @Override
    protected void initMaxMinActiveTime() {
        minActiveTime = 10_000;
        maxActiveTime = 30_000;
    }

    @Override
    protected void resetAxis() {
        axisX = 0.5F;
        axisY = 0.0F;
        axisZ = 1.0F;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime > activeTime;
    }

    @Override
    protected void updateAlpha() {
        alpha = 1f;
    }

    @Override
    protected void updateAngle() {
        // Swings both ways around 0 instead of moving from startAngle to endAngle; e.g. wAngle 6π
        // gives three full swings.
        angle = (float) (Math.sin(wAngle * currentProgress) * Math.abs(distanceAngle));
    }

    @Override
    protected void updatePosition() {
        final float incRatio = mXInterpolator.getInterpolation(currentProgress);

        // Moves toward endX in either direction by the interpolated share of distanceX.
        x = startX < endX ? startX + incRatio * distanceX : startX - incRatio * distanceX;
        // Height oscillates around startY, not between startY and endY.
        y = startY + (float) (Math.sin(wY * currentProgress) * Math.abs(distanceY));
        if (mZInterpolator != null) {
            //Z轴坐标 -> 两个数之间插值
            z = lerp(startZ, endZ, mZInterpolator.getInterpolation(currentProgress));
        }
    }

    @Override
    protected void updateScale() {
        // Size pulses around startScale by up to the magnitude of distanceScale.
        scale = startScale + (float) (Math.sin(wScale * currentProgress) * Math.abs(distanceScale));
    }

}
