/*
 * Draws a row of hanging pictures that swing like a Newton's cradle and fade in or out as launcher
 * pages change. setJalraRoItem decodes one bitmap per saved picture path and sets the ball count.
 * onSurfaceChanged supplies the size, and initBalls lays out the pivot points from both. Each draw
 * call advances a 4000 ms cycle through an interpolator, turns the result into per-ball angles in
 * updateSwingAngle, steps the fade alpha and paints strings and rotated bitmaps. onPageChange
 * picks fadeIn or fadeOut, handleClick opens an image viewer when a visible ball is tapped, and
 * release must be the last call since it nulls the shared state.
 */
package com.aries.launcher.jalraro.newtoncradle;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.liveEffect.JalraRoItem;
import com.aries.launcher.jalraro.PolylineInterpolator;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import com.aries.launcher.jalraro.Program;

public final class NewtonCradle extends Program {
    private int mBallWidth;
    private ArrayList<Ball> mBalls;
    private ArrayList<Bitmap> mBitmaps;
    private Context mContext;
    private int mCount;
    /**
     * Only one of mFadeIn and mFadeOut is set at a time; mFadeAlpha (0 to 1) is recomputed from
     * mFadeStartTime on each draw while either is set.
     */
    private boolean mFadeIn;
    private float mFadeAlpha;
    private long mFadeStartTime;
    private boolean mFadeOut;
    private int mHeight;
    private PolylineInterpolator mInterpolator;
    private PolylineInterpolator mInterpolator2;
    /**
     * String length in pixels, reset to a fifth of the surface height by initBalls.
     */
    private int mLineHeight;
    private Matrix mMatrix;
    private NewtonCradleItem mNewtonCradleItem;
    private Paint mPaint;
    private Random mRandom;
    private float mScale;
    /**
     * Zero means the swing cycle has not started; draw stamps the current time on the next frame.
     */
    private long mStartTime;
    private int mWidth;

    /**
     * startX/startY is the top of the string, centerX/centerY the ball centre, and bound the
     * square tap area. swingAngle is in degrees, and a positive angle places the ball left of its
     * pivot. right is true while the angle is decreasing, that is, while the ball moves rightward.
     */
    final class Ball {
        public RectF bound = new RectF();
        public float centerX;
        public float centerY;
        private boolean right = false;
        public float shakeStep = 0.1f;
        public float startX;
        public float startY;
        public float swingAngle;

        /**
         * Jiggles a middle ball between about -2 and +2 degrees: the direction flips only after
         * the angle passes a limit, then it moves by shakeStep per frame. For example, with a step
         * of 0.1 an angle of 2.05 turns and becomes 1.95.
         */
        public final void updateShakeAngle() {
            float angle = this.swingAngle;
            if (angle > 2.0f) {
                this.right = false;
            } else if (angle < -2.0f) {
                this.right = true;
            }
            if (this.right) {
                this.swingAngle = angle + this.shakeStep;
            } else {
                this.swingAngle = angle - this.shakeStep;
            }
        }
    }

    @Override
    public final void onSurfaceCreated() {
    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        // Rebuilding only on a real size change keeps repeated callbacks from resetting the
        // layout.
        if (this.mWidth != width || this.mHeight != height) {
            this.mWidth = width;
            this.mHeight = height;
            initBalls();
        }
    }

    @Override
    public final void handleClick(float x, float y, int[] offset) {
        boolean hit;
        // The offset converts the tap from screen coordinates into the drawing's own coordinates,
        // the same space as each ball's bound.
        float localX = x - ((float) offset[0]);
        float localY = y - ((float) offset[1]);
        // A fully faded effect (alpha 0) ignores taps; otherwise the tap counts only if it lands
        // inside some ball's bound.
        if (this.mFadeAlpha != 0.0f) {
            hit = true;
        } else {
            hit = false;
        }
        if (hit && this.mFadeAlpha != 0.0f) {
            int i = 0;
            boolean hitBall = false;
            while (true) {
                if (i >= this.mBalls.size()) {
                    break;
                } else if (this.mBalls.get(i).bound.contains(localX, localY)) {
                    hitBall = true;
                    break;
                } else {
                    i++;
                }
            }
            hit = hitBall;
        }
        if (hit) {
            Context context = this.mContext;
            // An implicit VIEW intent for any image type with no data; a failure to find a handler
            // is swallowed.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setAction("android.intent.action.VIEW");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // no activity available to view images
            }
        }
    }

    public NewtonCradle(Context context) {
        this.mLineHeight = 600;
        this.mCount = 5;
        this.mStartTime = 0;
        this.mScale = 1.0f;
        this.mFadeAlpha = 1.0f;
        this.mContext = context;
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mBalls = new ArrayList<>();
        this.mBitmaps = new ArrayList<>();
        this.mMatrix = new Matrix();
        this.mRandom = new Random();
        // Drives several balls: the values pass 0, 1, 0, -1, 0 over one cycle, and indices 0 to 3
        // give each span its own easing, alternating decelerate and accelerate.
        this.mInterpolator = new PolylineInterpolator(0.0f, 1.0f, 0.0f, -1.0f, 0.0f);
        this.mInterpolator.setInterpolator(new DecelerateInterpolator(), 0);
        this.mInterpolator.setInterpolator(new AccelerateInterpolator(), 1);
        this.mInterpolator.setInterpolator(new DecelerateInterpolator(), 2);
        this.mInterpolator.setInterpolator(new AccelerateInterpolator(), 3);
        // A single ball instead swings from -1 to 1 and back, so it crosses both sides of its
        // pivot.
        this.mInterpolator2 = new PolylineInterpolator(-1.0f, 1.0f, -1.0f);
        this.mInterpolator2.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public final void release() {
        this.mContext = null;
        this.mBitmaps.clear();
        this.mBitmaps = null;
        this.mBalls.clear();
        this.mBalls = null;
        this.mInterpolator2 = null;
        this.mInterpolator = null;
        this.mPaint = null;
        this.mMatrix = null;
    }

    private void initBalls() {
        int startOffset;
        int width = this.mWidth;
        // Layout needs a nonzero size and at least one picture; otherwise the existing ball list
        // is left as it is.
        if (width > 0 && this.mHeight > 0 && this.mCount != 0) {
            // Example: height 2000 gives mLineHeight 400 and, at scale 1.0, a ballWidth of
            // (int)(400 × 0.41666666) = 166.
            this.mLineHeight = this.mHeight / 5;
            int ballWidth = (int) ((((float) this.mLineHeight) * 0.41666666f) * this.mScale);
            // Rebuilding is skipped when neither the count nor the ball width changed.
            if (this.mCount != this.mBalls.size() || this.mBallWidth != ballWidth) {
                this.mBallWidth = ballWidth;
                this.mBalls.clear();
                int count = this.mCount;
                // center the row of balls horizontally
                if (count > 1) {
                    // Pivots sit one ball width apart. Example: width 1080, five balls of width
                    // 166 give (1080 − 664) / 2 = 208, so the pivots are at 208, 374, 540, 706 and
                    // 872, and the middle one sits at width / 2.
                    startOffset = ((this.mWidth - (this.mBallWidth * (count - 1))) / 2) + 0;
                } else {
                    startOffset = (width / 2) + 0;
                }
                for (int index = 0; index < this.mCount; index++) {
                    Ball ball = new Ball();
                    ball.startX = (float) (startOffset + (this.mBallWidth * index));
                    ball.startY = (float) 0;
                    ball.centerX = ball.startX;
                    // New balls start at rest, hanging straight down one string length below the
                    // pivot.
                    ball.centerY = ball.startY + ((float) this.mLineHeight);
                    this.mBalls.add(ball);
                }
            }
        }
    }

    @Override
    public final void setJalraRoItem(JalraRoItem jalraRoItem) {
        // The item must be a NewtonCradleItem or the cast throws.
        this.mNewtonCradleItem = (NewtonCradleItem) jalraRoItem;
        String[] picturePaths = this.mNewtonCradleItem.getPicturePaths(this.mContext);
        // A null or empty path list keeps the previously loaded bitmaps and count.
        if (picturePaths != null && picturePaths.length >= 1) {
            this.mBitmaps.clear();
            for (int i = 0; i < picturePaths.length; i++) {
                // Paths whose file is missing or does not decode are skipped, so mCount is the
                // number of bitmaps actually decoded.
                if (new File(picturePaths[i]).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePaths[i]);
                    if (bitmap != null) {
                        this.mBitmaps.add(bitmap);
                    }
                }
            }
            this.mCount = this.mBitmaps.size();
            initBalls();
        }
        // A scale change alters ballWidth, which makes initBalls rebuild the row.
        float scale = this.mNewtonCradleItem.getScale(this.mContext);
        if (this.mScale != scale) {
            this.mScale = scale;
            initBalls();
        }
    }

    @Override
    public final void onPageChange(int page, int currentPage) {
        Context context = this.mContext;
        NewtonCradleItem newtonCradleItem = this.mNewtonCradleItem;
        // A preference of -2 shows the effect on every page, -1 only on the current page, and any
        // other value only on that page index.
        int prefPictureEffectDisplayScreen = JalraRoHelper.getPictureDisplayScreen(context, newtonCradleItem.getName());
        if (prefPictureEffectDisplayScreen == -2) {
            fadeIn();
        } else if (prefPictureEffectDisplayScreen == -1) {
            if (page == currentPage) {
                fadeIn();
            } else {
                fadeOut();
            }
        } else if (prefPictureEffectDisplayScreen == page) {
            fadeIn();
        } else {
            fadeOut();
        }
    }

    private void updateSwingAngle(float progress) {
        // The interpolated value is scaled to degrees, so 1 gives 15° and -1 gives -15°.
        float angle = 15.0f * progress;
        boolean right = true;
        // The one-ball path reads mBalls.get(0), so initBalls must already have built the list.
        if (this.mCount == 1) {
            Ball ball = this.mBalls.get(0);
            if (ball.swingAngle - angle <= 0.0f) {
                right = false;
            }
            ball.right = right;
            ball.swingAngle = angle;
            // Pendulum position from the pivot. Example: L = 400 and 15° give centerX = startX −
            // 103.5 and centerY = startY + 386.4.
            ball.centerX = (float) (((double) ball.startX) - (((double) this.mLineHeight) * Math.sin(((double) (angle / 180.0f)) * 3.141592653589793d)));
            ball.centerY = (float) (((double) ball.startY) + (((double) this.mLineHeight) * Math.cos(((double) (angle / 180.0f)) * 3.141592653589793d)));
            ball.bound.set(ball.centerX - (((float) this.mBallWidth) / 2.0f), ball.centerY - (((float) this.mBallWidth) / 2.0f), ball.centerX + (((float) this.mBallWidth) / 2.0f), ball.centerY + (((float) this.mBallWidth) / 2.0f));
            return;
        }
        for (int i = 0; i < this.mBalls.size(); i++) {
            Ball ball = this.mBalls.get(i);
            float ballAngle;
            // The first ball only takes positive angles, swinging left away from the row. The last
            // ball only takes negative ones, swinging right. Together they alternate each cycle.
            if (i < 1) {
                // first ball only swings to one side
                ballAngle = Math.max(0.0f, angle);
                ball.right = ball.swingAngle - ballAngle > 0.0f;
                ball.swingAngle = ballAngle;
            } else if (i < this.mBalls.size() - 1) {
                ball.updateShakeAngle();
                ballAngle = ball.swingAngle;
            } else {
                // last ball only swings to the other side
                ballAngle = Math.min(0.0f, angle);
                ball.right = ball.swingAngle - ballAngle > 0.0f;
                ball.swingAngle = ballAngle;
            }
            ball.centerX = (float) (((double) ball.startX) - (((double) this.mLineHeight) * Math.sin(((double) (ballAngle / 180.0f)) * 3.141592653589793d)));
            ball.centerY = (float) (((double) ball.startY) + (((double) this.mLineHeight) * Math.cos(((double) (ballAngle / 180.0f)) * 3.141592653589793d)));
            ball.bound.set(ball.centerX - (((float) this.mBallWidth) / 2.0f), ball.centerY - (((float) this.mBallWidth) / 2.0f), ball.centerX + (((float) this.mBallWidth) / 2.0f), ball.centerY + (((float) this.mBallWidth) / 2.0f));
        }
        // Second pass over the middle balls only. It runs after every position is updated so the
        // distance checks use this frame's centres.
        for (int i = 1; i < this.mBalls.size() - 1; i++) {
            Ball ball = this.mBalls.get(i);
            float abs = Math.abs(this.mBalls.get(0).swingAngle);
            float abs2 = Math.abs(this.mBalls.get(this.mBalls.size() - 1).swingAngle);
            // While both end balls are within 1° of rest, each middle ball gets a fresh random
            // shake step.
            if (abs < 1.0f && abs2 < 1.0f) {
                ball.shakeStep = EffectHelpers.randomFrom(this.mRandom, 0.03f, 0.02f);
            }
            // The pass runs left to right, so a rightward push can cascade through several
            // touching balls in one frame. The new direction takes effect in the next
            // updateShakeAngle.
            Ball previous = i - 1 >= 0 ? this.mBalls.get(i - 1) : null;
            Ball next = i + 1 < this.mBalls.size() ? this.mBalls.get(i + 1) : null;
            if (previous != null && next != null) {
                // middle balls take the direction of a touching neighbour
                if (Math.hypot((double) (ball.centerX - previous.centerX), (double) (ball.centerY - previous.centerY)) <= ((double) this.mBallWidth) && previous.right) {
                    ball.right = true;
                } else if (Math.hypot((double) (ball.centerX - next.centerX), (double) (ball.centerY - next.centerY)) <= ((double) this.mBallWidth) && !next.right) {
                    ball.right = false;
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.mStartTime == 0) {
            this.mStartTime = System.currentTimeMillis();
        }
        long currentTimeMillis = System.currentTimeMillis() - this.mStartTime;
        // After 4000 ms the cycle restarts: this frame uses progress 0, and the next frame stamps
        // a new start time.
        if (currentTimeMillis > 4000) {
            this.mStartTime = 0;
            currentTimeMillis = 0;
        }
        float progress = ((float) currentTimeMillis) / 4000.0f;
        PolylineInterpolator polylineInterpolator = this.mInterpolator;
        if (this.mCount == 1) {
            polylineInterpolator = this.mInterpolator2;
        }
        updateSwingAngle(polylineInterpolator.getInterpolation(progress));
        if (this.mFadeOut) {
            // Example: 250 ms into a fade-out gives alpha 0.5; values are clamped at 0 or 1, which
            // also ends the fade.
            this.mFadeAlpha = 1.0f - (((float) (System.currentTimeMillis() - this.mFadeStartTime)) / 500.0f);
            if (this.mFadeAlpha < 0.0f) {
                this.mFadeAlpha = 0.0f;
                this.mFadeOut = false;
            }
        }
        if (this.mFadeIn) {
            this.mFadeAlpha = ((float) (System.currentTimeMillis() - this.mFadeStartTime)) / 500.0f;
            if (this.mFadeAlpha > 1.0f) {
                this.mFadeAlpha = 1.0f;
                this.mFadeIn = false;
            }
        }
        if (this.mBitmaps.size() != 0) {
            for (int i = 0; i < this.mBalls.size(); i++) {
                Ball ball = this.mBalls.get(i);
                this.mPaint.setColor(Color.GRAY);
                this.mPaint.setAlpha((int) (this.mFadeAlpha * 255.0f));
                canvas.drawLine(ball.startX, ball.startY, ball.centerX, ball.centerY, this.mPaint);
                // Bitmaps are drawn only while their count matches the ball count; otherwise only
                // the strings appear.
                if (this.mBitmaps.size() == this.mBalls.size()) {
                    int width = this.mBitmaps.get(i).getWidth();
                    int height = this.mBitmaps.get(i).getHeight();
                    // Scales the picture so its width equals the ball width, rotates it by the
                    // swing angle about its scaled centre, then moves that centre onto the ball
                    // centre. Example: a 500 px wide picture and ballWidth 166 give scale 0.332.
                    float scale = (((float) this.mBallWidth) / ((float) width)) + 0.0f;
                    float halfWidth = (((float) width) * scale) / 2.0f;
                    float halfHeight = (((float) height) * scale) / 2.0f;
                    this.mMatrix.setScale(scale, scale);
                    this.mMatrix.postRotate(ball.swingAngle, halfWidth, halfHeight);
                    this.mMatrix.postTranslate(ball.centerX - halfWidth, ball.centerY - halfHeight);
                    canvas.drawBitmap(this.mBitmaps.get(i), this.mMatrix, this.mPaint);
                }
            }
        }
    }

    public final void fadeIn() {
        if (this.mFadeAlpha != 1.0f) {
            // Backdating the start time by the current alpha lets a reversed fade continue
            // smoothly. Example: alpha 0.4 sets the start 200 ms back, so the next draw computes
            // 0.4 again.
            this.mFadeStartTime = System.currentTimeMillis() - ((long) (this.mFadeAlpha * 500.0f));
            this.mFadeIn = true;
            this.mFadeOut = false;
        }
    }

    public final void fadeOut() {
        if (this.mFadeAlpha != 0.0f) {
            // Same backdating mirrored: alpha 0.4 sets the start 300 ms back, so 1 − 300/500 gives
            // 0.4.
            this.mFadeStartTime = System.currentTimeMillis() - ((long) ((1.0f - this.mFadeAlpha) * 500.0f));
            this.mFadeOut = true;
            this.mFadeIn = false;
        }
    }
}
