/*
 * Base particle holding start and end values for position, alpha, scale and rotation, which
 * subclasses fill through the randomize hooks. The update methods turn these into current values
 * by passing elapsedFraction through a per-property interpolator and lerping between start and
 * end. initialize creates those interpolators and the lifetime bounds that randomizeLifetime draws
 * from. Frame size queries read the widths and heights arrays at frameIndex, and computeBounds,
 * toScaledX and toScaledY turn those pixel sizes into the units of speed and size.
 */
package app.animation;

import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.physics.GaussianRandom;

import java.util.Random;

public abstract class Particle {

    /**
     * One generator shared by every particle and by the static randomInRange, so all draws come
     * from a single sequence.
     */
    public static final Random random = new Random();

    public final int variant;
    public final RectF bounds;
    /**
     * frames, widths and heights are parallel arrays indexed by frameIndex; the size getters read
     * widths and heights at the same index.
     */
    public final int[] frames;
    public final int[] heights;
    public final int[] widths;
    public final boolean wrapping;

    public int minLifetime;
    public int maxLifetime;

    public int width;
    public int height;

    public long startTime;
    public long durationTime;
    public long delayTime;

    public float hue = 0;

    public float startAlpha;
    public float endAlpha;
    public float alpha;

    public boolean fadeEnabled = true;

    public int age;
    public int lifetime;

    public float tiltX;
    public float tiltY;

    public float rotation;
    public float startRotation;
    public float endRotation;

    public float alphaScale = 1f;

    public float elapsedFraction;
    public int frameIndex;
    public Interpolator xInterpolator;
    public Interpolator yInterpolator;
    public Interpolator scaleInterpolator;
    public Interpolator rotationInterpolator;
    public Interpolator easeInterpolator;
    public Interpolator alphaInterpolator;
    public float anchorY;
    public float anchorX;

    public float pivotX;
    public float alphaRange;
    public float size;
    public float speed;
    public int fixedSize;
    public float saturation = 0;
    public float brightness = 1;
    public float startScale;
    public float endScale;
    public float scale;
    public float startX;
    public float endX;
    public float positionX;
    public float positionY;
    public float startY;
    public float endY;
    public int targetHeight;
    public float positionWobbleY;
    public float rotationWobble;
    public float scaleWobble;
    public boolean mirrorX;
    public boolean mirrorY;
    public float easedTime = 1;
    public int minLimit;
    public int maxLimit;
    public boolean pinned = false;
    public float fieldX;
    public float fieldY;
    public float fieldRotation;
    public float fieldScale;
    public float fieldAlpha;
    public float offsetX;
    public float offsetY;
    public float offsetRotation;
    public float offsetScale;
    public float depth;

    public Particle(int[] frames, int[] widths, int[] heights) {
        this(frames, widths, heights, 0, null, false);
    }

    /**
     * When frameOffsets is given, the starting frame is frameOffsets[variant]; otherwise
     * frameIndex stays 0. The three-argument constructor passes variant 0, no offsets and no
     * wrapping.
     */
    public Particle(int[] frames, int[] widths, int[] heights, int variant, int[] frameOffsets, boolean wrapping) {
        this.frames = frames;
        this.heights = heights;
        this.widths = widths;
        this.variant = variant;
        if (frameOffsets != null) {
            frameIndex = frameOffsets[variant];
        }
        this.wrapping = wrapping;
        bounds = new RectF();
    }

    public static float randomInRange(float min, float max) {
        // An empty or reversed range returns min without a random draw, e.g. randomInRange(0, 0)
        // gives 0.
        if (min >= max) return min;
        return android.support.v4.media.SharedHelpers.blend(max, min, random.nextFloat(), min);
    }

    /**
     * Amount 0 gives start and 1 gives stop, e.g. lerp(0, 360, 0.25) = 90; amounts outside [0, 1]
     * extrapolate.
     */
    public static float lerp(float start, float stop, float amount) {
        return stop * amount + (1.0F - amount) * start;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onFinish() {

    }

    public void randomizeRotation() {
        startRotation = random.nextFloat() * 360;
        endRotation = random.nextFloat() * 360;
    }

    /**
     * Speed runs before position so a position override can read state that the speed step set.
     */
    public void initializeMotion() {
        randomizeSpeed();
        randomizePosition();
        randomizeAlpha();
    }

    public void randomizeScale() {
        startScale = GaussianRandom.nextFloat(random, 3, 1);
        endScale = GaussianRandom.nextFloat(random, .5f, .5f);
    }

    public void randomizeSpeed() {
        startX = androidx.core.graphics.CommonHelpers.randomSpread(random, 2, 1) * speed;
        endX = androidx.core.graphics.CommonHelpers.randomSpread(random, 2, 1) * speed;
    }

    public void randomizePosition() {
        startY = size;
        endY = -size;
    }

    public void randomizeAlpha() {
        startAlpha = 0;
        endAlpha = 0;
    }

    public void randomizeFrame() {
        if (frames == null) return;
        // Picks uniformly among all frames; a null frames array leaves frameIndex unchanged.
        frameIndex = random.nextInt(frames.length);
    }

    public void setAnchor(float[] config) {
        anchorX = config[0];
        anchorY = config[1];
        // the third value is read but not used
        float z = config[2];
    }

    public void resetEase() {
        easedTime = 1;
    }

    public void updateRotation() {
        float t = rotationInterpolator.getInterpolation(elapsedFraction);
        rotation = lerp(startRotation, endRotation, t);
    }

    /**
     * Alpha is refreshed only when an alpha interpolator exists. With the default setup it shares
     * the X curve, so alpha and X progress in step.
     */
    public void updatePositionAndAlpha() {
        float tx = xInterpolator.getInterpolation(elapsedFraction);
        float ty = yInterpolator.getInterpolation(elapsedFraction);
        positionX = lerp(startX, endX, tx);
        positionY = lerp(startY, endY, ty);
        if (alphaInterpolator != null) {
            float t = alphaInterpolator.getInterpolation(elapsedFraction);
            alpha = lerp(startAlpha, endAlpha, t);
        }
    }

    public void updateScale() {
        float t = scaleInterpolator.getInterpolation(elapsedFraction);
        scale = lerp(startScale, endScale, t);
    }

    public abstract boolean isFinished();

    public final void computeBounds(RectF bounds, float x, float y) {
        // Pixel sizes are mapped into particle units with width onto speed and height onto size,
        // e.g. a 50-pixel frame in a 500-pixel width with speed 2 gives a half-width of 0.2. The
        // rectangle spans plus and minus those half-sizes around (x, y), with top holding y + h.
        float w = getFrameWidth() * 1f / width * speed;
        float h = getFrameHeight() * 1f / height * size;
        bounds.set(x - w - 0, h + y - 0, w + x - 0, -h + y - 0);
    }

    public final float toScaledY(int y) {
        return (float) y / height * size;
    }

    /**
     * Circle types scale height by targetHeight / width to keep the aspect ratio (w 40, h 20,
     * targetHeight 80 gives 40) and use the raw height when targetHeight is not positive.
     * Fixed-frame types clamp width to [minLimit, maxLimit] and scale height by the same factor (w
     * 200, h 100, maxLimit 150 gives 75). Flip types with a positive fixedSize return it directly.
     * Scaled results are truncated to int.
     */
    public int getFrameHeight() {
        if (heights == null) return 0;
        int h = heights[frameIndex];
        int w = widths[frameIndex];
        int target;
        if (isCircleType()) {
            target = targetHeight;
            if (target <= 0) {
                return h;
            }
        } else if (hasFixedFrame()) {
            if (w > maxLimit) {
                target = maxLimit;
            } else if (w < minLimit) {
                target = minLimit;
            } else {
                return h;
            }
        } else {
            if (isFlipType() && fixedSize > 0) {
                return fixedSize;
            }
            return h;
        }
        return (int) ((float) target / w * h);
    }

    /**
     * Mirrors getFrameHeight so both dimensions share one scale factor: circle types use
     * targetHeight, fixed-frame types the clamped width, and flip types with fixedSize scale width
     * by fixedSize / height.
     */
    public int getFrameWidth() {
        if (widths == null) return 0;
        int w = widths[frameIndex];
        int h = heights[frameIndex];
        if (isCircleType()) {
            return targetHeight > 0 ? targetHeight : w;
        }
        if (hasFixedFrame()) {
            if (w > maxLimit) {
                return maxLimit;
            }
            if (w < minLimit) {
                return minLimit;
            }
            return w;
        }
        if (isFlipType() && fixedSize > 0) {
            return (int) ((float) fixedSize / h * w);
        }
        return w;
    }

    public final float toScaledX(int x) {
        return (float) x / width * speed;
    }

    /**
     * Must run before any update method, since those dereference the interpolators created here.
     * It must also run before randomizeLifetime, which reads the bounds set by initDurations.
     */
    public void initialize() {
        initInterpolators();
        initDurations();
    }

    public void initInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearOutSlowInInterpolator();
        alphaInterpolator = xInterpolator;
        scaleInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
    }

    public void initDurations() {
        maxLifetime = 5000;
        minLifetime = 3000;
    }

    public boolean isSticky() {
        return this instanceof SpinParticle;
    }

    public boolean isLooping() {
        return false;
    }

    public boolean isLineType() {
        return this instanceof SpinGrowAnimation;
    }

    public boolean isFlipType() {
        return this instanceof BorderAnimator;
    }

    public boolean isCircleType() {
        return this instanceof FixedAnimator;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean hasFixedFrame() {
        return false;
    }

    public void randomizeLifetime() {
        // Draws from [minLifetime, maxLifetime), e.g. 3000 and 5000 give 3000 to 4999; if max is
        // not above min, lifetime is exactly minLifetime.
        lifetime = maxLifetime - minLifetime > 0 ? random.nextInt(maxLifetime - minLifetime) + minLifetime : minLifetime;
    }

    public void onReset() {

    }

    public void resetColor() {
        hue = 0;
        saturation = 0;
        brightness = 1;
    }

    public void onBegin() {
    }

    public void onEnd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void randomizeTilt() {
        tiltX = random.nextFloat() * 360;
        tiltY = random.nextFloat() * 360;
    }
}
