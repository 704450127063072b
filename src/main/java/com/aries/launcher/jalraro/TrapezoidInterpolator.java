/*
 * Trapezoid-shaped interpolator: it rises linearly from 0 to 1 up to factor1, stays at 1, then
 * falls linearly to 0 from factor2 to 1. The one-argument form caps the ramp at 0.5 and mirrors
 * it.
 */
package com.aries.launcher.jalraro;

import android.view.animation.Interpolator;

public final class TrapezoidInterpolator implements Interpolator {
    private float factor1;
    private float factor2;
    public TrapezoidInterpolator(float value) {
        factor1 = Math.min(Math.max(value, 0), 0.5f);
        factor2 = 1f - factor1;
    }

    /**
     * Factors are sorted and clamped to 0–1, so the argument order does not matter.
     */
    public TrapezoidInterpolator(float factor1, float factor2) {
        this.factor1 = Math.min(Math.max(Math.min(factor1, factor2), 0), 1);
        this.factor2 = Math.min(Math.max(Math.max(factor1, factor2), 0), 1);
    }


    @Override
    public float getInterpolation(float v) {
        if (v <= this.factor1 && this.factor1 > 0) {
            return v * 1f / this.factor1;
        } else if (v >= this.factor2 && this.factor2 < 1) {
            // Line falling from 1 at factor2 to 0 at 1; with factor2 = 0.8 and v = 0.9 it gives 5
            // − 4.5 = 0.5.
            return (1f / (1 - this.factor2))  + v * (1f / (this.factor2 - 1));
        }
        return 1F;
    }
}
