/*
 * Moves a particle around the border of the view using wall-clock time instead of the animation's
 * own progress. needReset advances a one-hour cycle, converts it into a distance around the
 * perimeter shifted by type, and stores the resulting edge point in locationX and locationY.
 * updatePosition, isFixedWidth, isFlipX and isFlipY then work from the point computed by the most
 * recent needReset call, choosing texture, size, rotation axis, flips and an inward inset.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.PolylineInterpolator;

/**
 * A particle that travels along the border of the screen.
 */
public final class FanParticle extends Particle {

    /**
     * The fraction of the current one-hour cycle that has passed, from 0 to 1.
     */
    private float progress;
    private float locationX;
    private float locationY;
    /**
     * Zero means no cycle is running; needReset starts the clock on its next call.
     */
    private long startTime2 = 0;
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private long maxActiveTime2 = 60 * 60 * 1000;

    protected FanParticle(int[] textures, int[] textureWeights, int[] cols, int variant, int[] colValues) {
        super(textures, textureWeights, cols, variant, colValues, false);
    }

    @Override
    protected boolean needReset() {
        if (startTime2 == 0) {
            startTime2 = System.currentTimeMillis();
        }

        // For example, 30 minutes into the cycle gives progress 0.5.
        progress = ((float) (System.currentTimeMillis() - startTime2)) / maxActiveTime2;
        // Past one hour the cycle restarts, and the next call takes a fresh start time.
        if (progress > 1.0f) {
            startTime2 = 0;
            progress = 0;
        }

        // Calculate the start location.
        float offset = xMax + yMax / 4.0f;
        float max = xMax + yMax;
        // The perimeter of the border is 4 times (xMax + yMax), so one full cycle makes exactly
        // one lap.
        float currentWeight = progress * max * 4;
        // The offset moves the start onto the right edge; at progress 0 the weight is xMax + yMax
        // / 4, which the walk below maps to (xMax, 0.75 yMax).
        currentWeight += offset;

        switch (type) {
            case 0:
                currentWeight += xMax / 1.5f;
                break;
            case 2:
                // Types 2 and 3 add half the perimeter, so they sit on the opposite side of the
                // border from types 1 and 0.
                currentWeight += yMax * 2;
                currentWeight += xMax * 2;
                break;
            case 3:
                currentWeight += yMax * 2;
                currentWeight += xMax * 2;
                currentWeight += xMax / 1.5f;
                break;
        }

        float result = max * 4;
        // One subtraction is enough: the largest weight, from type 3 at progress 1, is about 7.67
        // xMax + 6.25 yMax, which stays below two laps.
        if (currentWeight > result) {
            currentWeight = currentWeight - result;
        }

        // Walk clockwise along the edges: top, right, bottom, left, top.
        if (currentWeight <= xMax) {
            locationX = currentWeight;
            locationY = yMax;
        } else if (currentWeight <= max) {
            locationX = xMax;
            locationY = max - currentWeight;
        } else if (currentWeight <= yMax * 2 + xMax) {
            locationX = xMax;
            locationY = -(yMax - ((yMax * 2 + xMax) - currentWeight));
        } else if (currentWeight <= 2 * xMax + yMax * 2) {
            locationX = (2 * xMax + yMax * 2) - currentWeight;
            locationY = -yMax;
        } else if (currentWeight <= yMax * 2 + xMax * 3) {
            locationX = -(xMax - ((yMax * 2 + xMax * 3) - currentWeight));
            locationY = -yMax;
        } else if (currentWeight <= 3 * yMax + xMax * 3) {
            locationX = -xMax;
            locationY = -((3 * yMax + xMax * 3) - currentWeight);
        } else if (currentWeight <= xMax * 3 + yMax * 4) {
            locationX = -xMax;
            locationY = currentWeight - (3 * yMax + xMax * 3);
        } else if (currentWeight <= xMax * 4 + yMax * 4) {
            locationX = -((xMax * 4 + yMax * 4) - currentWeight);
            locationY = yMax;
        }

        // The edge point above moves with the clock; only this return, driven by the superclass
        // active time, decides the reset.
        return currentActiveTime >= activeTime;
    }

    @Override
    protected boolean isCustomAxisOfRotation() {
        // Types 0 and 1 use the axis that updatePosition sets for the current edge.
        switch (this.type) {
            case 0:
            case 1:
                return true;
            default:
                return (Object) this instanceof WillowParticle;
        }
    }

    @Override
    protected boolean isFixedWidth() {
        // Width is fixed on the top and bottom edges; exact equality works because the walk
        // assigns xMax and -xMax directly on the side edges.
        return locationX != xMax && locationX != -xMax;
    }

    @Override
    protected boolean isFlipX() {
        // The texture is mirrored horizontally only while on the left edge.
        return locationX == -xMax;
    }

    @Override
    protected boolean isFlipY() {
        // The texture is mirrored vertically only while on the top edge.
        return locationY == yMax;
    }

    @Override
    protected void initInterpolator() {
        // One linear instance serves X, Y, scale and alpha.
        LinearInterpolator interpolator = new LinearInterpolator();
        mXInterpolator = interpolator;
        mYInterpolator = interpolator;
        mScaleInterpolator = interpolator;
        mAlphaInterpolator = interpolator;

        // updateAngle multiplies this value by a per-type amplitude, so type 1 (25) gives 25 at
        // points valued 1 and -25 at points valued -1.
        mAngleInterpolator = new PolylineInterpolator(
                -1, 1,
                -1, -1, -1);
    }

    @Override
    protected void initMaxMinActiveTime() {
        // Equal bounds give every particle the same 8000-unit life.
        minActiveTime = 8000;
        maxActiveTime = 8000;
    }

    @Override
    protected void updateAngle() {
        float r;
        switch (type) {
            case 0:
                r = -20;
                break;
            case 1:
                r = 25;
                break;
            case 2:
                r = 10;
                break;
            case 3:
                r = -10;
                break;
            default:
                // Types outside 0 to 3 leave the angle unchanged.
                return;
        }
        this.angle = r * mAngleInterpolator.getInterpolation(currentProgress);
    }


    @Override
    protected void updatePosition() {
        // textureIndex of Left/Right and center texture is different
        if (locationY != yMax && locationY != -yMax) {
            // Points on the left or right edge use texture 1, points on the top or bottom use
            // texture 0, and corners count as top or bottom.
            if (locationX == xMax || locationX == -xMax) {
                textureIndex = 1;
            }
        } else {
            textureIndex = 0;
        }

        // Sizes are fractions of the shorter side; for a 1080 by 1920 view, type 0 gets 576, types
        // 1 and 3 get 720, and type 2 gets 360. Other types keep their previous size.
        switch (type) {
            case 0:
                // Texture size.
                fixedHeight = (int) (Math.min(width, height) * 1.6f / 3.0f);
                fixedWidth = (int) (Math.min(width, height) * 1.6f / 3.0f);
                break;
            case 1:
                // Texture size.
                fixedHeight = (int) (Math.min(width, height) * 2.0f / 3.0f);
                fixedWidth = (int) (Math.min(width, height) * 2.0f / 3.0f);
                break;
            case 2:
                // Texture size.
                fixedHeight = (int) (Math.min(width, height) * (1.0f / 3.0f));
                fixedWidth = (int) (Math.min(width, height) * (1.0f / 3.0f));
                break;
            case 3:
                // Texture size.
                fixedHeight = (int) (Math.min(width, height) * (2.0f / 3.0f));
                fixedWidth = (int) (Math.min(width, height) * (2.0f / 3.0f));
                break;
        }

        // Custom rotation axis.
        if (type == 0 || type == 1) {
            // The side edges are checked first, so at a corner the left or right axis wins; the
            // pivot sits inward by the texture's share of the extent on that axis.
            if (locationX == xMax) {
                customAxisStartX = (getTextureWidth() * 1.0f / width) * xMax;
                customAxisStartY = 0;
                customAxisEndX = customAxisStartX;
                customAxisEndY = 0;
            } else if (locationX == -xMax) {
                customAxisStartX = -(getTextureWidth() * 1.0f / width) * xMax;
                customAxisStartY = 0;
                customAxisEndX = customAxisStartX;
                customAxisEndY = 0;
            } else if (locationY == yMax) {
                customAxisStartX = 0;
                customAxisEndX = 0;
                customAxisStartY = (getTextureHeight() * 1.0f / height) * yMax;
                customAxisEndY = customAxisStartY;
            } else if (locationY == -yMax) {
                customAxisStartX = 0;
                customAxisEndX = 0;
                customAxisStartY = -(getTextureHeight() * 1.0f / height) * yMax;
                customAxisEndY = customAxisStartY;
            }
            // Every branch above ends with an axis that runs out of the screen plane through the
            // chosen pivot.
            customAxisEndZ = 1.0f;
        }

        // Final position of particle.
        x = locationX;
        y = locationY;
        if (locationX == xMax) {
            // Moves the particle inward by half the texture's width share; with a 200-wide texture
            // in a 1000-wide view and xMax 1, x becomes 0.9.
            x = (x - ((getTextureWidth() * 1.0f / width) * xMax / 2.0f));
        } else if (locationX == -xMax) {
            x = EffectHelpers.mulDivAdd(getTextureWidth() * 1.0f / width, xMax, 2.0f, x);
        }
        if (locationY == yMax) {
            // On the top edge the particle moves down by a third of the texture's height share,
            // and on the bottom edge mulDivAdd applies the matching third.
            y = (y - (getTextureHeight() * 1.0f / height) * yMax / 3.0f);
        } else if (locationY == -yMax) {
            y = EffectHelpers.mulDivAdd(getTextureHeight() * 1.0f / height, yMax, 3.0f, y);
        }
    }

    @Override
    protected void updateScale() {
        // Scale is always 1; size comes only from fixedWidth and fixedHeight.
        this.scale = 1.0f;
    }

}
