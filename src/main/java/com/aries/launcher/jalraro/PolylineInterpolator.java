/*
 * Interpolator that maps input 0–1 onto a polyline through the given values, evenly spaced in
 * input. Each segment may have its own easing interpolator, set with setInterpolator; a segment
 * without one blends linearly. With no values it returns 0, and with one value it returns that
 * value.
 */
package com.aries.launcher.jalraro;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.view.EffectHelpers;

public final class PolylineInterpolator implements Interpolator {

    private float[] mValues;
    private float[] mInputs;
    private Interpolator[] mInterpolators;
    private float mStep;
    /**
     * n values give n−1 segments of width 1/(n−1); for (0, 1, 0.5) the inputs are 0, 0.5 and 1.
     * With fewer than two values the arrays stay null.
     */
    public PolylineInterpolator(float ... values) {
        mValues = values;
        if (mValues.length > 1) {
            mInputs = new float[values.length];
            mInterpolators = new Interpolator[values.length - 1];
            this.mStep = 1f / (mValues.length - 1);
            for (int i = 0; i < mValues.length; i ++) {
                this.mInputs[i] = i * mStep;
            }
        }
    }

    public void setInterpolator(Interpolator interpolator, int index) {
        if (mInterpolators == null) {
            return;
        }
        if (index < 0 || index >= mInterpolators.length) {
            return;
        }
        this.mInterpolators[index] = interpolator;
    }

    public void setInterpolator(AccelerateDecelerateInterpolator interpolator) {
        if (mInterpolators == null) {
            return;
        }
        // Gives every segment the same easing instance.
        for (int i = 0; i < mInterpolators.length; i ++) {
            this.mInterpolators[i] = interpolator;
        }
    }

    @Override
    public float getInterpolation(float v) {
        if (mValues == null || mValues.length == 0) {
            return 0;
        } else if (mValues.length == 1) {
            return mValues[0];
        }

        // Clamped, so out-of-range input gives the first or last point.
        v = Math.max(0, Math.min(v, 1));

        int previousIndex = 0;
        for (int i = 0; i < mValues.length - 1; i ++) {
            // Boundary inputs match the earlier segment first; v = 0.5 in the example above picks
            // segment 0 with local progress 1.
            if (v == mInputs[i] || v == mInputs[i + 1]
                    || (v > mInputs[i] && v < mInputs[i + 1])) {
                previousIndex = i;
                break;
            }

        }
        // Local progress inside the segment; v = 0.75 gives (0.75 − 0.5) / 0.5 = 0.5 in segment 1.
        float currentProgress = (v - mInputs[previousIndex]) / this.mStep;
        TimeInterpolator interpolator = mInterpolators[previousIndex];
        if (interpolator != null) {
            return EffectHelpers.blend(mValues[previousIndex + 1], mValues[previousIndex], interpolator.getInterpolation(currentProgress), mValues[previousIndex]);
        } else {
            return EffectHelpers.blend(mValues[previousIndex + 1], mValues[previousIndex], currentProgress, mValues[previousIndex]);
        }
    }
}
