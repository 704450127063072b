/*
 * Custom view that draws a looping ripple: a filled circle grows from the center while its alpha
 * fades. Once it passes a fixed offset, a second, darker circle trails it by that offset. Two
 * infinite linear animators are built on the first usable measure and feed radius and alpha
 * through the shared update listeners; the alpha listener triggers each redraw. destroy cancels
 * both, and startAnim starts or resumes them while isStart is false.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class RippleAnimView extends View {

    private Paint mPaint1, mPaint2;
    private int mAlpha;
    private float mRadius;
    private int mWidth, mHeight;
    private float cx, cy;
    /**
     * Gap between the two rings, 100 pixels; it is also added to the first ring's maximum radius
     * so the trailing ring grows out to cx.
     */
    private final float midRadius = 200 * 0.5f;
    /**
     * Both animators share this 1500 ms duration so the radius and alpha cycles stay in step.
     */
    private final int duration = 1500;
    private boolean isStart;
    private ValueAnimator radiusValueAnim, alphaValueAnim;

    public RippleAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleAnimView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(0xFF65A7F0);
        mPaint1.setAlpha(42);

        mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(0xFF5A97D6);
        mPaint2.setAlpha(42);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Animators are built only once width and height are both non-zero; later measures keep
        // the first center even if the size changes.
        if (mWidth == 0 || mHeight == 0) {
            // Cancels any animators left from an earlier pass before new ones replace them.
            destroy();
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();

            cx = mWidth / 2.0f;
            cy = mHeight / 2.0f;

            // For a 400-pixel-wide view cx is 200, so the radius runs from 0 to 300 pixels every
            // 1.5 s.
            radiusValueAnim = ValueAnimator.ofInt(0, (int) (cx + midRadius));
            radiusValueAnim.setDuration(duration);
            radiusValueAnim.setInterpolator(new LinearInterpolator());
            radiusValueAnim.setRepeatCount(ValueAnimator.INFINITE);
            radiusValueAnim.addUpdateListener(new RippleAnimUpdateListener(this, 0));

            // Alpha fades from 42, the paints' starting alpha, to 0 while the ring expands.
            alphaValueAnim = ValueAnimator.ofInt(42, 0);
            alphaValueAnim.setDuration(duration);
            alphaValueAnim.setInterpolator(new LinearInterpolator());
            alphaValueAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaValueAnim.addUpdateListener(new RippleAlphaUpdateListener(0, this));

            alphaValueAnim.start();
            radiusValueAnim.start();
            isStart = true;
        }
    }


    public static void setAlphaValue(RippleAnimView view, int value) {
        view.mAlpha = value;
    }

    public static void setRadius(RippleAnimView view, float radius) {
        view.mRadius = radius;
    }

    /**
     * Both animators are cancelled and lose their listeners together, so they stop updating this
     * view.
     */
    public final void destroy() {
        if (alphaValueAnim != null && radiusValueAnim != null) {
            alphaValueAnim.cancel();
            radiusValueAnim.cancel();
            alphaValueAnim.removeAllUpdateListeners();
            radiusValueAnim.removeAllUpdateListeners();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint1.setAlpha(mAlpha);
        canvas.drawCircle(cx, cy, mRadius, mPaint1);

        // The second ring appears only after the first passes 100 pixels and is drawn at mRadius
        // minus 100 with the same alpha; at radius 250 it is 150.
        if (mRadius > midRadius) {
            mPaint2.setAlpha(mAlpha);
            canvas.drawCircle(cx, cy, mRadius - midRadius, mPaint2);
        }

    }

    public final void startAnim() {
        if (!isStart) {
            if (alphaValueAnim != null && radiusValueAnim != null) {
                // start begins an animator that was never started or was cancelled; resume
                // continues a paused one.
                if (!alphaValueAnim.isStarted()) {
                    alphaValueAnim.start();
                } else {
                    alphaValueAnim.resume();
                }

                if (!radiusValueAnim.isStarted()) {
                    radiusValueAnim.start();
                } else {
                    radiusValueAnim.resume();
                }

                isStart = true;
            }
        }
    }

}
