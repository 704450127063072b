/*
 * Configures a peach sprite held near the left edge that bobs vertically and tilts about a custom
 * axis, the left-side counterpart of Lotus1Particle. Position comes from updatePosition rather
 * than start and end values; lifetime bounds are 8000 and 10000, and unlike the lotus its width is
 * not fixed.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.PolylineInterpolator;

public class Peach1Particle extends Particle {

    protected Peach1Particle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new PolylineInterpolator(0, 1f, 0, 1f, 0, 1f, 0);
        mScaleInterpolator = mZInterpolator = mXInterpolator;
        mAngleInterpolator = new PolylineInterpolator(0, 1f, 0, 1f, 0);
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 10000;
        minActiveTime = 8000;
    }

    @Override
    protected boolean isCustomAxisOfRotation() {
        return true;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime > activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
        // The negative amplitude tilts opposite to the lotus's +5; updateAngle multiplies it by
        // the polyline output.
        startAngle = -5;
    }

    @Override
    protected void updateAngle() {
        angle = startAngle * mAngleInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void resetCustomAxisOfRotation() {
        customAxisStartX = customAxisEndX = -getWidthPercentage(getTextureWidth());
        // The float casts avoid integer division: a 300-pixel texture on a 1920 height gives
        // 0.15625 rather than 0.
        customAxisStartY = customAxisEndY = (float) getTextureHeight() / (float) height;
        customAxisStartZ = 0;
        customAxisEndZ = 1;
    }

    @Override
    protected void updatePosition() {
        // The 0.9 factor puts the sprite slightly closer to -xMax than a full texture-width offset
        // would.
        x = -xMax + 0.9f * getWidthPercentage(getTextureWidth());
        y = ParticleMath.scaleFromBase(mYInterpolator.getInterpolation(currentProgress), yMax, 0.01f, 0.7f * yMax);
    }

    @Override
    protected void updateScale() {
        scale = 1;
    }
}
