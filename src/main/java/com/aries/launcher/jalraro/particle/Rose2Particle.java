/*
 * Rose-petal particles in six motions fixed by variant at construction. Each overridden hook
 * switches on variant and falls back to the base Particle for cases it does not handle. Variant 0
 * moves from high on the far left toward left of center, and variant 2 crosses from beyond the
 * left edge to the right or top limit while spinning. Variants 1, 3 and 5 set their coordinates
 * through resetStartEndX, resetStartEndY and resetStartEndZ. Variant 4 is pinned at a fixed x near
 * the right edge and bobs on a polyline curve while rocking around a custom pivot. The update
 * methods read interpolators from initInterpolator, so any update branch that reads one needs its
 * variant to set it.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.PolylineInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class Rose2Particle extends Particle {

    public Rose2Particle(int[] screen, int[] center, int[] texture, int variant) {
        super(screen, center, texture);
        this.variant = variant;
    }

    public final int variant;
    /**
     * Only variant 4 turns around a custom pivot, which resetCustomAxisOfRotation sets.
     */
    @Override protected boolean isCustomAxisOfRotation(){
        switch(variant){
            case 4:
            return true;
            default:
            {
                return (Object) this instanceof WillowParticle || false;
            }
        }
    }

    /**
     * Variants 2 and 4 take their width from resetFixedWidth.
     */
    @Override protected boolean isFixedWidth(){
        switch(variant){
            case 4:
            return true;
            case 2:
            return true;
            default:
            {
                return (Object) this instanceof LotusParticle || false;
            }
        }
    }

    /**
     * Variants 2 and 4 set no alpha interpolator, matching updateAlpha, which keeps them opaque.
     * Variant 4 drives Y and angle with polyline curves that updatePosition and updateAngle read.
     * The default branch also serves variant 5, whose updateAlpha reads its trapezoid.
     */
    @Override protected void initInterpolator() {
        switch(variant){
            case 0:
            mXInterpolator = new AccelerateInterpolator(2);
            mYInterpolator = mXInterpolator;
            mZInterpolator = mXInterpolator;
            mScaleInterpolator = mXInterpolator;
            mAlphaInterpolator = new TrapezoidInterpolator(0.0f, 0.9f);
            mAngleInterpolator = new LinearInterpolator();
            break;
            case 1:
            mXInterpolator = new LinearInterpolator();
            mYInterpolator = mXInterpolator;
            mZInterpolator = mXInterpolator;
            mScaleInterpolator = mXInterpolator;
            mAngleInterpolator = mXInterpolator;
            mAlphaInterpolator = new TrapezoidInterpolator(0.125f, 1.0f);
            break;
            case 2:
            mXInterpolator = new LinearInterpolator();
            mYInterpolator = mXInterpolator;
            mScaleInterpolator = mXInterpolator;
            mAngleInterpolator = mXInterpolator;
            break;
            case 3:
            mXInterpolator = new LinearInterpolator();
            mYInterpolator = mXInterpolator;
            mZInterpolator = mXInterpolator;
            mScaleInterpolator = mXInterpolator;
            mAngleInterpolator = mXInterpolator;
            mAlphaInterpolator = new TrapezoidInterpolator(0.125f);
            break;
            case 4:
            mXInterpolator = new LinearInterpolator();
            mYInterpolator =  new PolylineInterpolator(0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
            mScaleInterpolator = mZInterpolator = mXInterpolator;
            mAngleInterpolator = new PolylineInterpolator(0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
            break;
            default:
            {
                mXInterpolator = new LinearInterpolator();
                mYInterpolator = mXInterpolator;
                mScaleInterpolator = mXInterpolator;
                mAngleInterpolator = mXInterpolator;
                mAlphaInterpolator = new TrapezoidInterpolator(0.125f, 0.75f);
                break;
            }
        }
    }

    /**
     * Variant 5 and any other value not listed take the default range of 8000 to 16000.
     */
    @Override protected void initMaxMinActiveTime(){
        switch(variant){
            case 0:
            maxActiveTime =  8000;
            minActiveTime =  3000;
            break;
            case 1:
            minActiveTime =  8000;
            maxActiveTime = 16000;
            break;
            case 2:
            minActiveTime = 10000;
            maxActiveTime = 18000;
            break;
            case 3:
            minActiveTime = 4000;
            maxActiveTime = 8000;
            break;
            case 4:
            maxActiveTime = 10000;
            minActiveTime =  8000;
            break;
            default:
            {
                minActiveTime =  8000;
                maxActiveTime = 16000;
                break;
            }
        }
    }

    /**
     * Only variant 2 resets as soon as elapsed time reaches activeTime; every other variant waits
     * until activeTime is strictly exceeded.
     */
    @Override protected boolean needReset() {
        switch(variant){
            case 0:
            return currentActiveTime > activeTime;
            case 2:
            return currentActiveTime >= activeTime;
            default:
            {
                return currentActiveTime > activeTime;
            }
        }
    }

    /**
     * For example, a 1080 by 1920 view gives 90 for variant 2 and 183 for variant 4 (183.6
     * truncated).
     */
    @Override protected void resetFixedWidth(){
        switch(variant){
            case 2:
            fixedWidth = (int) (Math.min(width, height) / 12.0f);
            break;
            case 4:
            fixedWidth = (int)(width * 0.17f);
            break;
        }
    }


    /**
     * Variant 0 draws each end independently between -360 and 360, and variant 2 spins up to five
     * turns, in [0, 1800). Variant 4 sets only startAngle, which updateAngle uses as the amplitude
     * multiplier. Other variants assign nothing here.
     */
    @Override protected void resetStartEndAngle() {
        switch(variant){
            case 0:
            startAngle = getRandomValue(-360.0f, 360.0f);
            endAngle = getRandomValue(-360.0f, 360.0f);
            break;
            case 2:
            startAngle = 0.0f;
            endAngle = 5 * 360 * mRandom.nextFloat();
            break;
            case 4:
            startAngle = 5.0f;
            break;
        }
    }

    /**
     * Variant 0 starts beyond the left edge and high up, then ends between -0.5·xMax and 0, lower
     * down.
     */
    @Override protected void resetStartEndPosition(){
        switch(variant){
            case 0:
            startX = getRandomValue(-xMax * 1.5f, -xMax * 0.4f);
            endX = getRandomValue(-xMax * 0.5f,  0.0f);
            startY = getRandomValue( 1.2f * yMax,  1.3f * yMax);
            endY = getRandomValue( 0.0f,  0.6f * yMax);
            break;
            case 2:
            {
                startX = getRandomValue(-xMax * 1.2f, -xMax * 1.1f);
                startY = getRandomValue(-yMax / 4.0f,  yMax / 4.0f);
                // A coin flip picks the exit: just past the x limit at 1.1·xMax or just past the y
                // limit at 1.1·yMax. The other coordinate is drawn from nextFloat through
                // EffectHelpers.mulDivAdd.
                if(mRandom.nextBoolean()){
                    endX = xMax * 1.1f;
                    endY = EffectHelpers.mulDivAdd(mRandom.nextFloat(), yMax, 4.0f, yMax * 3.0f / 4.0f);
                }else{
                    endX = EffectHelpers.mulDivAdd(mRandom.nextFloat(), xMax, 4.0f, xMax * 3.0f / 4.0f);
                    endY = yMax * 1.1f;
                }
                break;
            }
            default:
            {
                super.resetStartEndPosition();
                break;
            }
        }
    }
    @Override
    protected void updatePosition() {
        switch(variant){
            case 4:
            // Each frame, x is fixed at xMax minus the texture width as given by
            // getWidthPercentage, keeping the petal against the right edge. y follows
            // mYInterpolator, combined with yMax through EffectHelpers.mulMulAdd.
            x = xMax - getWidthPercentage(getTextureWidth());
            y = androidx.appcompat.view.EffectHelpers.mulMulAdd(mYInterpolator.getInterpolation(currentProgress),
                    yMax, 0.005f, yMax * 0.7f);
            break;
            case 5:
            {
                super.updatePosition();
                // For variant 5 only, mBound is recomputed from the new x and y after the base
                // update.
                getBound(mBound, x, y);
                break;
            }
            default:
            {
                super.updatePosition();
                break;
            }
        }
    }

    /**
     * Variants 2, 3 and 5 leave start and end scale unchanged here; variant 1 draws one value for
     * both ends.
     */
    @Override protected void resetStartEndScale(){
        switch(variant){
            case 1:
            endScale = startScale = androidx.appcompat.view.EffectHelpers.randomFrom(mRandom, 0.6f, 0.5f);
            break;
            case 2:
            case 3:
            case 5:
            break;
            default:
            {
                super.resetStartEndScale();
                break;
            }
        }
    }

    @Override protected void resetCustomAxisOfRotation() {
        switch(variant){
            case 4:
            // The pivot's x sits at the texture width as given by getWidthPercentage, and its y at
            // 0.8 of the texture height in the same units.
            customAxisStartX = customAxisEndX = getWidthPercentage(getTextureWidth());
            customAxisStartY = customAxisEndY = getWidthPercentage(getTextureHeight()) * 0.8f;
            customAxisEndZ = 1.0f;
            break;
            default:
            {
                break;
            }
        }
    }

    @Override protected void resetStartEndX(){
        switch(variant){
            case 1:
            // Variants 1 and 3 share this computation: a spread start across xMax and an end
            // offset from it by a second spread through mulDivAdd. Variant 5 instead draws start
            // and end independently, scaled by 7/8.
            startX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
            endX = EffectHelpers.mulDivAdd(SpreadMath.randomSpread(mRandom, 2.0f, 1.0f), xMax, 2.0f, startX);
            break;
            case 3:
            startX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
            endX = EffectHelpers.mulDivAdd(SpreadMath.randomSpread(mRandom, 2.0f, 1.0f), xMax, 2.0f, startX);
            break;
            case 5:
            startX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax * 7.0f / 8.0f;
            endX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax * 7.0f / 8.0f;
            break;
            default:
            {
                super.resetStartEndX();
                break;
            }
        }
    }

    @Override protected void resetStartEndY(){
        switch(variant){
            case 1:
            // Variant 1 travels in y from -yMax to 1.1·yMax, ending past the opposite limit.
            startY = -yMax;
            endY = yMax * 1.1f;
            break;
            case 3:
            startY = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * yMax;
            endY = EffectHelpers.mulDivAdd(SpreadMath.randomSpread(mRandom, 2.0f, 1.0f), yMax, 2.0f, startY);
            break;
            case 5:
            startY = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * yMax;
            endY = EffectHelpers.mulDivAdd(SpreadMath.randomSpread(mRandom, 2.0f, 1.0f), yMax, 2.0f, startY);
            break;
            default:
            {
                super.resetStartEndY();
                break;
            }
        }
    }
    @Override protected void resetStartEndZ(){
        switch(variant){
            // Variants 1 and 3 keep a constant depth drawn between 0 and zMax.
            case 1:
            endZ = startZ = getRandomValue(0.0f, zMax);
            break;
            case 3:
            endZ = startZ = getRandomValue(0.0f, zMax);
            break;
            default:
            {
                super.resetStartEndZ();
                break;
            }
        }
    }

    /**
     * Variants 0, 1, 3 and 5 fade through their trapezoid alpha interpolator; variants 2, 4 and
     * any others stay fully opaque.
     */
    @Override protected void updateAlpha() {
        switch(variant){
            case 0:
            alpha = mAlphaInterpolator.getInterpolation(currentProgress);
            break;
            case 1:
            alpha = mAlphaInterpolator.getInterpolation(currentProgress);
            break;
            case 2:
            alpha = 1.0f;
            break;
            case 3:
            alpha = mAlphaInterpolator.getInterpolation(currentProgress);
            break;
            case 5:
            alpha = mAlphaInterpolator.getInterpolation(currentProgress);
            break;
            default:
            {
                alpha = 1.0f;
                break;
            }
        }
    }
    @Override
    protected void updateAngle() {
        // Variants 1, 3 and 5 never rotate. Variant 4 multiplies startAngle by the polyline value,
        // so a curve value of 1.0 gives 5 degrees.
        switch(variant){
            case 1:
            {
                angle = 0.0f;
                break;
            }
            case 3:
            {
                angle = 0.0f;
                break;
            }
            case 4:
            angle = startAngle * mAngleInterpolator.getInterpolation(currentProgress);
            break;
            case 5:
            {
                angle = 0.0f;
                break;
            }
            default:
            {
                super.updateAngle();
                break;
            }
        }
    }
    /**
     * Only variant 1 uses the base scale update, and variant 3 is drawn at 1.5. Variant 5 and any
     * unlisted value leave scale as it is.
     */
    @Override protected void updateScale() {
        switch(variant){
            case 0:
            scale = 1.0f;
            break;
            case 1:
            super.updateScale();
            break;
            case 2:
            scale = 1.0f;
            break;
            case 3:
            scale = 1.5f;
            break;
            case 4:
            scale = 1.0f;
            break;
            default:
            break;
        }
    }

}
