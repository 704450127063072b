/*
 * Overrides the Particle hooks so that one class can act out several particle behaviours, chosen
 * by the variant value fixed at construction. Each hook switches on variant and either assigns
 * fields directly or defers to the superclass. Several variants span hooks together: variant 3
 * pairs a custom rotation axis with its own position, angle and opaque alpha, and variant 0 pairs
 * a fixed width with a constant scale. Values outside 0–4 follow the default branches.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.PolylineInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

import java.util.Random;

/**
 * A particle whose motion, timing and appearance are selected by a variant index.
 */
public final class CloverParticle extends Particle {
    /**
     * Selects the branch taken in every override below; it is final, so a particle keeps one
     * behaviour for its whole life.
     */
    public final int variant;

    /**
     * variant is assigned after super() returns, so any overridden hook that the superclass
     * constructor might invoke would still see variant as 0.
     */
    public CloverParticle(int[] textures, int[] textureWeights, int[] cols, int variant) {
        super(textures, textureWeights, cols);
        this.variant = variant;
    }

    @Override
    protected boolean isCustomAxisOfRotation() {
        // Variant 3 rotates about the axis that resetCustomAxisOfRotation pins; the other variants
        // fall back to the instanceof check.
        switch (this.variant) {
            case 3:
                return true;
            default:
                return (Object) this instanceof WillowParticle;
        }
    }



    @Override
    protected boolean isFixedWidth() {
        // Only variant 0 returns true directly, matching resetFixedWidth, which assigns fixedWidth
        // only for variant 0.
        switch (this.variant) {
            case 0:
                return true;
            default:
                return (Object) this instanceof LotusParticle;
        }
    }



    @Override
    protected boolean isSupportProjectionRotation() {
        // Projection rotation is enabled for variant 1 alone.
        switch (this.variant) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void initInterpolator() {
        switch (this.variant) {
            case 0:
                mXInterpolator = new LinearInterpolator();
                mYInterpolator = new LinearInterpolator();
                mScaleInterpolator = new LinearInterpolator();
                mAngleInterpolator = new LinearInterpolator();
                mAlphaInterpolator = new TrapezoidInterpolator((float) 1 / 6, (float) 1);
                return;
            case 1:
                // Variant 1 keeps the superclass interpolators and replaces only alpha.
                super.initInterpolator();
                mAlphaInterpolator = new TrapezoidInterpolator((float) 1 / 8);
                return;
            case 2:
                // One AccelerateInterpolator with factor 2 is shared by X, Y, Z and scale; it
                // computes t to the fourth power, so halfway through the life these channels have
                // covered only 0.0625 of their range.
                AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(2);
                mXInterpolator = accelerateInterpolator;
                mYInterpolator = accelerateInterpolator;
                mZInterpolator = accelerateInterpolator;
                mScaleInterpolator = accelerateInterpolator;
                mAlphaInterpolator = new TrapezoidInterpolator((float) 0, (float) 9 / 10);
                mAngleInterpolator = new LinearInterpolator();
                return;
            case 3:
                mXInterpolator = new LinearInterpolator();
                // The Y points alternate between 0 and 1, so the vertical value swings back and
                // forth instead of moving one way.
                mYInterpolator = new PolylineInterpolator(
                        0.0f,
                        1.0f,
                        0.0f,
                        1.0f,
                        0.0f,
                        1.0f,
                        0.0f
                );
                // X, scale and Z reuse the single linear instance; no alpha interpolator is set
                // because updateAlpha holds variant 3 at full opacity.
                mScaleInterpolator = mXInterpolator;
                mZInterpolator = mXInterpolator;
                // updateAngle multiplies this value by startAngle (-5), so points valued 1 give an
                // angle of -5 and points valued 0 give 0.
                mAngleInterpolator = new PolylineInterpolator(
                        0.0f,
                        1.0f,
                        0.0f,
                        1.0f,
                        0.0f
                );
                return;
            default:
                mXInterpolator = new LinearInterpolator();
                mYInterpolator = new LinearInterpolator();
                mScaleInterpolator = new AccelerateDecelerateInterpolator();
                mAngleInterpolator = new LinearInterpolator();
                mAlphaInterpolator = new TrapezoidInterpolator((float) 1 / 8, (float) 1);
        }
    }

    @Override
    protected void initMaxMinActiveTime() {
        // Each variant gets its own lifetime range; variant 3 has the narrowest (8000 to 10000),
        // and the default has the widest (10000 to 20000).
        switch (this.variant) {
            case 0:
                minActiveTime = 8000;
                maxActiveTime = 16000;
                return;
            case 1:
                minActiveTime = 5000;
                maxActiveTime = 10000;
                return;
            case 2:
                minActiveTime = 6000;
                maxActiveTime = 12000;
                return;
            case 3:
                minActiveTime = 8000;
                maxActiveTime = 10000;
                return;
            default:
                minActiveTime = 10000;
                maxActiveTime = 20000;
        }
    }

    @Override
    protected boolean needReset() {
        // Variants 2 and 3 use a strict comparison, so when currentActiveTime lands exactly on
        // activeTime they reset one update later than the others.
        switch (this.variant) {
            case 0:
                return this.currentActiveTime >= this.activeTime;
            case 1:
                return this.currentActiveTime >= this.activeTime;
            case 2:
                return this.currentActiveTime > this.activeTime;
            case 3:
                return this.currentActiveTime > this.activeTime;
            default:
                return this.currentActiveTime >= this.activeTime;
        }
    }

    @Override
    protected void resetAxis() {
        // Variant 4 picks X and Y independently as +1 or -1 with Z at 0, giving one of four
        // diagonal axes in the screen plane.
        switch (this.variant) {
            case 4:
                Random random = mRandom;
                this.axisX = random.nextBoolean() ? 1.0f : -1.0f;
                this.axisY = random.nextBoolean() ? 1.0f : -1.0f;
                this.axisZ = 0.0f;
                return;
            default:
                super.resetAxis();
        }
    }

    @Override
    protected void resetCustomAxisOfRotation() {
        // Only variant 3 sets an axis; start and end share the same X and Y, and only the end has
        // Z 1, so the axis runs straight out of the screen plane.
        switch (this.variant) {
            case 3:
                float widthPercentage = getWidthPercentage(getTextureWidth());
                // The texture height as a fraction of the view height; for example, a 100-pixel
                // texture in a 1000-pixel view gives 0.1.
                float heightPercentage = (1.0f * ((float) getTextureHeight())) / ((float) this.height);
                this.customAxisStartX = -widthPercentage;
                this.customAxisStartY = heightPercentage;
                this.customAxisEndX = -widthPercentage;
                this.customAxisEndY = heightPercentage;
                this.customAxisEndZ = 1.0f;
        }
    }

    @Override
    protected void resetFixedWidth() {
        switch (this.variant) {
            case 0:
                // A quarter of the shorter side; for a 1080 by 1920 view this is 270.
                this.fixedWidth = (int) (((float) Math.min(this.width, this.height)) / 4.0f);
        }
    }


    @Override
    protected void resetProjectionAngle() {
        // Both branches call the superclass, so every variant gets the same projection angle.
        switch (this.variant) {
            case 1:
                super.resetProjectionAngle();
                return;
            default:
                super.resetProjectionAngle();
        }
    }

    @Override
    protected void resetStartEndAngle() {
        switch (this.variant) {
            case 0:
                this.startAngle = 0.0f;
                // nextFloat is in [0, 1), so the factor is in [-1, 1) and endAngle falls in [-720,
                // 720), up to two turns either way.
                this.endAngle = ((float) (360 * 2)) * ((mRandom.nextFloat() * 2.0f) - 1.0f);
                return;
            case 1:
                super.resetStartEndAngle();
                return;
            case 2:
                this.startAngle = 0.0f;
                // Always a forward spin in [0, 1800), up to five turns.
                this.endAngle = mRandom.nextFloat() * 360.0f * 5.0f;
                return;
            case 3:
                // Only startAngle is set for variant 3, because its updateAngle never reads
                // endAngle.
                this.startAngle = -5.0f;
                return;
            default:
                this.startAngle = 0.0f;
                // One turn either way, in [-360, 360).
                this.endAngle = 360.0f * ((mRandom.nextFloat() * 2.0f) - 1.0f);
        }
    }

    @Override
    protected void resetStartEndPosition() {
        switch (this.variant) {
            case 0:
                Random random = mRandom;
                // Start either on the left edge or somewhere along the top edge.
                boolean startAtLeftEdge = random.nextBoolean();
                if (startAtLeftEdge) {
                    this.startX = -this.xMax;
                } else {
                    // With nextFloat at 0 this gives -0.75 xMax, and near 1 it approaches -xMax,
                    // so the start lies on the leftmost quarter of the top edge.
                    this.startX = random.nextFloat() * -this.xMax / 4.0f - this.xMax * 3.0f / 4.0f;
                }
                if (!startAtLeftEdge) {
                    this.startY = this.yMax;
                } else {
                    // A left-edge start takes a random height built with mulDivAdd from yMax and a
                    // random quarter of yMax.
                    this.startY = EffectHelpers.mulDivAdd(this.yMax, 3.0f, 4.0f, random.nextFloat() * this.yMax / 4.0f);
                }
                // End either beyond the right edge or somewhere near the bottom edge.
                boolean endBeyondRightEdge = random.nextBoolean();
                if (endBeyondRightEdge) {
                    // 1.2 xMax puts the end point past the right edge, so the particle leaves the
                    // view before its life ends.
                    this.endX = this.xMax * 1.2f;
                } else {
                    this.endX = EffectHelpers.mulDivAdd(this.xMax, 3.0f, 4.0f, random.nextFloat() * this.xMax / 4.0f);
                }
                if (!endBeyondRightEdge) {
                    // When the end is not past the right edge, it is set below the bottom at -1.2
                    // yMax; otherwise endY lies between -0.75 yMax and -yMax.
                    this.endY = -this.yMax * 1.2f;
                } else {
                    this.endY = -random.nextFloat() * this.yMax / 4.0f - this.yMax * 3.0f / 4.0f;
                }
                return;
            case 2:
                // Variant 2 starts 10 percent beyond the right edge, and its end and start Y come
                // from getRandomValue bounds built from xMax and yMax.
                this.startX = this.xMax * 1.1f;
                this.endX = getRandomValue(0, this.xMax / 2.0f);
                this.startY = getRandomValue(this.yMax * 0.7f, this.yMax);
                this.endY = getRandomValue(0, this.yMax * 0.2f);
                return;
            default:
                super.resetStartEndPosition();
        }
    }

    @Override
    protected void resetStartEndScale() {
        float randomInRange;
        switch (this.variant) {
            case 0:
                // Variant 0 leaves the scale fields alone because its updateScale forces scale to
                // 1.
                return;
            case 1:
                // Start and end get the same random value, so the scale stays constant over the
                // particle's life.
                randomInRange = androidx.appcompat.view.EffectHelpers.randomFrom(mRandom, 0.7f, 0.3f);
                this.startScale = randomInRange;
                this.endScale = randomInRange;
                return;
            case 4:
                // updateScale leaves scale untouched for variant 4, so these fields are the only
                // place its scale is set here.
                this.endScale = 1.0f;
                this.startScale = 1.0f;
                return;
            default:
                super.resetStartEndScale();
        }
    }

    @Override
    protected void resetStartEndX() {
        switch (this.variant) {
            case 1:
                super.resetStartEndX();
                return;
            case 4:
                Random random = mRandom;
                // The local holds the start X: a randomSpread value times seven eighths of xMax;
                // endX is then built with mulDivAdd from a second spread, xMax, 6 and this start.
                float widthPercentage = SpreadMath.randomSpread(random, 2.0f, 1.0f) * this.xMax * 7.0f / 8.0f;
                this.startX = widthPercentage;
                this.endX = EffectHelpers.mulDivAdd(SpreadMath.randomSpread(random, 2.0f, 1.0f), this.xMax, 6.0f, widthPercentage);
                return;
            default:
                super.resetStartEndX();
                return;
        }
    }

    @Override
    protected void resetStartEndY() {
        switch (this.variant) {
            case 1:
                // Start and end Y use two independent randomSpread draws scaled by yMax.
                this.startY = this.yMax * SpreadMath.randomSpread(mRandom, 2.0f, 1.0f);
                this.endY = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * ((float) this.yMax);
                return;
            case 4:
                // Variant 4 falls from the top edge to 20 percent below the bottom; with yMax 1 it
                // runs from 1 to -1.2.
                float top = this.yMax;
                this.startY = top;
                this.endY = -(top * 1.2f);
                return;
            default:
                super.resetStartEndY();
        }
    }



    @Override
    protected void updateAlpha() {
        // Variants 0, 1, 2 and 4 read alpha from their interpolator; variant 3 and any unlisted
        // value stay fully opaque.
        switch (this.variant) {
            case 0:
                this.alpha = this.mAlphaInterpolator.getInterpolation(this.currentProgress);
                return;
            case 1:
                this.alpha = this.mAlphaInterpolator.getInterpolation(this.currentProgress);
                return;
            case 2:
                this.alpha = this.mAlphaInterpolator.getInterpolation(this.currentProgress);
                return;
            case 4:
                this.alpha = this.mAlphaInterpolator.getInterpolation(this.currentProgress);
                return;
            default:
                this.alpha = 1.0f;
        }
    }

    @Override
    protected void updateAngle() {
        switch (this.variant) {
            case 0:
                super.updateAngle();
                return;
            case 3:
                // Scales the polyline by startAngle, so variant 3 rocks between 0 and -5 degrees.
                this.angle = this.startAngle * this.mAngleInterpolator.getInterpolation(this.currentProgress);
                return;
            default:
                super.updateAngle();
        }
    }

    @Override
    protected void updatePosition() {
        switch (this.variant) {
            case 3:
                // Variant 3 ignores its start and end positions: x stays just inside the left
                // edge, offset by 0.9 of the texture width share, and only y follows the
                // oscillating Y interpolator.
                this.x = (-this.xMax) + (getWidthPercentage(getTextureWidth()) * 0.9f);
                this.y = androidx.appcompat.view.EffectHelpers.mulMulAdd(this.mYInterpolator.getInterpolation(this.currentProgress), this.yMax, 0.01f, this.yMax * 0.7f);
                return;
            case 4:
                super.updatePosition();
                // After the superclass moves the particle, mBound and the new x and y are passed
                // to getBound.
                getBound(this.mBound, this.x, this.y);
                return;
            default:
                super.updatePosition();
        }
    }



    @Override
    protected void updateScale() {
        // Variants 0, 2 and 3 pin scale to 1, variant 4 returns without touching scale, and
        // variant 1 and any unlisted value use the superclass.
        switch (this.variant) {
            case 0:
                this.scale = 1.0f;
                return;
            case 1:
                super.updateScale();
                return;
            case 2:
                this.scale = 1.0f;
                return;
            case 3:
                this.scale = 1.0f;
                return;
            case 4:
                return;
            default:
                super.updateScale();
        }
    }
}
