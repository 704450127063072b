/*
 * Draws a circle partly filled with liquid: two filled wave shapes clipped to a circle, their
 * level set by mProgress and their sideways shift set by mWave. onSizeChanged derives the radius,
 * wavelength and wave height from the view size, and onDraw rebuilds both wave paths from these on
 * each frame. ObjectAnimators drive setWave and setProgress through the "wave" and "progress"
 * properties, which is why those setters are marked @Keep.
 */
package com.aries.launcher.widget.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

public class RocketClearView extends View {

    private Path mPathWave;
    private Path mPathWaveAlpha;
    private Path mPathCircle;
    private Paint mPaintWavw;
    private float mRadius;
    private float mWaveHeight = 20;
    private float mItemWaveLength;
    private float mWave = 0;
    public float mProgress = 0.5f;
    private ObjectAnimator mWaveobjectAnimator;

    public RocketClearView(Context context) {
        this(context, null);
    }

    public RocketClearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketClearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaintWavw = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWavw.setStyle(Paint.Style.FILL);
        mPathWave = new Path();
        mPathWaveAlpha = new Path();
        mPathCircle = new Path();
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps 200 px at the limit, and UNSPECIFIED gives 200 px;
     * measuredWidth applies the same rule.
     */
    private int measuredHeight(int measureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specModel == MeasureSpec.AT_MOST) {
            result = Math.min(200, specSize);
        } else {
            result = 200;
        }
        return result;
    }

    private int measuredWidth(int measureSpec) {
        int result = 0;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specModel == MeasureSpec.AT_MOST) {
            result = Math.min(200, specSize);
        } else {
            result = 200;
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the infinitely repeating wave animator so it stops invalidating a detached view.
        if (mWaveobjectAnimator != null) {
            mWaveobjectAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.save();
        canvas.clipPath(mPathCircle);
        mPathWave.reset();
        mPathWaveAlpha.reset();
        // Baseline y = centerY + r + waveHeight - (2 * waveHeight + 2r) * progress. Progress 0
        // puts the crests at the circle's bottom and 1 puts the troughs at its top. At 200x200
        // with progress 0.5: 100 + 92 + 30.67 - 245.33 * 0.5 = 100, the center.
        mPathWave.moveTo(getWidth() / 2 - mRadius - mItemWaveLength + mWave, getHeight() / 2 + mRadius + mWaveHeight - (mWaveHeight * 2 + mRadius * 2) * mProgress);
        // Shifted right by a quarter of the wave period (mItemWaveLength / 8), so the darker back
        // layer peeks out between the front layer's crests.
        mPathWaveAlpha.moveTo((getWidth() / 2 - mRadius) - mItemWaveLength + mWave + mItemWaveLength / 8, getHeight() / 2 + mRadius + mWaveHeight - (2 * mWaveHeight + 2 * mRadius) * mProgress);
        float waveLen = mItemWaveLength / 4;
        // Each pass appends one arch up and one arch down, a full period of mItemWaveLength / 2.
        // At 200 px wide, three passes span 828 px, covering the view for any shift from 0 to
        // mItemWaveLength.
        for (float i = -mItemWaveLength; i < getWidth() + mItemWaveLength; i += mItemWaveLength) {
            mPathWave.rQuadTo(waveLen / 2, -mWaveHeight, waveLen, 0);
            mPathWave.rQuadTo(waveLen / 2, +mWaveHeight, waveLen, 0);
            mPathWaveAlpha.rQuadTo(waveLen / 2, -mWaveHeight, waveLen, 0);
            mPathWaveAlpha.rQuadTo(waveLen / 2, +mWaveHeight, waveLen, 0);
        }
        // Closes each wave down to the bottom corners so the area below the curve fills; the
        // circle clip then trims it.
        mPathWave.lineTo(getWidth(), getHeight());
        mPathWave.lineTo(0, getHeight());
        mPathWave.close();
        mPathWaveAlpha.lineTo(getWidth(), getHeight());
        mPathWaveAlpha.lineTo(0, getHeight());
        mPathWaveAlpha.close();
        mPaintWavw.setColor(Color.parseColor("#198ca9"));
        canvas.drawPath(mPathWaveAlpha, mPaintWavw);
        mPaintWavw.setColor(Color.parseColor("#64daf6"));
        canvas.drawPath(mPathWave, mPaintWavw);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measuredWidth(widthMeasureSpec), measuredHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200x200 view: radius 92, wavelength 552, wave height about 30.67.
        mRadius = (float) (Math.min(w, h) * 0.92 / 2);
        mPathCircle.reset();
        mPathCircle.addCircle(w / 2, h / 2, mRadius, Path.Direction.CW);
        mItemWaveLength = mRadius * 6;
        mWaveHeight = mRadius / 3;
        invalidate();
    }

    @Keep
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * 带动画的进度
     */
    public void setProgressWithAnim(float progress) {
        // Always starts from 0.5, not from the current mProgress, and runs for 5 s through
        // setProgress.
        ObjectAnimator progressobjectAnimator = ObjectAnimator.ofFloat(this, "progress", 0.5f, progress).setDuration(5000);
        progressobjectAnimator.start();
    }

    @Keep
    public void setWave(float wave) {
        mWave = wave;
        invalidate();
    }

    public void startWaveAnim() {
        // Travels exactly two wave periods per cycle, so each repeat restarts on an identical
        // curve with no jump. Reads mItemWaveLength at call time, so called before onSizeChanged
        // it animates from 0 to 0.
        mWaveobjectAnimator = ObjectAnimator.ofFloat(this, "wave", 0, mItemWaveLength).setDuration(2500);
        mWaveobjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveobjectAnimator.setInterpolator(new LinearInterpolator());
        mWaveobjectAnimator.start();
    }

    /**
     * mWaveobjectAnimator is only assigned by startWaveAnim, so this assumes that method ran
     * first.
     */
    public void stopWaveAnim() {
        mWaveobjectAnimator.cancel();
    }
}
