/*
 * Configures a lotus sprite pinned near the right edge that bobs vertically and tilts about a
 * custom axis instead of travelling. updatePosition ignores start and end positions and computes x
 * and y directly from the texture width and currentProgress, while the polyline interpolators give
 * the vertical and angular back-and-forth. Width is fixed at 17 percent of the screen width;
 * lifetime bounds are 8000 and 10000.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.PolylineInterpolator;

public class Lotus1Particle extends Particle {

    protected Lotus1Particle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new PolylineInterpolator(0, 1f, 0, 1f, 0, 1f, 0);
        // Scale and depth share the x LinearInterpolator instance; updateScale sets a constant, so
        // scale never reads it.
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
    protected boolean isFixedWidth() {
        return true;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime > activeTime;
    }

    @Override
    protected void resetFixedWidth() {
        // The cast truncates: a width of 1080 gives 183.6, stored as 183.
        fixedWidth = (int) (width * 0.17f);
    }

    @Override
    protected void resetStartEndAngle() {
        // startAngle serves as the amplitude in updateAngle; no endAngle is set.
        startAngle = 5;
    }

    @Override
    protected void updateAngle() {
        angle = startAngle * mAngleInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void resetCustomAxisOfRotation() {
        customAxisStartX = customAxisEndX = getWidthPercentage(getTextureWidth());
        // Both axis coordinates come from getWidthPercentage, the y one scaled by 0.8 of the
        // texture height value.
        customAxisStartY = customAxisEndY = 0.8f * getWidthPercentage(getTextureHeight());
        customAxisStartZ = 0;
        customAxisEndZ = 1;
    }

    @Override
    protected void updatePosition() {
        x = xMax - getWidthPercentage(getTextureWidth());
        // Passes a 0.005 factor and a 0.7·yMax base to scaleFromBase; Peach1Particle uses the same
        // base with 0.01.
        y = ParticleMath.scaleFromBase(mYInterpolator.getInterpolation(currentProgress), yMax, 0.005f, 0.7f * yMax);
    }

    @Override
    protected void updateScale() {
        scale = 1;
    }
}
