/*
 * Lets particles of types 0 to 3 wander randomly inside a box twice the view's half-extents, each
 * starting at a type-specific place and sized by type. Every particle owns a RectF obtained from
 * the shared CollisionHelper, and updatePosition keeps it in step with x and y. Each update tries
 * random directions until the helper reports the rectangle inside the range and clear of
 * collision. The particle never asks to be reset, stays fully opaque at scale 1, and rotates by a
 * small signed step each update.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.RectF;

import androidx.appcompat.view.EffectHelpers;

public final class LotusParticle extends Particle {
    /**
     * mRectF is this particle's collision box from the helper; mRange is the bounding box passed
     * to setRange.
     */
    private RectF mRectF, mRange;

    private CollisionHelper collisionHelper;

    @Override
    protected final void resetSpeedAngle() {
        speedAngle = EffectHelpers.randomFrom(mRandom, 0.125f, 0.125f);
        // The sign is picked at random, so particles spin either way.
        speedAngle = (mRandom.nextBoolean() ? speedAngle : -speedAngle);
    }

    @Override
    protected final void updatePosition() {
        // The candidate step follows directionAngle measured from the vertical: 0 degrees lowers y
        // by speedY, and 90 degrees raises x by speedX.
        float x = (float) ((double) this.x + speedX * Math.sin(Math.toRadians(directionAngle)));
        float y = (float) ((double) this.y - speedY * Math.cos(Math.toRadians(directionAngle)));

        setRectF(mRectF, x, y);

        // Local copies keep the speeds from before the retries so they can be restored after the
        // loop.
        float speedX = this.speedX, speedY = this.speedY;
        int collisionTime = 20;

        // on collision, try a new random direction with a slightly larger step, at most 20 times
        while (collisionTime > 0) {
            boolean outSide = collisionHelper.isOutSide(mRectF);
            if (outSide) {
                // Each failed try grows the step by 10%; after three failures it is 1.331 times
                // the base speed.
                this.speedX += this.speedX * 1f / 10;
                this.speedY += this.speedY * 1f / 10;
            }
            if (!outSide) {
                boolean collisionCircle = collisionHelper.isCollisionCircle(mRectF);
                if (collisionCircle) {
                    this.speedX += this.speedX * 1f / 10;
                    this.speedY += this.speedY * 1f / 10;
                }
                if (!collisionCircle) {
                    break;
                }
            }
            // The new direction is stored in the field, so a direction that succeeds carries into
            // later frames.
            directionAngle = mRandom.nextFloat() * 360;
            x = (float) ((double) this.x + this.speedX * Math.sin(Math.toRadians(directionAngle)));
            y = (float) ((double) this.y - this.speedY * Math.cos(Math.toRadians(directionAngle)));
            setRectF(mRectF, x, y);
            collisionTime--;
        }
        // The speed growth applies only within this frame. If all 20 tries fail, the last
        // candidate position is still kept.
        this.speedX = speedX;
        this.speedY = speedY;

        // x and y are committed here; mRectF already holds the box for this position.
        this.x = x;
        this.y = y;
    }

    protected LotusParticle(int[] mBitmapPixelBuffer, int[] mTargetBitmapPixelBuffer, int[] mRect, int type, int[] mAllTypes, CollisionHelper collisionHelper) {
        super(mBitmapPixelBuffer, mTargetBitmapPixelBuffer, mRect, type, mAllTypes, true);
        this.collisionHelper = collisionHelper;
        this.mRectF = this.collisionHelper.newItem();

        mRange = new RectF();
    }

    private void setRectF(RectF rectF, float x, float y) {
        // Texture size as a share of the view, used to convert pixels into the ±xMax, ±yMax
        // coordinate space.
        float v = 1f * getTextureWidth() / width;
        float h = 1f * getTextureHeight() / height;
        // An inset applied to each side makes the box slightly smaller than the texture. For
        // example, texture 200, width 1000 and xMax 1 give v 0.2 and an inset of about 0.0133, so
        // left is x - 0.1867.
        float value = v * xMax / 15f;
        // Top is y plus the half-height and bottom is y minus it, so top is numerically larger
        // than bottom.
        rectF.set(
                x - v * xMax + value,
                (y + h * yMax - value),
                (x + v * xMax - value),
                (y - h * yMax + value)
        );
    }

    @Override
    protected final void init() {
        super.init();
        // Every particle sets the same range on the shared helper: twice xMax and yMax in each
        // direction, with top above bottom as in setRectF.
        mRange.set(-xMax * 2, yMax * 2, xMax * 2, -yMax * 2);
        collisionHelper.setRange(mRange);
    }

    @Override
    protected final void resetFixedWidth() {
        switch (type) {
            case 1:
            case 2:
                // With min(width, height) 900, types 1 and 2 get 300, type 3 gets 600 and type 0
                // gets 225; other types keep their previous fixedWidth.
                fixedWidth = (int) (Math.min(width, height) / 3f);
                break;
            case 3:
                fixedWidth = (int) (Math.min(width, height) * 2 / 3f);
                break;
            case 0:
                fixedWidth = (int) (Math.min(width, height) * 1 / 4f);
                break;
        }
    }

    @Override
    protected final void resetSpeedX() {
        // The per-update step is 1/400 of the half-extent.
        speedX = xMax / 400;
    }

    @Override
    protected final void resetSpeedY() {
        speedY = yMax / 400;
    }

    @Override
    protected final void resetStartEndPosition() {
        // Type 0 starts at the center, types 1 and 2 on the left and right edges lowered from the
        // top by the texture's height share, and type 3 near the bottom-right corner inset by the
        // texture size. Other types keep their current position.
        switch (type) {
            case 0:
                x = 0;
                y = 0;
                break;
            case 1:
                x = -xMax;
                y = yMax - 1f * getTextureHeight() / height * yMax;
                break;
            case 2:
                x = xMax;
                y = yMax - 1f * getTextureHeight() / height * yMax;
                break;
            case 3:
                x = xMax - 1f * getTextureWidth() / width * xMax;
                y = -yMax + 1f * getTextureHeight() / height * yMax;
                break;
        }
        // Syncs the collision box with the start position before the first update.
        setRectF(mRectF, x, y);
    }

    @Override
    protected final void initMaxMinActiveTime() {
        minActiveTime = 5000;
        maxActiveTime = 13000;
    }

    @Override
    protected final boolean needReset() {
        // Never requests a reset, so particles keep wandering.
        return false;
    }

    @Override
    protected final void updateAlpha() {
        alpha = 1;
    }

    @Override
    protected final void updateScale() {
        scale = 1;
    }

    @Override
    protected final void updateAngle() {
        // The angle is set back to 0 once it rises past 360.
        if ((angle += speedAngle) > 360) {
            angle = 0;
        }
    }
}
