/*
 * Configures a dandelion particle in two modes chosen by type. Type 0 is a free-flying seed: fixed
 * width from the shorter screen side, spin of up to five turns, a start near the left and an end
 * past the right or bottom edge. Type 1 keeps its position and sways about a custom rotation axis,
 * its angle driven by a second polyline interpolator. For any other type the switches leave
 * lifetime, width and position fields untouched; alpha and scale are constant in both modes.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.PolylineInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class DandelionParticle extends Particle {

    /**
     * Drives only the type 1 sway in updateAngle; type 0 keeps using the base mAngleInterpolator.
     */
    private Interpolator mAngleInterpolator2;

    protected DandelionParticle(int[] texIds, int[] maxSize, int[] minSize, int type, int[] texWH, boolean lengthWidthProportion) {
        super(texIds, maxSize, minSize, type, texWH, lengthWidthProportion);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        mScaleInterpolator = new LinearInterpolator();
        mAngleInterpolator = new LinearInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(1f/8f);
        // The polyline is built and stored first, then each of its two segments gets its own
        // easing: deceleration for index 0 and accelerate-decelerate for index 1.
        PolylineInterpolator angleInterpolator2 = new PolylineInterpolator(0f, 1f, 0f);
        mAngleInterpolator2 = angleInterpolator2;
        angleInterpolator2.setInterpolator(new DecelerateInterpolator(), 0);
        angleInterpolator2.setInterpolator(new AccelerateDecelerateInterpolator(), 1);
    }

    @Override
    protected void initMaxMinActiveTime() {
        // Type 1 gets equal bounds, so every sway cycle lasts 10000.
        switch (type) {
            case 0:
                maxActiveTime = 18000;
                minActiveTime = 10000;
                break;
            case 1:
                maxActiveTime = 10000;
                minActiveTime = 10000;
                break;
        }
    }

    @Override
    protected boolean isCustomAxisOfRotation() {
        return type == 1;
    }

    @Override
    protected boolean isFixedWidth() {
        return true;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetAxis() {
        axisX = 0;
        axisY = 0;
        axisZ = 1;
    }

    @Override
    protected void resetCustomAxisOfRotation() {
        if(type == 1) {
            customAxisStartX = customAxisEndX = 0;
            // The axis sits at x = 0 and minus the texture-height percentage and runs along z from
            // 0 to 1, so the sway stays in the x-y plane.
            customAxisStartY = customAxisEndY = - getHeightPercentage(getTextureHeight());
            customAxisStartZ = 0;
            customAxisEndZ = 1;
        }
    }

    @Override
    protected void resetFixedWidth() {
        switch (type) {
            case 0:
                fixedWidth = (int) (Math.min(width, height) / 12f);
                break;
            case 1:
                // Type 1 width is 3/8 of the shorter side: 1080 gives 405, against 90 for type 0.
                fixedWidth = (int) (Math.min(width, height) * 3f / 8f);
                break;
        }
    }

    @Override
    protected void resetStartEndAngle() {
        // Type 1 sets no start or end angle because updateAngle computes its angle directly.
        if(type == 0){
            startAngle = 0;
            endAngle = 360 * mRandom.nextFloat() * 5;
        }
    }

    @Override
    protected void resetStartEndPosition() {
        switch (type) {
            case 0:
                // this.width is required because the local width is already in scope inside its
                // own initializer, while height here still means the field. The result equals the
                // type 1 fixed width, so the seed's start is placed from the size the type 1
                // sprite has.
                float width = Math.min(this.width, height) * 3f / 8f;
                // Height keeps the aspect of texture index 1; a 200 by 600 texture at width 405
                // gives 1215.
                float height = width / textureWidth[1] * textureHeight[1];
                startX = - xMax + getWidthPercentage((int) width);
                startY = ParticleMath.scaleFromBase(getHeightPercentage((int) height), 2, 0.8f, -yMax);
                if (mRandom.nextBoolean()) {//右边
                    endX = 1.1f * xMax;
                    endY = ParticleMath.interpolateRange(mRandom.nextFloat(), yMax, 4, yMax * 3 / 4);
                } else {//下边
                    endX = ParticleMath.interpolateRange(mRandom.nextFloat(), xMax, 4, xMax * 3 / 4);
                    endY = 1.1f * yMax;
                }
                break;
            case 1:
                // Start and end coincide, so the type 1 sprite never moves and only its angle
                // changes.
                startX = endX = - xMax + getWidthPercentage(getTextureWidth());
                startY = endY = - yMax + getHeightPercentage(getTextureHeight());
                break;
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


    @Override
    protected void updateAngle() {
        switch (type) {
            case 0:
                super.updateAngle();
                break;
            case 1:
                // The angle is ten times the polyline output, so that output sets the shape of the
                // sway and 10 sets its size.
                angle = 10f * mAngleInterpolator2.getInterpolation(currentProgress);
                break;
        }

    }

}
