/*
 * Places a stationary decoration at one of seven anchored spots chosen by type, sized from the
 * shorter side of the view. It never resets, and the only random choice is the spin direction from
 * resetSpeedAngle. Types 0 and 1 stay unrotated, while types 2 to 6 rotate by half a degree per
 * update. Position is recomputed every frame from the texture size, so it follows any change in
 * width, height or texture.
 */
package com.aries.launcher.jalraro.particle;

public class TurpethParticle extends Particle{
    protected TurpethParticle(int[] srcTexId, int[] bgTexId, int[] maskTexId, int type, int[] bitmapSize, boolean is_3D) {
        super(srcTexId, bgTexId, maskTexId, type, bitmapSize, is_3D);
    }

    @Override
    protected boolean isFixedWidth() {
        return true;
    }

    @Override
    protected boolean needReset() {
        return false;
    }

    @Override
    protected void resetFixedWidth() {
        switch (type) {
            case 0:
                // Example on a 1080 by 1920 view: type 0 gives 540 and type 1 gives 469 after
                // truncation. Types outside 0 to 6 leave fixedWidth as it was.
                fixedWidth = (int) ((float)Math.min(width, height) / 2f);
                break;
            case 1:
                fixedWidth = (int) ((float) Math.min(width, height) / 2.3f);
                break;
            case 2:
            case 5:
                fixedWidth = (int) ((float) Math.min(width, height) / 8f);
                break;
            case 3:
            case 6:
                fixedWidth = (int) ((float) Math.min(width, height) / 6.5f);
                break;
            case 4:
                fixedWidth = (int) ((float) Math.min(width, height) / 8.5f);
                break;
        }
    }

    @Override
    protected void resetSpeedAngle() {
        speedAngle = mRandom.nextBoolean() ? 0.5f : -0.5f;
    }

    @Override
    protected void updateAngle() {
        switch (type) {
            case 0:
            case 1:
                angle = 0f;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                angle += speedAngle;
                // Snaps back to 0 once past a full turn in either direction, keeping the value
                // bounded.
                if (Math.abs(angle) > 360f) {
                    angle = 0f;
                }
                break;
        }
    }

    @Override
    protected void updatePosition() {
        switch (type) {
            case 0: {
                // Texture pixels over view pixels, times xMax, puts the texture size in the same
                // units as xMax. For example, texture 270 on width 1080 with xMax 1 gives x = 1 -
                // 0.25 * 0.875 = 0.78125, inset from the positive corner.
                x = xMax - getTextureWidth() * 1f / width * xMax * 7f / 8f;
                y = yMax - getTextureHeight() * 1f / height * yMax;
                break;
            }
            case 1: {
                // Mirrors type 0, measured from the negative corner.
                x = -xMax + getTextureWidth() * 1f / width * xMax * 7f / 8f;
                y = -yMax + getTextureHeight() * 1f / height * yMax;
                break;
            }
            case 2: {
                x = xMax - getTextureWidth() * 1.5f / width * xMax;
                y = yMax - getTextureHeight() * 3f / height * yMax;
                break;
            }
            case 3: {
                x = xMax - getTextureWidth() * 1.2f / width * xMax;
                y = yMax - getTextureHeight() * 4f / height * yMax;
                break;
            }
            case 4: {
                x = xMax - getTextureWidth() * 3.5f / width * xMax;
                y = yMax - getTextureHeight() * 1.5f / height * yMax;
                break;
            }
            case 5: {
                x = -xMax + getTextureWidth() * 0.8f / width * xMax;
                y = -yMax + getTextureHeight() * 3f / height * yMax;
                break;
            }
            case 6: {
                x = -xMax + getTextureWidth() * 1f / width * xMax;
                y = -yMax + getTextureHeight() * 1.2f / height * yMax;
                break;
            }
        }
    }

    @Override
    protected void updateScale() {
        scale = 1.0f;
    }
}
