/*
 * Configures a falling peach petal that starts left of the screen, x between -1.3·xMax and -xMax
 * and y between 0.7·yMax and 1.2·yMax, and ends with x between -0.5·xMax and 0 and y between 0 and
 * 0.6·yMax. Motion accelerates, rotation reaches up to five turns, alpha follows a trapezoid and
 * scale stays 1. Lifetime bounds are 4000 and 10000.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class Peach2Particle extends Particle {

    protected Peach2Particle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected void initInterpolator() {
        // Each coordinate eases in as the fourth power of progress, so at 0.5 the petal has
        // covered 6.25 percent of its path.
        mXInterpolator = new AccelerateInterpolator(2);
        mYInterpolator = new AccelerateInterpolator(2);
        mZInterpolator = new AccelerateInterpolator(2);
        mScaleInterpolator = new AccelerateInterpolator(2);
        mAlphaInterpolator = new TrapezoidInterpolator(0, 0.9f);
        mAngleInterpolator = new LinearInterpolator();
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 10000;
        minActiveTime = 4000;
    }

    @Override
    protected boolean needReset() {
        // Strict comparison resets only once activeTime is exceeded.
        return currentActiveTime > activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
        startAngle = 0;
        endAngle = 360 * mRandom.nextFloat() * 5;
    }

    @Override
    protected void resetStartEndPosition() {
        startX = getRandomValue(-xMax * 1.3f, -xMax);
        endX = getRandomValue(-xMax * 0.5f, 0);
        startY = getRandomValue(yMax * 0.7f, yMax * 1.2f);
        endY = getRandomValue(0, yMax * 0.6f);
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateScale() {
        scale = 1f;
    }
}
