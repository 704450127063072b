/*
 * Lays particle types out in a row across the x range at a fixed y near +yMax, each type with its
 * own fixed height, flip and swing amplitude. Particles never move, fade or scale; only the angle
 * changes, swinging about an axis parallel to z. setGravityValues keeps the previous reading, and
 * needReset restarts a particle only after its active time has passed and gravity has jumped by
 * more than 2 on some axis. A larger jump gives a shorter next active time.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.PolylineInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class WillowParticle extends Particle {
    /**
     * Divisor for the random part of active time. needReset sets it from the gravity jump, so it
     * is above 1 after any gravity-triggered reset.
     */
    private float factor = 1.0F;
    /**
     * Number of types. The constructor replaces it with typeCounts.length, and the position layout
     * divides by count / 2.
     */
    private int count = 10;
    /**
     * Gravity from before the latest setGravityValues call, compared against the current values in
     * needReset.
     */
    private float lastGravityX;
    private float lastGravityY;

    @Override
    protected final boolean isFixedHeight() {
        return true;
    }

    @Override
    protected final void resetCustomAxisOfRotation() {
        this.customAxisStartX = 0.0f;
        // Start and end share x = 0 and y = texture height / height * yMax and differ only in z;
        // e.g. texture height 480, height 1920 and yMax 1 give y = 0.25.
        this.customAxisEndY = ((float) getTextureHeight()) / this.height * this.yMax;
        this.customAxisEndX = 0.0f;
        this.customAxisStartY = this.customAxisEndY;
        this.customAxisEndZ = 1.0f;
    }

    @Override
    protected final void resetStartEndPosition() {
        // Type 0 is pinned half a texture width in from -xMax and the last type one texture width
        // in from +xMax, while the rest spread evenly. With count 10, type 3 gives (3 - 5) * xMax
        // / 5 = -0.4 * xMax.
        if (this.type == 0) {
            this.startX = -this.xMax;
            this.startX += getWidthPercentage(getTextureWidth()) / 2.0f;
            this.endX = this.startX;
        } else if (this.type == this.count - 1) {
            this.startX = (this.xMax - getWidthPercentage(getTextureWidth()));
            this.endX = this.startX;
        } else {
            this.startX = (((float) (this.type - (this.count / 2))) * this.xMax) / ((float) (this.count / 2));
            this.endX = this.startX;
        }
        // All types sit one texture height in from +yMax and never move; the same 480 / 1920
        // example gives 0.75 * yMax.
        this.startY = this.yMax;
        this.startY -= (float) getTextureHeight() / height * this.yMax;
        this.endY = this.startY;
    }

    @Override
    protected final void resetStartEndScale() {
    }

    @Override
    protected final void updateScale() {
        this.scale = 1.0f;
    }

    @Override
    protected final boolean isFlipX() {
        boolean flip = true;
        // Types 1, 3, 7, 9, 11, 13, 14, 15, 17 and 19 are flipped, and all others are not.
        if (!(this.type == 1 || this.type == 3 || this.type == 7 || this.type == 9 || this.type == 11 || this.type == 17 || this.type == 19)) {
            switch (this.type) {
                case 13:
                case 14:
                case 15:
                    break;
                default:
                    flip = false;
                    break;
            }
        }
        return flip;
    }

    @Override
    protected final void resetFixedHeight() {
        // Each type divides view height by its own factor. With height 1920, types 0, 9 and 19 get
        // 768 and types 1 and 18 get 480. Types without a case keep their fixedHeight.
        switch (this.type) {
            case 0:
            case 9:
            case 19:
                this.fixedHeight = (int) ((((float) this.height) / 2.5f));
                return;
            case 1:
            case 18:
                this.fixedHeight = (int) ((((float) this.height) / 4.0f));
                return;
            case 2:
            case 7:
                this.fixedHeight = (int) ((((float) this.height) / 5.0f));
                return;
            case 3:
            case 5:
            case 16:
                this.fixedHeight = (int) ((((float) this.height) / 6.0f));
                return;
            case 4:
            case 14:
                this.fixedHeight = (int) ((((float) this.height) / 7.0f));
                return;
            case 6:
                this.fixedHeight = (int) ((((float) this.height) / 8.0f));
                this.fixedHeight = (int) ((((float) this.height) / 5.0f));
                return;
            case 8:
                this.fixedHeight = (int) ((((float) this.height) / 3.0f));
                return;
            case 15:
                this.fixedHeight = (int) ((((float) this.height) / 7.8f));
                this.fixedHeight = (int) ((((float) this.height) / 6.0f));
                return;
            case 17:
                this.fixedHeight = (int) ((((float) this.height) / 5.1f));
                return;
            default:
                return;
        }
    }

    protected WillowParticle(int[] resIds, int[] widths, int[] heights, int particleCount, int[] typeCounts) {
        super(resIds, widths, heights, particleCount, typeCounts, true);
        // count follows the number of types passed in, so the last-type branch and the even spread
        // match the actual type list.
        this.count = typeCounts.length;
    }

    @Override
    protected final void initInterpolator() {
        this.mXInterpolator = new LinearInterpolator();
        this.mYInterpolator = new LinearInterpolator();
        this.mScaleInterpolator = new LinearInterpolator();
        // The swing curve goes one way, back through zero, then the other way and back;
        // updateAngle scales it per type.
        this.mAngleInterpolator = new PolylineInterpolator(0.0f, -1.0f, 0.0f, 1.0f, 0.0f);
        this.mAlphaInterpolator = new TrapezoidInterpolator(0.125f);
    }

    @Override
    protected final boolean needReset() {
        // The deltas compare the two most recent gravity readings. A reset also stores half the
        // larger delta as factor, so deltas 6 and 3 give factor 3.
        float deltaX = Math.abs(this.gravityX - this.lastGravityX);
        float deltaY = Math.abs(this.gravityY - this.lastGravityY);
        boolean reset = this.currentActiveTime > this.activeTime && (deltaX > 2.0f || deltaY > 2.0f);
        if (reset) {
            this.factor = Math.max(deltaX, deltaY) / 2.0f;
        }
        return reset;
    }

    @Override
    protected final void resetActiveTime() {
        // Active time is 5000 plus a random value below 3000 divided by factor. Factor 1 gives
        // 5000 to 7999, and factor 3 gives 5000 to about 5999.
        this.activeTime = (int) (1.0f / this.factor * mRandom.nextInt(3000) + 5000.0f);
    }

    @Override
    protected final void updateAlpha() {
        this.alpha = 1.0f;
    }

    @Override
    protected final void resetAxis() {
        // The axis is the custom end minus the custom start; with the values set in
        // resetCustomAxisOfRotation this is (0, 0, 1).
        this.axisX = this.customAxisEndX - this.customAxisStartX;
        this.axisY = this.customAxisEndY - this.customAxisStartY;
        this.axisZ = this.customAxisEndZ - 0.0f;
    }

    @Override
    protected final void updateAngle() {
        float interpolation;
        // Each type scales the swing curve by its own signed factor, so neighbouring types swing
        // with different size and direction. Types without a case keep their current angle.
        switch (this.type) {
            case 0:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * 8.0f;
                break;
            case 1:
            case 12:
            case 16:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * -5.0f;
                break;
            case 2:
            case 10:
            case 14:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * 7.0f;
                break;
            case 3:
            case 8:
            case 15:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * -7.0f;
                break;
            case 4:
            case 11:
            case 13:
            case 18:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * -4.0F;
                break;
            case 5:
            case 17:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * 9.0f;
                break;
            case 6:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * -3.0F;
                break;
            case 7:
            case 19:
                interpolation = this.mAngleInterpolator.getInterpolation(this.currentProgress) * 6.0f;
                break;
            default:
                return;
        }
        this.angle = interpolation;
    }

    @Override
    public final void setGravityValues(float[] values) {
        // The previous values are saved before super stores the new ones, so needReset sees the
        // change between the last two readings.
        this.lastGravityX = this.gravityX;
        this.lastGravityY = this.gravityY;
        super.setGravityValues(values);
    }
}
