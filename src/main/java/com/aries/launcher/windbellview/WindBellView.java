/*
 * Draws a bell hanging from a string that swings out once and back. startAnim animates an angle
 * from 0 to 10 and back to 0. Each step stores the angle in mChange and requests a redraw. On each
 * draw, dispatchDraw treats child 0 as the string (a StringView) and child 1 as the bell (a
 * FrameLayout), so both must be present in that order. It builds a quadratic Bézier curve below
 * the string and uses the angle to pick points on it: the string is rotated about its top and
 * stretched to reach one point, and the bell is laid out centered on another.
 */
package com.aries.launcher.windbellview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindBellView extends FrameLayout {

    /**
     * Animation length in milliseconds, used by startAnim.
     */
    private final int duringTime = 1000;
    /**
     * Current swing angle in degrees, read by dispatchDraw. startAnim keeps it between 0 and 10.
     */
    private int mChange;
    private StringView mStringView;
    private FrameLayout mWindBellLayout;

    public WindBellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
    }


    public WindBellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the angle; the caller must request the redraw, as the animator listener does
     * with postInvalidate.
     */
    public static void setMChange(WindBellView windBellView, int change) {
        windBellView.mChange = change;
    }

    /**
     * Control points of the curve and the string's bottom-center anchor, recomputed from the
     * string's bounds on every draw.
     */
    double p_x0, p_y0;
    double p_x1, p_y1;
    double p_x2, p_y2;
    double dotCenterX, dotCenterY;

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mStringView = (StringView) this.getChildAt(0);
        mWindBellLayout = (FrameLayout) this.getChildAt(1);
        dotCenterX = mStringView.getLeft() + mStringView.getWidth() * 0.5;
        dotCenterY = mStringView.getBottom();
        // The end points sit level with the string's bottom, shifted sideways by height × tan 10°,
        // which is how far the end of a string that long moves in a 10° swing. The middle control
        // point drops half a height lower.
        p_x0 = dotCenterX - mStringView.getHeight() * Math.tan(Math.PI * 10 / 180);
        p_y0 = dotCenterY;


        p_x1 = dotCenterX;
        p_y1 = mStringView.getBottom() + mStringView.getHeight() * 0.5;

        p_x2 = dotCenterX + mStringView.getHeight() * Math.tan(Math.PI * 10 / 180);
        p_y2 = dotCenterY;


        // The pivot is at the top center, so rotating swings the bottom end the way a hanging
        // string moves.
        mStringView.setPivotY(0);
        mStringView.setPivotX(mStringView.getMeasuredWidth() * 0.5f);
        // With string height h, mChange 0 gives 0.5, the curve's midpoint (dotCenterX, bottom +
        // h/4). mChange 10 gives 1, which lands exactly on p2.
        double proportion = (mChange + 10) / 20.0;
        double curveGravity;
        //x = (1−t)2A+2(1−t)tB+t2C
        //y= (1−t) 2D+2(1−t)tE+t2F
        double curveGravityX, curveGravityY;
        curveGravityX = ((1 - proportion) * (1 - proportion) * p_x0)
                + (2 * (1 - proportion) * proportion * p_x1)
                + (proportion * proportion * p_x2);
        curveGravityY = ((1 - proportion) * (1 - proportion) * p_y0)
                + (2 * (1 - proportion) * proportion * p_y1)
                + (proportion * proportion * p_y2);

        // This is the distance from the string's top to the curve point. At mChange 0 it is 1.25h,
        // so scaleY is 1.25. At 10 it is h/cos 10°, about 1.015h.
        curveGravity = Math.sqrt(Math.pow(curveGravityY - mStringView.getTop(), 2) + Math.pow(curveGravityX - dotCenterX, 2));
        double scaleY = (curveGravity / mStringView.getHeight());
        mStringView.setRotation(mChange);
        mStringView.setScaleY((float) (scaleY));


        mWindBellLayout.setPivotX(mWindBellLayout.getMeasuredWidth() * 0.5f);
        mWindBellLayout.setPivotY(mWindBellLayout.getMeasuredHeight() * 0.5f);
        // An mChange of 0 gives 0.5 here, and 10 gives 0.
        proportion = (10 - mChange) / 20.0;

        curveGravityX = ((1 - proportion) * (1 - proportion) * p_x0)
                + (2 * (1 - proportion) * proportion * p_x1)
                + (proportion * proportion * p_x2);

        curveGravityY = ((1 - proportion) * (1 - proportion) * p_y0)
                + (2 * (1 - proportion) * proportion * p_y1)
                + (proportion * proportion * p_y2);

        // The bell is re-laid-out around the curve point rather than translated, so its width and
        // height stay the same.
        double left = curveGravityX - mWindBellLayout.getWidth() * 0.5;
        double top = curveGravityY - mWindBellLayout.getHeight() * 0.5;
        double right = curveGravityX + mWindBellLayout.getWidth() * 0.5;
        double bottom = curveGravityY + mWindBellLayout.getHeight() * 0.5;
        mWindBellLayout.layout((int) left, (int) top, (int) right, (int) bottom);
        mWindBellLayout.setRotation(mChange);
    }

    public final void startAnim() {
        // The values 0 → 10 → 0 give a single out-and-back swing. Each update triggers
        // dispatchDraw, which repositions the string and bell.
        ValueAnimator mAnimator = ValueAnimator.ofInt(0, 10, 0);
        mAnimator.setDuration(duringTime);
        mAnimator.setRepeatCount(0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int number = (int) animation.getAnimatedValue();
                WindBellView.setMChange(WindBellView.this, number);
                WindBellView.this.postInvalidate();
            }
        });
        mAnimator.start();
    }
}
