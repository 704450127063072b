/*
 * Rain-style particles in three motions chosen by variant: variant 0 drops straight down at a
 * fixed x and depth, variant 1 slants across from beyond the left edge while spinning, and variant
 * 2 splits again by type. Type 0 of variant 2 is flung outward from the origin and fades, and type
 * 1 stays at the origin and turns. Each hook the base Particle calls is overridden with a switch
 * on variant, and the variant 2 branches switch again on type. Cases that match neither switch
 * either fall back to the base class or assign nothing. The width predicates and their reset
 * methods work in pairs, isLimitWidth with resetLimitWidth and isFixedWidth with resetFixedWidth,
 * so change each pair together.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class RainParticle extends Particle {

    /**
     * The variant is stored once and never changes; each overridden hook reads it to choose its
     * branch.
     */
    public RainParticle(int[] screen, int[] center, int[] texture, int variant) {
        super(screen, center, texture);
        this.variant = variant;
    }

    /**
     * This constructor always yields variant 2, whose hooks branch further on the type passed
     * here.
     */
    public RainParticle(int[] screen, int[] center, int[] texture, int type, int[] texCoord) {
        super(screen, center, texture, type, texCoord, true);
        variant = 2;
    }

    public final int variant;
    /**
     * Only variant 2 type 0 limits width, and resetLimitWidth fills minWidth and maxWidth for
     * exactly that case.
     */
    @Override protected boolean isLimitWidth(){
        switch(variant){
            case 2:
            return type == 0;
            default:
            {
                return false;
            }
        }
    }
    /**
     * In variant 0, X and Z are linear while Y accelerates with factor 2, so the drop speeds up as
     * it falls. Variant 0 sets no alpha interpolator because its updateAlpha never reads one.
     * Variant 2 keeps the base interpolators and adds only the alpha trapezoid that updateAlpha
     * reads for type 0.
     */
    @Override protected void initInterpolator() {
        switch(variant){
            case 0:
            mXInterpolator = new LinearInterpolator();
            mYInterpolator = new AccelerateInterpolator(2);
            mScaleInterpolator = mZInterpolator = mAngleInterpolator = mXInterpolator;
            break;
            case 1:
            mXInterpolator = mYInterpolator = mZInterpolator = mScaleInterpolator = new AccelerateInterpolator(2);
            mAlphaInterpolator = new TrapezoidInterpolator(0f, 0.9f);
            mAngleInterpolator = new LinearInterpolator();
            break;
            default:
            {
                super.initInterpolator();
                mAlphaInterpolator = new TrapezoidInterpolator(0f, 0.125f);
                break;
            }
        }
    }

    /**
     * Variant 2 type 1 gets equal bounds, so its lifetime is always 20000. A type other than 0 or
     * 1 assigns nothing here.
     */
    @Override protected void initMaxMinActiveTime() {
        switch(variant){
            case 0:
            minActiveTime = 2000;
            maxActiveTime = 5000;
            break;
            case 1:
            maxActiveTime = 10000;
            minActiveTime = 4000;
            break;
            default:
            {
                switch(type){
                    case 0:
                    minActiveTime =  8000;
                    maxActiveTime = 16000;
                    break;
                    case 1:
                    minActiveTime = 20000;
                    maxActiveTime = 20000;
                    break;
                }
                break;
            }
        }
    }
    /**
     * Variant 1 resets only once elapsed time strictly exceeds activeTime; the other variants
     * reset as soon as it is reached.
     */
    @Override protected boolean needReset() {
        switch(variant){
            case 0:
            return currentActiveTime >= activeTime;
            case 1:
            return currentActiveTime > activeTime;
            default:
            {
                return currentActiveTime >= activeTime;
            }
        }
    }

    /**
     * Variant 2 type 1 is the fixed-width case, and resetFixedWidth sets its width.
     */
    @Override protected boolean isFixedWidth(){
        switch(variant){
            case 2:
            return type == 1;
            default:
            {
                return (Object) this instanceof LotusParticle || false;
            }
        }
    }

    /**
     * Only variant 0 draws an opacity, between 0.3 and 1.0. Its updateAlpha does nothing, so each
     * drop keeps that value for its whole life.
     */
    @Override protected void resetAlpha() {
        switch(variant){
            case 0:
            alpha = getRandomValue(0.3f, 1.0f);
            break;
        }
    }

    /**
     * For example, a width of 1080 gives a fixedWidth of 360; the int cast truncates any fraction.
     */
    @Override protected void resetFixedWidth(){
        switch(variant){
            case 2:
            switch(type){
                case 1:
                fixedWidth = (int) (width / 3.0f);
                break;
            }
            break;
        }
    }

    /**
     * For example, a width of 1080 gives a minWidth of 90 and a maxWidth of 180.
     */
    @Override protected void resetLimitWidth(){
        switch(variant){
            case 2:
            switch(type){
                case 0:
                minWidth = (int) (width / 12.0f);
                maxWidth = (int) (width / 6.0f);
                break;
            }
            break;
        }
    }

    /**
     * Variant 1 spins up to five turns, with endAngle in [0, 1800). Variant 2 type 0 ranges over
     * [-720, 720); for example, nextFloat 0.75 gives 360. Type 1 always makes one full turn
     * backwards.
     */
    @Override protected void resetStartEndAngle() {
        switch(variant){
            case 0:
            startAngle = endAngle = 0f;
            break;
            case 1:
            startAngle = 0.0f;
            endAngle = 5 * 360 * mRandom.nextFloat();
            break;
            default:
            {
                switch(type){
                    case 0:
                    startAngle = 0.0f;
                    endAngle = 720 * (2 * mRandom.nextFloat() - 1);
                    break;
                    case 1:
                    startAngle = 0.0f;
                    endAngle = -360.0f;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Variant 0 keeps x and z fixed and moves y from 1.5·yMax down to -yMax. Variant 1 starts
     * beyond the left edge in the upper band and ends left of center, lower down.
     */
    @Override protected void resetStartEndPosition(){
        switch(variant){
            case 0:
            endX = startX = getRandomValue(-xMax, xMax);
            endZ = startZ = getRandomValue(0, zMax);
            startY = 1.5f * yMax;
            endY = -yMax;
            break;
            case 1:
            startX = getRandomValue(-xMax * 1.3f, -xMax);
            endX = getRandomValue(-xMax * 0.5f,  0.0f);
            startY = getRandomValue( 0.7f * yMax,  1.2f * yMax);
            endY = getRandomValue( 0.0f,  0.6f * yMax);
            break;
            default:
            {
                switch(type){
                    case 0:
                    startX = startY = 0.0f;
                    // The distance reads startScale, so it depends on the scale in place when this
                    // method runs. For example, xMax 3, yMax 4 and startScale 0.2 give 5 × 0.2 ×
                    // 1.5 = 1.5.
                    float hypotrnuse_1 = (float) Math.hypot(xMax, yMax) * startScale * 1.5f;
                    // The value is an angle in radians, converted from a degree value in [0, 360).
                    double cosAngle_1 = Math.PI * (mRandom.nextFloat() * 360.0f) / 180.0f;//随机角度
                    // Sine for x and cosine for y measure the angle from the y axis. For example,
                    // 90 degrees gives endX equal to the distance and endY equal to 0.
                    endX = startX + (float) (hypotrnuse_1 * Math.sin(cosAngle_1));
                    endY = startY + (float) (hypotrnuse_1 * Math.cos(cosAngle_1));
                    break;
                    case 1:
                    // Type 1 stays at the origin and only rotates.
                    endX = startX = 0.0f;
                    endY = startY = 0.0f;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Variant 2 type 0 draws one scale through EffectHelpers.randomFrom and uses it for both ends,
     * so the size stays constant in flight. Unknown types return without touching scale, and
     * variant 1 defers to the base class.
     */
    @Override protected void resetStartEndScale(){
        switch(variant){
            case 0:
            endScale = startScale = 1.0f;
            break;
            case 2:
            {
                float newScale;
                switch(type){
                    case 0:
                    newScale = EffectHelpers.randomFrom(mRandom, 0.3f, 0.2f);
                    break;
                    case 1:
                    newScale = 1.0f;
                    break;
                    default:
                    return;
                }
                endScale = startScale = newScale;
                break;
            }
            default:
            {
                super.resetStartEndScale();
                break;
            }
        }
    }

    /**
     * Variant 0 leaves alpha as resetAlpha drew it, and variant 2 type 1 stays fully opaque.
     */
    @Override protected void updateAlpha() {
        switch(variant){
            case 0:
            break;
            case 1:
            alpha = mAlphaInterpolator.getInterpolation(currentProgress);
            break;
            default:
            {
                switch(type){
                    case 0:
                    alpha = mAlphaInterpolator.getInterpolation(currentProgress);
                    break;
                    case 1:
                    alpha = 1.0f;
                    break;
                    default:
                    break;
                }
                break;
            }
        }
    }

    /**
     * Variant 1 is always drawn at unit scale, even though initInterpolator sets a scale
     * interpolator for it.
     */
    @Override
    protected void updateScale() {
        switch(variant){
            case 1:
            scale = 1.0f;
            break;
            default:
            {
                super.updateScale();
                break;
            }
        }
    }
}
