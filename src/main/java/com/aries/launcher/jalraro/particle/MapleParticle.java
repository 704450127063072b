/*
 * Animates a particle that drifts across the view while spinning about a random axis at full
 * scale, living 8 to 16 seconds. kind picks the branch of each switch, and the branches match
 * except in the spin range, where kind 0 allows up to 4 turns and any other kind up to 8.
 * resetStartEndX draws a random flag that resetStartEndY then reads, so X must be reset before Y
 * in each cycle.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class MapleParticle extends Particle {

    public final int kind;
    /**
     * Set by resetStartEndX and read by resetStartEndY; until the first X reset it is false.
     */
    private boolean flag = false;


    public MapleParticle(int[] colors, int[] lightColors, int[] darkColors, final int kind) {
        super(colors, lightColors, darkColors);
        this.kind = kind;
    }

    @Override
    protected void resetStartEndY() {
        switch (kind) {
            default:
                // flag true: starts at a random height in [0, yMax) and ends in (-yMax, 0]. flag
                // false: runs the full height from yMax to -yMax.
                startY = flag ? mRandom.nextFloat() * yMax : yMax;
                endY = flag ? mRandom.nextFloat() * -yMax : -yMax;
                break;
            case 0:
                startY = flag ? mRandom.nextFloat() * yMax : yMax;
                endY = flag ? mRandom.nextFloat() * -yMax : -yMax;
                break;
        }
    }

    @Override
    protected void resetStartEndZ() {
        switch (kind) {
            default:
                startZ = endZ = getRandomValue(0, zMax);
                break;
            case 0:
                startZ = endZ = getRandomValue(0, zMax);
                break;
        }
    }

    @Override
    protected void resetStartEndX() {
        switch (kind) {
            default:
                flag = mRandom.nextBoolean();
                // flag true crosses the full width from -xMax to xMax; flag false starts in
                // (-xMax, 0] and ends in [0, xMax), e.g. draws 0.4 and 0.7 give -0.4xMax to
                // 0.7xMax.
                startX = flag ? -xMax : -mRandom.nextFloat() * xMax;
                endX = flag ? xMax : -mRandom.nextFloat() * -xMax;
                break;
            case 0:
                flag = mRandom.nextBoolean();
                startX = flag ? -xMax : -mRandom.nextFloat() * xMax;
                endX = flag ? xMax : -mRandom.nextFloat() * -xMax;
                break;
        }

    }

    @Override
    protected void resetStartEndAngle() {
        switch (kind) {
            default:
                startAngle = 0;
                // Up to 8 full turns over the life; kind 0 below allows up to 4.
                endAngle = mRandom.nextFloat() * 360 * 8;
                break;
            case 0:
                startAngle = 0;
                endAngle = mRandom.nextFloat() * 360 * 4;
                break;
        }
    }

    @Override
    protected void resetStartEndScale() {
    }

    @Override
    protected void resetAxis() {
        switch (kind) {
            default:
                // Each axis component is in [0, 1), so the rotation axis never points to the
                // negative side on any component.
                axisX = mRandom.nextFloat();
                axisY = mRandom.nextFloat();
                axisZ = mRandom.nextFloat();
                break;
            case 0:
                axisX = mRandom.nextFloat();
                axisY = mRandom.nextFloat();
                axisZ = mRandom.nextFloat();
                break;
        }
    }

    @Override
    protected void initInterpolator() {
        switch (kind) {
            default:
                mXInterpolator = new LinearInterpolator();
                mYInterpolator = new LinearInterpolator();
                // Depth shares the X interpolator instance, so both ease the same way.
                mZInterpolator = mXInterpolator;
                mScaleInterpolator = new LinearInterpolator();
                mAngleInterpolator = new LinearInterpolator();

                mAlphaInterpolator = new TrapezoidInterpolator(0.125f);
                break;
            case 0:
                mXInterpolator = new LinearInterpolator();
                mYInterpolator = new LinearInterpolator();
                mZInterpolator = mXInterpolator;
                mScaleInterpolator = new LinearInterpolator();
                mAngleInterpolator = new LinearInterpolator();

                mAlphaInterpolator = new TrapezoidInterpolator(0.125f);
                break;
        }
    }

    @Override
    protected void initMaxMinActiveTime() {
        switch (kind) {
            default:
                minActiveTime = 8000;
                maxActiveTime = 16000;
                break;
            case 0:
                minActiveTime = 8000;
                maxActiveTime = 16000;
                break;
        }
    }

    @Override
    protected boolean needReset() {
        switch (kind) {
            default:
                // Resets once elapsed time reaches the chosen active time, including exact
                // equality.
                return currentActiveTime >= activeTime;
            case 0:
                return currentActiveTime >= activeTime;
        }
    }

    @Override
    protected void updateAlpha() {
        switch (kind) {
            default:
                alpha = mAlphaInterpolator.getInterpolation(currentProgress);
                break;
            case 0:
                alpha = mAlphaInterpolator.getInterpolation(currentProgress);
                break;
        }
    }

    @Override
    protected void updateAngle() {
        switch (kind) {
            default:
                super.updateAngle();
                break;
            case 0:
                super.updateAngle();
                break;
        }
    }

    @Override
    protected void updateScale() {
        switch (kind) {
            default:
                // Scale is fixed at 1, so the empty resetStartEndScale has nothing to set.
                scale = 1.f;
                break;
            case 0:
                scale = 1.f;
                break;
        }
    }

}
