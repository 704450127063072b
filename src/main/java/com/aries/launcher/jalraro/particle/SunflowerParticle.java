/*
 * Drives a sunflower particle in one of two modes chosen by type. Type 0 bursts out from the
 * origin in a random direction with a random scale. It spins randomly up to two turns either way,
 * keeps its width between a twelfth and a sixth of the view, and fades with a trapezoid alpha.
 * Type 1 stays at the origin, fully opaque, at a fixed third of the width, turning once backwards
 * over 20000. Any other type leaves the base values untouched in every override that switches on
 * type.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class SunflowerParticle extends Particle {

    protected SunflowerParticle(int[] srcTexId, int[] bgTexId, int[] maskTexId, int type, int[] bitmapSize, boolean is_3D) {
        super(srcTexId, bgTexId, maskTexId, type, bitmapSize, is_3D);
    }

    @Override
    protected void initInterpolator() {
        super.initInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(0, 0.125f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        switch (type) {
            case 0:
                minActiveTime = 8000;
                maxActiveTime = 16000;
                break;
            case 1:
                minActiveTime = 20000;
                maxActiveTime = 20000;
                break;
        }
    }

    @Override
    protected boolean isFixedWidth() {
        return type == 1;
    }

    @Override
    protected boolean isLimitWidth() {
        return type == 0;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetFixedWidth() {
        switch (type) {
            case 0:
                break;
            case 1:
                // The int cast truncates: width 1000 gives 333.
                fixedWidth = (int) (width / 3f);
                break;
        }
    }

    @Override
    protected void resetLimitWidth() {
        switch (type) {
            case 0:
                // Width 1080 gives a range of 90 to 180.
                minWidth = (int) (width / 12f);
                maxWidth = (int) (width / 6f);
                break;
            case 1:
                break;
        }
    }

    @Override
    protected void resetStartEndAngle() {
        switch (type) {
            case 0:
                startAngle = 0;
                endAngle = 720f * (2f * mRandom.nextFloat() - 1f);
                break;
            case 1:
                startAngle = 0;
                endAngle = -360;
                break;
        }
    }

    @Override
    protected void resetStartEndPosition() {
        switch (type) {
            case 0:
                // Picks a random direction in radians; sine feeds X and cosine feeds Y, so 0
                // points along +Y.
                double angle = (float) ((mRandom.nextFloat() * 360f * Math.PI) / 180f);
                // Reads startScale, so resetStartEndScale must already have run for this cycle.
                // For example, xMax 3, yMax 4 and scale 0.4 give 5 * 0.4 * 1.5 = 3.
                float length = (float) (Math.hypot(xMax, yMax)) * startScale * 3f / 2f;
                startX = startY = 0;
                endX = startX + (float) (length * Math.sin(angle));
                endY = startY + (float) (length * Math.cos(angle));
                break;
            case 1:
                startX = startY = endX = endY = 0;
                break;
        }
    }

    @Override
    protected void resetStartEndScale() {
        float scale;
        switch (type) {
            case 0:
                scale = ParticleMath.randomScale(mRandom, 0.3f, 0.2f);
                break;
            case 1:
                scale = 1.0f;
                break;
            // Unknown types keep the previous scale.
            default:
                return;
        }

        endScale = scale;
        startScale = scale;
    }

    @Override
    protected void updateAlpha() {
        float alpha;
        switch (type) {
            case 0:
                alpha = mAlphaInterpolator.getInterpolation(currentProgress);
                break;
            case 1:
                alpha = 1;
                break;
            default:
                return;
        }
        this.alpha = alpha;
    }
}
