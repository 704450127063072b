/*
 * Shows one centered picture, half the shorter screen side in size, that turns a full circle over
 * a fixed 60 s cycle. The direction alternates each cycle, the texture advances in order, and
 * alpha follows a trapezoid curve over the cycle. When a cycle ends, needReset raises a flag that
 * the caller reads to know the texture changed, and setNeedChangeTexture() lowers it.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class PictureDiscParticle extends Particle {
    private boolean flip;
    private boolean needChangeTexture;

    protected PictureDiscParticle(int[] handle, int[] width, int[] height) {
        super(handle, width, height);
        this.flip = true;
        this.needChangeTexture = true;
    }

    /**
     * On 1080x1920 this gives 540 px; the texture's own size and the sizing modes are ignored.
     */
    public final int getTextureHeight() {
        return Math.min(this.width, this.height) / 2;
    }

    public final int getTextureWidth() {
        return Math.min(this.width, this.height) / 2;
    }

    protected final void initInterpolator() {
        this.mXInterpolator = new LinearInterpolator();
        this.mYInterpolator = new LinearInterpolator();

        this.mScaleInterpolator = new AccelerateDecelerateInterpolator();
        this.mAngleInterpolator = new AccelerateDecelerateInterpolator();
        this.mAlphaInterpolator = new TrapezoidInterpolator(0.033333335F);
    }

    /**
     * Equal bounds make resetActiveTime use exactly 60000 ms.
     */
    protected final void initMaxMinActiveTime() {
        this.maxActiveTime = 60000;
        this.minActiveTime = 60000;
    }

    public final boolean isNeedChangeTexture() {
        return this.needChangeTexture;
    }

    /**
     * Elapsed time reaching activeTime ends the cycle and marks the texture as changed.
     */
    protected final boolean needReset() {
        boolean reset = false;
        if (this.currentActiveTime >= activeTime) {
        	 reset = true;
        }
        if (reset) {
            this.needChangeTexture = true;
        }
        return reset;
    }

    protected final void resetAxis() {
        this.axisX = 0.0F;
        this.axisY = 0.0F;
        this.axisZ = 1.0F;
    }

    /**
     * flip starts true, so the first cycle turns 0 to 360, the next 360 to 0, and so on.
     */
    protected final void resetStartEndAngle() {
        this.startAngle = this.flip ? 0.0F : 360.0F;
        this.endAngle = this.flip ? 360.0F : 0.0F;
        this.flip = (!this.flip);
    }

    /**
     * Fixed at x 0 and y yMax/2 (0.5). mBound is refreshed here for the current surface size.
     */
    protected final void resetStartEndPosition() {
        this.startX = (this.endX = 0.0f);
        this.startY = (this.endY = this.yMax / 2.0F);
        
        getBound(this.mBound, endX , endY);
    }

    protected final void resetStartEndScale() {
        this.endScale = 1.0F;
        this.startScale = 1.0F;
    }

    protected final void resetStartEndX() {}

    /**
     * Steps through textures in order and wraps. The first reset runs at the first update, so with
     * three textures the order from the initial 0 is 1, 2, 0, 1.
     */
    protected final void resetTextureIndex() {
        if (this.textureHandle == null) {
            return;
        }
        this.textureIndex += 1;
        if (this.textureIndex >= this.textureHandle.length) {
            this.textureIndex = 0;
        }
    }

    public final void setNeedChangeTexture() {
        this.needChangeTexture = false;
    }

    protected final void updateAlpha() {
        this.alpha = this.mAlphaInterpolator.getInterpolation(this.currentProgress);
    }

    /**
     * Empty, so scale is never interpolated for this particle.
     */
    protected final void updateScale() {}
}
