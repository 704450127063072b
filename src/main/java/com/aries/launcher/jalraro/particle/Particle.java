/*
 * Animates one sprite in normalized screen space, where x runs from -xMax to xMax (xMax is the
 * width-to-height ratio) and y runs from -1 to 1. Each frame the caller passes the surface size to
 * update(). On the first call, update() runs init(). When flagRest is set or needReset() reports
 * true, it re-randomizes every start and end value through protected reset hooks. It then
 * interpolates position, scale, angle, projection angle and alpha from elapsed wall-clock time.
 * Subclasses change behaviour by overriding the hooks and the is* predicates. fadeIn() and
 * fadeOut() drive a separate 500 ms multiplier that getAlpha() applies.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.Random;

public class Particle {
    /**
     * Static, so every particle instance draws from one generator.
     */
    protected static final Random mRandom = new Random();

    /**
     * When true, a reset keeps the texture index chosen in the constructor instead of picking a
     * random one.
     */
    private boolean fixedTextureIndex;
    private boolean mFadeIn;
    private boolean mFadeOut;
    /**
     * Backdated by fadeIn/fadeOut so a fade continues from the current fade alpha rather than
     * restarting from 0 or 1.
     */
    private long mFadeStartTime;
    private long mPauseTime;

    /**
     * Cycle length in ms, drawn per reset by resetActiveTime; currentProgress is elapsed time
     * divided by this and is not clamped, so it can exceed 1.
     */
    protected int activeTime;
    protected float alpha = 1.0F;
    protected float axisX = 0.0F;
    protected float axisY = 0.0F;
    protected float axisZ = 1.0F;
    protected int currentActiveTime;
    protected float currentProgress;
    protected float customAxisEndX;
    protected float customAxisEndY;
    protected float customAxisEndZ;
    protected float customAxisStartX;
    protected float customAxisStartY;
    protected float customAxisStartZ;
    protected float directionAngle;
    protected float distanceAngle;
    protected float distanceScale;
    protected float distanceX;
    protected float distanceY;
    protected float gravityX;
    protected float gravityY;
    protected float speedAngle;
    protected float speedX;
    protected float speedY;
    protected float x;
    /**
     * Half the normalized width, equal to width/height; for example, 1080x1920 gives 0.5625.
     */
    protected float xMax;
    protected float y;
    protected float yMax;
    protected float z;
    protected float zMax;

    protected float angle;
    protected float endAngle;
    protected float endProjectionAngle;
    protected float endScale;
    protected float endX;
    protected float endY;
    protected float endZ;
    protected float projectionAngle;
    protected float startAngle;
    protected float startProjectionAngle;
    protected float startScale;
    protected float startX;
    protected float startY;
    protected float startZ;

    protected int fixedHeight;
    protected int fixedWidth;
    protected int height;
    protected int textureIndex;
    protected int maxWidth;
    protected int minWidth;
    protected int type;
    protected int width;

    protected Interpolator mAlphaInterpolator;
    protected Interpolator mAngleInterpolator;
    protected Interpolator mScaleInterpolator;
    protected Interpolator mXInterpolator;
    protected Interpolator mYInterpolator;
    protected Interpolator mZInterpolator;

    /**
     * Fade multiplier in [0, 1] that starts at 1, combined with alpha in getAlpha.
     */
    private float mFadeAlpha;
    /**
     * Starts true so the first update() randomizes all start and end values before anything is
     * drawn.
     */
    private boolean flagRest;
    private boolean isInit;

    protected float scale;
    protected RectF mBound;
    protected int[] textureHandle;
    protected int[] textureHeight;
    protected int[] textureWidth;
    protected int maxActiveTime;
    protected int minActiveTime;
    protected long startTime;

    /**
     * Start scale falls in [1, 4) and end scale in [0.5, 1), so the base particle shrinks over its
     * cycle.
     */
    protected void resetStartEndScale() {
        this.startScale = mRandom.nextFloat() * 3.0F + 1.0F;
        this.endScale = mRandom.nextFloat() * 0.5F + 0.5F;
    }

    protected void resetStartEndX() {
        // Both ends are uniform in [-xMax, xMax); with xMax 0.5625, each lands between about -0.56
        // and 0.56.
        this.startX = (mRandom.nextFloat() * 2.0F - 1.0F) * this.xMax;
        this.endX = (mRandom.nextFloat() * 2.0F - 1.0F) * this.xMax;
    }

    /**
     * Must be called once per frame. Storing the size first means init and every reset hook see
     * the current xMax, width and height.
     */
    public final void update(int width, int height) {
        this.xMax = (float) width / (float) height;
        this.yMax = 1.0F;
        this.zMax = 2.0F;
        this.width = width;
        this.height = height;
        if (!this.isInit) {
            init();
            this.isInit = true;
        }

        // needReset looks at x, y and scale from the previous frame, so a particle that left the
        // screen last frame is restarted here.
        if (needReset()) {
            flagRest = true;
        }

        if (flagRest) {
            float startScale;
            // Zeroing startTime makes the new cycle's clock start on this frame (see the stamp
            // below).
            this.startTime = 0L;
            resetActiveTime();
            resetFixedWidth();
            resetLimitWidth();
            resetFixedHeight();
            resetStartEndScale();
            startScale = this.endScale;
            float endScale = this.startScale;
            // Absolute difference; for example, a start scale of 3.0 and an end scale of 0.7 give
            // 2.3. The local variables are reused as scratch values for each distance.
            this.distanceScale = (startScale >= endScale) ? (startScale - endScale) : (endScale - startScale);
            resetStartEndPosition();
            startScale = this.endX;
            endScale = this.startX;
            this.distanceX = (startScale >= endScale) ? (startScale - endScale) : (endScale - startScale);
            startScale = this.endY;
            endScale = this.startY;
            this.distanceY = (startScale >= endScale) ? (startScale - endScale) : (endScale - startScale);
            resetStartEndAngle();
            startScale = this.endAngle;
            endScale = this.startAngle;
            this.distanceAngle = (startScale >= endScale) ? startScale - endScale : endScale - startScale;
            resetProjectionAngle();
            resetAlpha();
            resetSpeedAngle();
            resetSpeedX();
            resetSpeedY();
            resetCustomAxisOfRotation();
            resetAxis();
            if (!this.fixedTextureIndex) {
                resetTextureIndex();
            }
            this.flagRest = false;
        }

        // A zero start time marks a fresh cycle, set by the reset above or by default at
        // construction.
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }

        this.currentActiveTime = (int) (System.currentTimeMillis() - this.startTime);
        // Guards the division; if activeTime is 0, currentProgress keeps its previous value.
        if (this.activeTime > 0) {
            this.currentProgress = ((float) this.currentActiveTime / (float) this.activeTime);
        }

        updatePosition();
        updateScale();
        updateAngle();
        // Only subclasses that opt in get a projection angle; it shares the angle interpolator's
        // easing.
        if (isSupportProjectionRotation()) {
        	float progress = this.mAngleInterpolator.getInterpolation(this.currentProgress);
            this.projectionAngle = lerp(this.startProjectionAngle, this.endProjectionAngle, progress);
        }
        if (this.mFadeOut) {
            // Linear 500 ms ramp down; 250 ms after the start gives 0.5. The ramp clamps at 0 and
            // then stops the fade.
            this.mFadeAlpha = (1.0F - (float) (System.currentTimeMillis() - this.mFadeStartTime) / 500.0F);
            if (this.mFadeAlpha < 0.0F) {
                this.mFadeAlpha = 0.0F;
                this.mFadeOut = false;
            }
        }

        if (this.mFadeIn) {
            // Linear 500 ms ramp up, clamped at 1; 100 ms after the start gives 0.2.
            this.mFadeAlpha = ((float) (System.currentTimeMillis() - this.mFadeStartTime) / 500.0F);
            if (this.mFadeAlpha > 1.0F) {
                this.mFadeAlpha = 1.0F;
                this.mFadeIn = false;
            }
        }

        // Runs last, so subclass alpha may depend on progress computed above.
        updateAlpha();
    }

    /**
     * Type 0, no index table and no fixed index, so each reset picks a random texture.
     */
    protected Particle(int[] textureHandle, int[] textureWidth, int[] textureHeight) {
        this(textureHandle, textureWidth, textureHeight, 0, null, false);
    }

    protected Particle(int[] textureHandle, int[] textureWidth, int[] textureHeight, int imageIndex, int[] imageIndices, boolean fixedTextureIndex) {
        this.mFadeAlpha = 1.0F;
        this.flagRest = true;
        this.isInit = false;
        this.textureHandle = textureHandle;
        this.textureHeight = textureHeight;
        this.textureWidth = textureWidth;
        this.type = imageIndex;
        // imageIndex must be a valid position in imageIndices; that entry becomes the starting
        // texture index.
        if (imageIndices != null) {
        	this.textureIndex = imageIndices[imageIndex];
        }
        this.fixedTextureIndex = fixedTextureIndex;

        this.mBound = new RectF();
    }

    /**
     * Returns base unchanged when base >= offset; otherwise returns a uniform value in [base,
     * offset), for example 2 to 5 for base 2 and offset 5.
     */
    protected static float getRandomValue(float base, float offset) {
        if (base >= offset) {
            return base;
        }
        // Random value between base and offset
        return (offset - base) * mRandom.nextFloat() + base;
    }
    
    /**
     * Linear blend that is not clamped; lerp(1, 4, 0.5) gives 2.5, and a progress above 1
     * extrapolates past value1.
     */
    protected static float lerp(float value0, float value1, float progress) {
        return value0 * (1.0f - progress) + value1 * progress;
    }

    /**
     * Returns early only when the fade alpha is already 1. Otherwise it backdates the start so the
     * ramp resumes at the current value: at 0.3 the start is set 150 ms earlier, and the next
     * update yields 0.3 and rises from there.
     */
    public final void fadeIn() {
        if (this.mFadeAlpha == 1.0F) {
            return;
        }
        this.mFadeStartTime = (System.currentTimeMillis() - (long) (this.mFadeAlpha * 500.0F));
        this.mFadeIn = true;
        this.mFadeOut = false;
    }

    /**
     * Mirror of fadeIn: at a fade alpha of 0.8 the start is set 100 ms earlier, so the next update
     * yields 0.8 and falls.
     */
    public final void fadeOut() {
        if (this.mFadeAlpha == 0.0F) {
            return;
        }

        this.mFadeStartTime = (System.currentTimeMillis() - (long) ((1.0F - this.mFadeAlpha) * 500.0F));
        this.mFadeOut = true;
        this.mFadeIn = false;
    }

    /**
     * Subclass alpha times the fade multiplier.
     */
    public final float getAlpha() {
        return this.alpha * this.mFadeAlpha;
    }

    public final void getBound(RectF rect, float centerX, float centerY) {
        getBound(rect, centerX, centerY, 0.0F);
    }

    /**
     * The same box shrunk by padding on every side.
     */
    public final void getBound(RectF rect, float centerX, float centerY, float padding) {
        // Converting pixels to normalized units, texture width divided by surface width times xMax
        // gives half the box width. A 540 px texture on 1080x1920 gives 540/1080*0.5625 = 0.28125.
        // The top edge is centerY plus the half-height and the bottom edge is centerY minus it,
        // with padding moving each edge inward.
        rect.set(centerX - (getTextureWidth() * 1.0F / this.width * this.xMax) + padding,
                centerY + getTextureHeight() * 1.0F / this.height * this.yMax
                        - padding,
                centerX + (getTextureWidth() * 1.0F / this.width * this.xMax)
                        - padding,
                -(getTextureHeight() * 1.0F / this.height * this.yMax) + centerY
                        + padding);
    }

    /**
     * Picks one sizing mode, checked in this order: fixed width, then limited width, then fixed
     * height. Aspect ratio is preserved; a 200x100 texture with fixedWidth 400 gives 200. Returns
     * 0 without texture sizes, and textureIndex must be in range.
     */
    public int getTextureHeight() {
        if (this.textureHeight == null) {
            return 0;
        }
        int textureHeight = this.textureHeight[this.textureIndex];
        int textureWidth = this.textureWidth[this.textureIndex];
        if (isFixedWidth()) {
            if (this.fixedWidth > 0) {
                textureHeight = (int) (this.fixedWidth * 1.0F / textureWidth * textureHeight);
            }
        } else if (isLimitWidth()) {
            int maxWidth;
            // A width inside [minWidth, maxWidth] returns the raw height. Outside it, the height
            // scales by the clamped width; 300 px wide with maxWidth 200 scales the height by 2/3.
            if (textureWidth > this.maxWidth) {
                maxWidth = this.maxWidth;
            } else if (textureWidth < this.minWidth) {
                maxWidth = this.minWidth;
            } else {
                return textureHeight;
            }
            textureHeight = (int) (maxWidth * 1.0F / textureWidth * textureHeight);
        } else if (isFixedHeight()) {
            if (this.fixedHeight > 0) {
                textureHeight = this.fixedHeight;
            }
        }
        return textureHeight;
    }

    /**
     * Same mode order as getTextureHeight; a 200x100 texture with fixedHeight 50 gives a width of
     * 100.
     */
    public int getTextureWidth() {
        if (this.textureWidth == null) {
            return 0;
        }
        int textureWidth = this.textureWidth[this.textureIndex];
        int textureHeight = this.textureHeight[this.textureIndex];
        if (isFixedWidth()) {
            if (this.fixedWidth > 0) {
                textureWidth = this.fixedWidth;
            }
        } else if (isLimitWidth()) {
            int maxWidth;
            if (textureWidth > this.maxWidth) {
                maxWidth = this.maxWidth;
            } else if (textureWidth < this.minWidth) {
                maxWidth = this.minWidth;
            } else {
                return textureWidth;
            }
            textureWidth = maxWidth;
        } else if (isFixedHeight()) {
            if (this.fixedHeight > 0) {
                textureWidth = (int) (this.fixedHeight * 1.0F / textureHeight * textureWidth);
            }
        }
        return textureWidth;
    }

    /**
     * Same pixel-to-normalized conversion as getBound; 540 px on a 1080-wide surface with xMax
     * 0.5625 gives 0.28125.
     */
    protected final float getWidthPercentage(int width) {
        return width * 1.0F / this.width * this.xMax;
    }

    /**
     * Pixel height to normalized half-height. For example, 960 px on 1080x1920 gives 0.5.
     */
    protected final float getHeightPercentage(int height) {
        return height * 1.0F / this.height * this.yMax;
    }

    /**
     * Called once, from the first update, before the first reset. The interpolators it sets are
     * read on every frame afterwards.
     */
    protected void init() {
        initInterpolator();
        initMaxMinActiveTime();
    }

    /**
     * X and Z share one linear instance, and Y decelerates toward its end value. The alpha
     * interpolator is left for subclasses that need it.
     */
    protected void initInterpolator() {
        this.mXInterpolator = new LinearInterpolator();
        this.mYInterpolator = new LinearOutSlowInInterpolator();
        this.mZInterpolator = this.mXInterpolator;
        this.mScaleInterpolator = new LinearInterpolator();
        this.mAngleInterpolator = new LinearInterpolator();
    }

    /**
     * Together with resetActiveTime, this gives cycles of 3000 to 4999 ms.
     */
    protected void initMaxMinActiveTime() {
        this.maxActiveTime = 5000;
        this.minActiveTime = 3000;
    }

    /**
     * These instanceof checks tie sizing and rotation modes to specific subclasses rather than to
     * overrides.
     */
    protected boolean isCustomAxisOfRotation() {
        return this instanceof WillowParticle;
    }

    protected boolean isFixedHeight() {
        return this instanceof FanParticle;
    }

    protected boolean isFixedWidth() {
        return this instanceof LotusParticle;
    }

    protected boolean isFlipX() {
        return false;
    }

    protected boolean isFlipY() {
        return false;
    }

    protected boolean isLimitWidth() {
        return false;
    }

    protected boolean isSupportProjectionRotation() {
        return false;
    }

    /**
     * Restart when the particle is below the bottom edge or its scale has reached 0 or less.
     */
    protected boolean needReset() {
        return this.y < -this.yMax || this.scale <= 0.0F;
    }

    /**
     * Shifts startTime by the length of the pause so progress resumes where it stopped; 2000 ms
     * paused moves startTime 2000 ms later. A pauseTime of 0 leaves it unchanged.
     */
    public final void onResume(long pauseTime) {
        this.mPauseTime = pauseTime;
        if (this.mPauseTime != 0L) {
            this.startTime += (System.currentTimeMillis() - this.mPauseTime);
        }
        this.mPauseTime = 0L;
    }

    /**
     * Range is [min, max): 3000 + nextInt(2000) gives 3000 to 4999. Equal bounds fall to the else
     * branch and use min exactly.
     */
    protected void resetActiveTime() {
        int delta = this.maxActiveTime - this.minActiveTime;
        if (delta > 0) {
            this.activeTime = (this.minActiveTime + mRandom.nextInt(delta));
        } else {
            this.activeTime = this.minActiveTime;
        }
    }

    /**
     * The empty reset hooks here and below are called by update() during each reset, for
     * subclasses to fill in.
     */
    protected void resetAlpha() {
    }

    protected void resetAxis() {
        this.axisX = 0.0F;
        this.axisY = 0.0F;
        this.axisZ = 1.0F;
    }

    protected void resetCustomAxisOfRotation() {
    }

    protected void resetFixedHeight() {
    }

    protected void resetFixedWidth() {
    }

    protected void resetLimitWidth() {
    }

    /**
     * Both in [0, 360) degrees, independent of the rotation angle.
     */
    protected void resetProjectionAngle() {
        this.startProjectionAngle = (mRandom.nextFloat() * 360.0F);
    	this.endProjectionAngle = (mRandom.nextFloat() * 360.0F);
    }

    protected void resetSpeedAngle() {
    }

    protected void resetSpeedX() {
    }

    protected void resetSpeedY() {
    }

    protected void resetStartEndAngle() {
        this.startAngle = (mRandom.nextFloat() * 360.0F);
        this.endAngle = (mRandom.nextFloat() * 360.0F);
    }

    protected void resetStartEndPosition() {
        resetStartEndX();
        resetStartEndY();
        resetStartEndZ();
    }

    /**
     * The base path runs from the top edge to the bottom edge.
     */
    protected void resetStartEndY() {
        this.startY = this.yMax;
        this.endY = -this.yMax;
    }

    protected void resetStartEndZ() {
        this.startZ = 0.0F;
        this.endZ = 0.0F;
    }

    /**
     * Uniform over [0, textureHandle.length); with no handles, the current index is kept.
     */
    protected void resetTextureIndex() {
        if (this.textureHandle == null) {
            return;
        }
        this.textureIndex = mRandom.nextInt(this.textureHandle.length);
    }

    /**
     * The array needs at least three elements because the third one is read.
     */
    public void setGravityValues(float[] vector) {
        this.gravityX = vector[0];
        this.gravityY = vector[1];
        float gravityZ = vector[2];
    }

    /**
     * The base alpha is constant; fading is applied separately in getAlpha.
     */
    protected void updateAlpha() {
        this.alpha = 1.0F;
    }
    
    protected void updateAngle() {
        final float progress = this.mAngleInterpolator.getInterpolation(this.currentProgress);
        this.angle = lerp(this.startAngle, this.endAngle, progress);
    }

    /**
     * Separate X and Y interpolators bend the path, for example linear sideways drift with a
     * decelerating fall. Z is updated only when a Z interpolator exists.
     */
    protected void updatePosition() {
        float progressX = this.mXInterpolator.getInterpolation(this.currentProgress);
        float progressY = this.mYInterpolator.getInterpolation(this.currentProgress);
        this.x = lerp(this.startX, this.endX, progressX);
        this.y = lerp(this.startY, this.endY, progressY);
        if (this.mZInterpolator != null) {
        	float progressZ = this.mZInterpolator.getInterpolation(this.currentProgress);
            this.z = lerp(this.startZ, this.endZ, progressZ);
        }
    }

    protected void updateScale() {
        float progress = this.mScaleInterpolator.getInterpolation(this.currentProgress);
        this.scale = lerp(this.startScale, this.endScale, progress);
    }
}
