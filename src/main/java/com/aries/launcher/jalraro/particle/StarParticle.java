/*
 * Implements one particle with two behaviours, picked by the constructor that ran and stored in
 * variant, and every overridden Particle hook switches on it. Variant 0 puts a particle at a
 * random fixed spot, drives its alpha and scale from one shared curve, and draws an active time
 * between 3000 and 8000. Variant 1 splits by type: type 0 starts near the -xMax, -yMax corner,
 * spins up to five turns and heads past xMax or yMax, while type 1 stays near that corner and
 * tilts about a custom axis. In variant 1, alpha and scale stay at 1.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.PolylineInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class StarParticle extends Particle {
    /**
     * Own alpha curve, separate from the inherited field of the same name; variant 0 drives alpha
     * and scale from it, and variant 1 drives the type 1 tilt angle from it.
     */
    private PolylineInterpolator mAlphaInterpolator;

    // Picks the behaviour of this instance: 0 from the three-array constructor, 1 from the typed one.
    public final int variant;

    public StarParticle(int[] resIds, int[] widths, int[] heights) {
        super(resIds, widths, heights);
        variant = 0;
    }

    @Override
    protected final void initInterpolator() {
        switch (variant) {
            case 0:
                super.initInterpolator();
                // Variant 0 alpha and scale both read this one curve object, so a particle fades
                // and shrinks in step.
                this.mAlphaInterpolator = new PolylineInterpolator(0.0f, 1.0f, 0.5f, 0.0f);
                this.mScaleInterpolator = mAlphaInterpolator;
                return;
            default:
                this.mXInterpolator = new LinearInterpolator();
                this.mYInterpolator = new LinearInterpolator();
                this.mScaleInterpolator = new LinearInterpolator();
                this.mAngleInterpolator = new LinearInterpolator();
                // The inherited alpha interpolator is set through super because the private field
                // of the same name hides it here.
                super.mAlphaInterpolator = new TrapezoidInterpolator(0.125F);
                this.mAlphaInterpolator = new PolylineInterpolator(0.0f, 1.0f, 0.0f);
                // Indexes 0 and 1 of this curve get different easings, decelerating and
                // accelerate-decelerate, which shape the type 1 tilt in updateAngle.
                this.mAlphaInterpolator.setInterpolator(new DecelerateInterpolator(), 0);
                this.mAlphaInterpolator.setInterpolator(new AccelerateDecelerateInterpolator(), 1);
                return;
        }
    }

    @Override
    protected final void initMaxMinActiveTime() {
        switch (variant) {
            case 0:
                this.minActiveTime = 3000;
                this.maxActiveTime = 8000;
                return;
            default:
                // Variant 1: type 0 gets 10000 to 18000, type 1 gets exactly 10000, and any other
                // type keeps the limits already set.
                int type = this.type;
                if (type != 0) {
                    if (type == 1) {
                        this.minActiveTime = 10000;
                        this.maxActiveTime = 10000;
                        return;
                    }
                    return;
                }
                this.minActiveTime = 10000;
                this.maxActiveTime = 18000;
                return;
        }
    }

    @Override
    protected final boolean isCustomAxisOfRotation() {
        switch (variant) {
            case 1:
                return this.type == 1;
            default:
                return (Object) this instanceof WillowParticle;
        }
    }

    @Override
    protected final boolean needReset() {
        boolean reset=false;
            switch (variant) {
                case 0:
                    // Variant 0 resets only once elapsed time strictly exceeds activeTime, while
                    // variant 1 also resets when the two are equal.
                    if (this.currentActiveTime>this.activeTime) {
                        reset = true;
                    }
                    break;
                 default:
                    if (this.currentActiveTime>=this.activeTime) {
                        reset = true;
                    }
                    break;
            }
        return reset;
    }

    @Override
    protected final void resetCustomAxisOfRotation() {
        switch (variant) {
            case 1:
                // Start and end share x = 0 and y = -(texture height / height * yMax) and differ
                // only in z, so the axis is parallel to z; e.g. texture height 240, height 1920
                // and yMax 1 give y = -0.125. Other types leave the axis fields as they were.
                if (this.type == 1) {
                    customAxisStartX=0.0F;
                    customAxisEndY = -((float) getTextureHeight() / height * yMax);
                    customAxisEndX = 0.0F;
                    customAxisStartY = customAxisEndY;
                    customAxisEndZ = 1.0f;
                    break;
                } else {
                    break;
                }
      default: break;
        }
    }

    @Override
    protected final void resetStartEndPosition() {
        switch (variant) {
            case 0:
                // Variant 0 scales a random spread by xMax and yMax and copies start to end, so
                // the particle does not move.
                this.startX = SpreadMath.randomSpread(mRandom, 2.0F, 1.0F);
                this.startX *= xMax;
                this.endX = this.startX;
                this.startY = SpreadMath.randomSpread(mRandom, 2.0F, 1.0F);
                this.startY *= yMax;
                this.endY = this.startY;
                return;
            default:
                int type = this.type;
                if (type != 0) {
                    if (type == 1) {
                        // Type 1 sits one texture width in from -xMax and one texture height, as a
                        // fraction of height times yMax, in from -yMax, and it never moves.
                        this.startX = (-this.xMax) + getWidthPercentage(getTextureWidth());
                        this.endX = this.startX;
                        this.startY = -this.yMax;
                        this.startY += (float) getTextureHeight() / height * this.yMax;
                        this.endY = this.startY;
                        break;
                    }
                } else {
                    // Type 0: min is 3/8 of the shorter side, so 1080 x 1920 gives 405, and startX
                    // is that width in from -xMax.
                    float min = Math.min(width, height) * 3.0F / 8.0F;
                    this.startX = -xMax;
                    this.startX += getWidthPercentage((int) min);
                    float texHeight = textureHeight[1];
                    this.startY = -yMax;
                    // With the same screen and yMax 1, the offset is about 405 / 1920 * 1.6 =
                    // 0.3375, so startY is about -0.6625. Dividing and multiplying by texHeight
                    // cancel, up to float rounding, before the int cast.
                    this.startY += (float) (int) (min / texHeight * texHeight) / height * yMax * 2.0F * 0.8F;
                    // A coin flip sends the particle to 1.1 * xMax with a random y, or to 1.1 *
                    // yMax with a random x. Either way it ends past the bounds used for the start.
                    if (mRandom.nextBoolean()) {
                        this.endX = xMax * 1.1f;
                        this.endY = EffectHelpers.mulDivAdd(mRandom.nextFloat(), yMax, 4.0F, yMax * 3.0F / 4.0F);
                    } else {
                        this.endX = EffectHelpers.mulDivAdd(mRandom.nextFloat(), this.xMax, 4.0F, this.xMax * 3.0F / 4.0F);
                        this.endY = this.yMax * 1.1f;
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected final void resetStartEndScale() {
        switch (variant) {
            case 0:
                // Variant 0 fixes one random scale per cycle; any visible change comes from
                // updateScale multiplying it by the shared curve.
                this.startScale = androidx.appcompat.view.EffectHelpers.randomFrom(mRandom, 0.3F, 0.3F);
                this.endScale = this.startScale;
                return;
            default:
                return;
        }
    }

    @Override
    protected final void updateAlpha() {
        switch (variant) {
            case 0:
                this.alpha = this.mAlphaInterpolator.getInterpolation(this.currentProgress);
                return;
            default:
                // Variant 1 keeps full alpha and unit scale whatever the progress.
                this.alpha = 1.0f;
                return;
        }
    }

    @Override
    protected final void updateScale() {
        switch (variant) {
            case 0:
                this.scale = this.startScale * this.mScaleInterpolator.getInterpolation(this.currentProgress);
                break;
            default:
                this.scale = 1.0F;
                break;
        }
    }

    public StarParticle(int[] resIds, int[] widths, int[] heights, int particleCount, int[] typeCounts) {
        super(resIds, widths, heights, particleCount, typeCounts, true);
        variant = 1;
    }

    @Override
    protected final boolean isFixedWidth() {
        switch (variant) {
            case 1:
                return true;
            default:
                return (Object) this instanceof LotusParticle;
        }
    }
    @Override
    protected final void resetAxis() {
        switch (variant) {
            case 1:
                // Variant 1 always rotates about the z axis.
                this.axisX = 0.0F;
                this.axisY = 0.0F;
                this.axisZ = 1.0F;
                break;
            default:
                super.resetAxis();
                break;
        }
    }

    @Override
    protected final void resetFixedWidth() {
        switch (variant) {
            case 1: {
                int type = this.type;
                float min;
                // Type 1 width is 3/8 of the shorter side and type 0 width is 1/12 of it; e.g.
                // 1080 x 1920 gives 405 and 90. Other types keep their fixedWidth.
                if (type != 0) {
                    if (type != 1) {
                        return;
                    }
                    min = ((float) Math.min(this.width, this.height)) * 3.0f;
                    this.fixedWidth = (int) ((min / 8.0f));
                    return;
                }
                min = ((float) Math.min(this.width, this.height));
                this.fixedWidth = (int) (min / 12.0f);
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected final void resetStartEndAngle() {
        switch (variant) {
            case 1:
                if (this.type == 0) {
                    this.startAngle = 0.0f;
                    // Type 0 spins from 0 to a random end below 1800, up to five full turns; other
                    // types keep their angles.
                    this.endAngle = (360.0f * mRandom.nextFloat()) * 5.0f;
                    return;
                }
                return;
            default:
                super.resetStartEndAngle();
        }
    }

    @Override
    protected final void updateAngle() {
        switch (variant) {
            // Variant 0 never changes angle.
            case 0:
                return;
            default:
                int type = this.type;
                if (type != 0) {
                    if (type == 1) {
                        // Type 1 tilt is 10 times the private curve built in initInterpolator, so
                        // it follows that curve's easing. Type 0 uses the inherited update, and
                        // other types keep their angle.
                        this.angle = 10.0f * this.mAlphaInterpolator.getInterpolation(this.currentProgress);
                        return;
                    }
                    return;
                }
                super.updateAngle();
        }
    }
}
