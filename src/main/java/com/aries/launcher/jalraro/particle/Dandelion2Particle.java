/*
 * Configures a particle that enters from beyond the left side and leaves past either the right or
 * the bottom edge, spinning as it goes, at full alpha and unit scale. Its width is fixed from the
 * screen size instead of scaled; lifetime bounds are 10000 and 18000.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.LinearInterpolator;

public class Dandelion2Particle extends Particle {

    protected Dandelion2Particle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    /**
     * No alpha interpolator is set because updateAlpha uses a constant.
     */
    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        mScaleInterpolator = new LinearInterpolator();
        mAngleInterpolator = new LinearInterpolator();
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 18000;
        minActiveTime = 10000;
    }

    @Override
    protected boolean isFixedWidth() {
        return true;
    }

    @Override
    protected void resetFixedWidth() {

        // Uses the shorter screen side, so 1080 by 1920 gives 1080 / 12 = 90 pixels in either
        // orientation.
        fixedWidth = (int) (Math.min(width, height) / 12f);
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
        startAngle = 0;
        // nextFloat in [0, 1) times 1800 allows up to five full turns; 0.5 yields 900 degrees.
        endAngle = 360 * mRandom.nextFloat() * 5;
    }

    @Override
    protected void resetStartEndPosition() {
        //在屏幕左方的某一边缘随机位置看不到进入屏幕。
        startX = getRandomValue(-1.2f * xMax, -1.1f * xMax);
        startY = getRandomValue(-yMax / 4, yMax / 4);
        // A coin flip picks the exit edge; the chosen axis is pinned at 1.1 times its max so the
        // particle leaves fully, while the other axis takes a value from the interpolated range.
        if (mRandom.nextBoolean()) {//右边
            endX = 1.1f * xMax;
            endY = ParticleMath.interpolateRange(mRandom.nextFloat(), yMax, 4, yMax * 3 / 4);
        } else {//下边
            endX = ParticleMath.interpolateRange(mRandom.nextFloat(), xMax, 4, xMax * 3 / 4);
            endY = 1.1f * yMax;
        }
    }

    @Override
    protected void resetStartEndScale() {

    }

    @Override
    protected void updateAlpha() {
        alpha = 1.0f;
    }


    @Override
    protected void updateScale() {
        scale = 1f;
    }
}
