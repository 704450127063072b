/*
 * Configures a falling lotus petal that moves from x = 1.1·xMax and y between 0.7·yMax and yMax to
 * x between 0 and xMax/2 and y between 0 and 0.2·yMax, with accelerating motion, up to five spins
 * and trapezoid alpha. Lifetime bounds are 6000 and 12000.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class Lotus2FallParticle extends Particle {

    protected Lotus2FallParticle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected void initInterpolator() {
        // AccelerateInterpolator(2) returns the input to the fourth power, so halfway through in
        // time the petal has covered 1/16 of its path.
        mXInterpolator = new AccelerateInterpolator(2);
        mYInterpolator = new AccelerateInterpolator(2);
        mZInterpolator = new AccelerateInterpolator(2);
        // Scale shows no change because updateScale fixes it at 1.
        mScaleInterpolator = new AccelerateInterpolator(2);
        mAlphaInterpolator = new TrapezoidInterpolator(0, 0.9f);
        mAngleInterpolator = new LinearInterpolator();
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 12000;
        minActiveTime = 6000;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime > activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
        startAngle = 0;
        endAngle = 360 * mRandom.nextFloat() * 5;
    }

    @Override
    protected void resetStartEndPosition() {
        //荷花2从右上角开始进入屏幕。
        startX = xMax * 1.1f;
        endX = getRandomValue(0, xMax / 2);
        startY = getRandomValue(yMax * 0.7f, yMax);
        endY = getRandomValue(0, yMax * 0.2f);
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
