/*
 * Draws a circular progress gauge: a filled disc or a theme drawable as background, a coloured arc
 * sweeping clockwise from the top, and a centred percentage label. One ValueAnimator drives the
 * arc through setCurrentValue, which stores the angle and redraws. setCurrentSweepAngle only
 * prepares the animator's values; startCleared or startToZeroAnim then start it. Geometry for the
 * disc, arc rectangle and background bounds is computed in onSizeChanged and only read in onDraw.
 */
package com.aries.launcher.widget.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import aries.horoscope.launcher.R;

import com.aries.launcher.theme.LauncherThemeUtil;

public class LoadingCircle extends View{

    private Paint mPaint;

    private float mCx;
    private float mCy;
    private float mRadius;
    private float msweepAngle = 0;
    private float oldSweepAngle = 0;
    private float currentSweepAngle = 0;
    private RectF rF = new RectF();
    /**
     * Arc thickness in pixels; init replaces the default with 1.5 times the clear_strokeWidth
     * dimension, scaled by 0.8 when a theme drawable is used.
     */
    private float StrokeWidth = 10f;
    private float textOffset = 0f;
    /**
     * After init this is half the paint's text size; onDraw adds it to the centre y to push the
     * baseline down so the label sits near the middle.
     */
    private float textSize = 20f;
    private ValueAnimator mValueAnimator;
    private float circleRadius = 0f;
    private float circleInRadius = 0f;
    private int mCircleBgColor = 0x80ffffff;
    private int mTextColor = 0xff000000;
    private Drawable mThemeBackground;
    private Rect mThmeBgRect =  new Rect();
    private Context mContext;
    private AnimatorListenerAdapter mClearedListener;

    public LoadingCircle(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        StrokeWidth = (getResources().getDimension(R.dimen.clear_strokeWidth) / 2) * 3;
        textSize = getResources().getDimension(R.dimen.clear_textSize);
        mPaint.setTextSize(textSize);
        // The paint keeps the full size for drawing and measuring; only the stored field is
        // halved.
        textSize /= 2;

        // Runs 0 to 270 degrees by default; setCurrentSweepAngle and startToZeroAnim replace these
        // ends.
        mValueAnimator = ValueAnimator.ofFloat(0f, 270f);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setCurrentValue(value);
            }
        });
        mValueAnimator.setInterpolator(new LinearInterpolator());

        // A matching theme package swaps the plain disc for a drawable background and a thinner
        // arc, and onSizeChanged insets the arc further for it.
        if("aries.horoscope.launcher.galaxy".equals(LauncherThemeUtil.getThemePackageName(getContext(), false))) {
            mThemeBackground = getResources().getDrawable(R.drawable.galaxy_base_icon);
            StrokeWidth *= 0.8f;
        } else if("aries.horoscope.launcher.3dLive".equals(LauncherThemeUtil.getThemePackageName(getContext(), false))) {
            mThemeBackground = getResources().getDrawable(R.drawable.d3d_base_icon);
            StrokeWidth *= 0.8f;
        } else {
            mThemeBackground = null;
        }
    }

    public void startCleared(){
        if(currentSweepAngle <= 0){
            this.currentSweepAngle = 180f;
        }
        // Duration is one second per full turn, e.g. 180 degrees gives 1000 * 180 / 360 = 500 ms;
        // a non-positive target falls back to 180.
        mValueAnimator.setDuration(1000 * (long) this.currentSweepAngle / 360);
        mValueAnimator.start();
    }

    public void startCleared(AnimatorListenerAdapter animatorListenerAdapter){
        if(currentSweepAngle <= 0){
            this.currentSweepAngle = 180f;
        }
        mValueAnimator.cancel();
        mValueAnimator.setDuration(1000 * (long) this.currentSweepAngle / 360);
        // Each call replaces the listener added by the previous call. setListener(null) removes all.
        mValueAnimator.removeListener(mClearedListener);
        mClearedListener = animatorListenerAdapter;
        mValueAnimator.addListener(animatorListenerAdapter);
        mValueAnimator.start();
    }

    public void cancleAnima(){
        if(mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is shared, so its style, width and colour are reset before each layer, drawn
        // back to front: background, arc, text.
        if(mThemeBackground == null){
            this.mPaint.setColor(mCircleBgColor);
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(this.mCx, this.mCy, circleRadius, this.mPaint);
        } else {
            mThemeBackground.draw(canvas);
        }

        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(StrokeWidth);
        // Colour steps by sweep: 280 degrees or more, 180 up to 280, and below 180 each get their
        // own colour.
        if(this.msweepAngle >= 280) {
            this.mPaint.setColor(0xffff7366);
        } else if(this.msweepAngle >= 180){
            this.mPaint.setColor(0xffffa800);
        } else {
            this.mPaint.setColor(0xff31bf00);
        }
        // -90 starts the arc at the top; the positive sweep runs clockwise, and useCenter false
        // draws only the rim.
        canvas.drawArc(rF, -90f, this.msweepAngle, false, this.mPaint);

        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaint.setStrokeWidth(0f);

        // The cast binds before the multiply, so the angle is truncated then scaled: 270 degrees
        // gives 270 * 10 / 36 = 75%, 360 gives 100%.
        String textString = ((int) this.msweepAngle * 10 / 36) + "%";
        textOffset = this.mPaint.measureText(textString) / 2;
        this.mPaint.setColor(mTextColor);
        canvas.drawText(textString, mCx - textOffset, mCy + textSize - mContext.getResources().getDimensionPixelOffset(R.dimen.widget_row_divider) / 2, mPaint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer halves of the smaller side, less the left padding: 101 by 120 with padding 4
        // gives 50 - 4 = 46.
        mRadius = Math.min(w / 2, h / 2) - getPaddingLeft();
        this.circleRadius = mRadius;
        this.circleInRadius = mRadius - StrokeWidth;
        this.mCx = getMeasuredWidth() / 2;
        this.mCy = getMeasuredHeight() / 2;
        if(mThemeBackground != null ){
            // Insetting by half the stroke keeps it inside the view, with 8 px more inside a theme
            // drawable; a 100 px square, no padding, stroke 15 gives 7.5 to 92.5 without a theme.
            this.rF.set(StrokeWidth / 2 + getPaddingLeft() + 8,
                    StrokeWidth / 2 + getPaddingTop() + 8,
                    w - getPaddingRight() - StrokeWidth / 2 - 8,
                    h - getPaddingBottom() - StrokeWidth / 2 - 8);
        } else {
            this.rF.set(StrokeWidth / 2 + getPaddingLeft(),
                    StrokeWidth / 2 + getPaddingTop(),
                    w - getPaddingRight() - StrokeWidth / 2,
                    h - getPaddingBottom() - StrokeWidth / 2);
        }

        mThmeBgRect.set(getPaddingLeft(),
                getPaddingTop(),
                w - getPaddingRight(),
                h - getPaddingBottom());
        if(mThemeBackground != null) {
            mThemeBackground.setBounds(mThmeBgRect);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 修改背景颜色，默认半透明白色
     */
    public void setCircleBgColor(int color){
        this.mCircleBgColor = color;
    }

    /**
     * @param angle 通过ValueAnimator动画设置角度
     */
    public void setCurrentSweepAngle(float angle){
        // The next start drains from the shown angle to 0, then refills to the new angle; a
        // negative shown angle skips the drain.
        this.oldSweepAngle = msweepAngle;
        this.currentSweepAngle = angle;
        if(msweepAngle >= 0f) {
            this.mValueAnimator.setFloatValues(msweepAngle, 0, angle);
        } else {
            this.mValueAnimator.setFloatValues(0, angle);
        }
    }

    /**
     * 设置当前角度值,UI线程运行
     */
    public void setCurrentValue(float value){
        this.msweepAngle = value;
        this.invalidate();
    }
    /**
     * Listeners accumulate; passing null removes every one, including the listener startCleared
     * tracks.
     */
    public void setListener(Animator.AnimatorListener listener){
        if(listener != null){
            mValueAnimator.addListener(listener);
        } else {
            mValueAnimator.removeAllListeners();
        }
    }

    /**
     * 设置当前点字体颜色，默认黑色
     */
    public void setTextColor(int color){
        this.mTextColor = color;
    }

    /**
     * 从当前角度缩至0
     */
    public void startToZeroAnim() {
        this.oldSweepAngle = msweepAngle;
        // Cancelling first stops a running sweep from overwriting the angle; the shrink takes 500
        // ms whatever the start angle.
        mValueAnimator.cancel();
        mValueAnimator.setFloatValues(oldSweepAngle,  0);
        mValueAnimator.setDuration(500L);
        mValueAnimator.start();
    }
}
