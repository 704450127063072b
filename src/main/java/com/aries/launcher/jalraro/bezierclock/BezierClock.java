/*
 * Draws a six-digit HH:MM:SS clock as one stroked Bezier path, each digit morphing toward its next
 * value as time passes. Settings come from default shared preferences in the constructor or later
 * through the setters, and updateMatrix maps the fixed 2380 by 550 model space onto the surface
 * once its size is known. Each draw call reads the time, drives the six DigitMorph objects, joins
 * their points into mPath with per-digit x shifts and strokes it through the matrix.
 */
package com.aries.launcher.jalraro.bezierclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import app.jalraro.clock.DigitMorph;

import java.util.Calendar;

import com.aries.launcher.jalraro.Program;

public final class BezierClock extends Program {
    private int mClockColor = 0xffffffff;
    private int mSize;
    private float mPositionX;
    private float mPositionY;
    private float mAlpha = 1;

    private final Calendar calendar = Calendar.getInstance();
    private Paint mPaint;
    private Path mPath;
    private final float[] shifts;
    private final RectF modelRect;
    private final RectF realRect;
    private Matrix mMatrix;
    private DigitMorph[] digits;

    private int mWidth;
    private int mHeight;

    public BezierClock(final Context context) {
        // Defaults are white, size 1 and the top-left corner, since position 0 aligns to the left
        // and top edges.
        mClockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_live_effect_clock_color", 0xffffffff);
        mSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_live_effect_clock_size", 1);
        mPositionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_live_effect_clock_position_x", 0);
        mPositionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_live_effect_clock_position_y", 0);

        mPaint = new Paint();
        mMatrix = new Matrix();
        mPath = new Path();
        // X offsets in model units, one per digit from hour tens to seconds ones, with wider steps
        // between the pairs.
        shifts = new float[]{0, 300, 800, 1100, 1600, 1900};

        // Model space the digit points are laid out in; updateMatrix maps it onto realRect.
        modelRect = new RectF(0, 0, 2380, 550);
        realRect = new RectF();

        // Index 0 is the hour tens digit and 5 the seconds ones digit, the order draw feeds them.
        digits = new DigitMorph[6];
        digits[0] = new DigitMorph(36000f, 5f);
        digits[1] = new DigitMorph(3600f, 5f);
        digits[2] = new DigitMorph(600f, 5f);
        digits[3] = new DigitMorph(60f, 5f);
        digits[4] = new DigitMorph(10f, 2f);
        digits[5] = new DigitMorph(1f, 1f);

        // Stroke width is in model units, because draw applies mMatrix to the canvas before
        // stroking.
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mClockColor);
    }

    /**
     * 设置面板颜色
     *
     * @param color int型color
     */
    public final void setClockColor(int color) {
        mClockColor = color;
        mPaint.setColor(mClockColor);
    }

    /**
     * 设置钟表大小
     *
     * @param size 0, 1, 2
     */
    public final void setSize(int size) {
        mSize = size;
        updateMatrix();
    }

    /**
     * 设置钟表x轴的位置
     *
     * @param positionX 位置
     */
    public final void setPositionX(float positionX) {
        mPositionX = positionX;
        updateMatrix();
    }

    /**
     * 设置钟表y轴的位置
     *
     * @param positionY 位置
     */
    public final void setPositionY(float positionY) {
        mPositionY = positionY;
        updateMatrix();
    }

    private void updateMatrix() {
        // Until onSurfaceChanged the size is zero, so the setters only store their value and
        // onSurfaceChanged recomputes the matrix later.
        if(mWidth <= 0 || mHeight <= 0) {
            return;
        }
        // Example: width 1080 gives scale_ 1080/2380; with mSize 1 the clock is 810 wide and about
        // 187 tall.
        float scale_ = mWidth / modelRect.width();
        float size_ = 1;
        // Size 0 gives half the width, 1 three quarters, and any other value the full width.
        if(mSize == 0) {
            size_ = 0.50f;
        } else if(mSize == 1) {
            size_ = 0.75f;
        }

        float widthV = mWidth * size_;
        float heightV = modelRect.height() * scale_ * size_;

        // Positions are fractions of the free space: mPositionX 0.5 with 810 of 1080 used gives
        // left (1080-810)*0.5 = 135.
        float left = (mWidth - widthV) * mPositionX;
        float top = (mHeight - heightV) * mPositionY;

        realRect.set(left, top, widthV + left, heightV + top);
        // realRect keeps the model aspect ratio, so CENTER fills it without extra margins.
        mMatrix.setRectToRect(modelRect, realRect, Matrix.ScaleToFit.CENTER);
    }

    @Override
    public final void onSurfaceCreated() {
    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        updateMatrix();
    }

    @Override
    public final void onPageChange(int position, int pageScroll) {
    }

    @Override
    public final void draw(Canvas canvas) {
        if(mAlpha == 0) {
            return;
        }
        calendar.setTimeInMillis(System.currentTimeMillis());

        //milliseconds
        int millis = calendar.get(Calendar.MILLISECOND);
        //seconds
        int seconds = calendar.get(Calendar.SECOND);
        int seconds0 = seconds % 10;
        int seconds1 = seconds / 10;

        // Progress is the fraction of the unit elapsed: at 12.250 s the ones digit goes from 2
        // toward 3 at 0.25.
        digits[5].morphTo(millis / 1000f, seconds0, (1 + seconds0) % 10);
        // Tens of seconds advance over a ten-second block and wrap 5 to 0; at 12.250 s progress is
        // 2250/10000 = 0.225.
        digits[4].morphTo((1000 * seconds0 + millis) / 10000f, seconds1, (1 + seconds1) % 6);

        //minutes
        int minutes = calendar.get(Calendar.MINUTE);
        int minutes0 = minutes % 10;
        int minutes1 = minutes / 10;
        int secondsMillis = seconds * 1000;

        // The same pattern for minutes: the ones digit spans one minute and the tens digit ten
        // minutes.
        digits[3].morphTo((secondsMillis + millis) / 60000f, minutes0, (1 + minutes0) % 10);
        digits[2].morphTo((60000 * minutes0 + secondsMillis + millis) / 600000f, minutes1, (1 + minutes1) % 6);

        //hours
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int hours0 = hours % 10;
        int hours1 = hours / 10;
        int minutesMillis = minutes * 60000;

        float p1 = (minutesMillis + secondsMillis + millis) / (3600000f);
        float p2;
        int nextHours0;
        //after 23 the hour digits roll over to 00
        if(hours == 23) {
            // At 23:00 p2 is 3*3600000/14400000 = 0.75 and reaches 1 at midnight, while the ones
            // digit heads for 0 instead of 4.
            p2 = (3600000 * hours0 + minutesMillis + secondsMillis + millis) / (14400000f);
            nextHours0 = 0;
        } else {
            nextHours0 = (hours0 + 1) % 10;
            // Otherwise the tens progress spans ten hours: at 14:30 p2 is
            // (4*3600000+1800000)/36000000 = 0.45.
            p2 = (3600000 * hours0 + minutesMillis + secondsMillis + millis) / (36000000f);
        }

        digits[1].morphTo(p1, hours0, nextHours0);
        // The modulo 3 makes the tens target wrap from 2 to 0.
        digits[0].morphTo(p2, hours1, (hours1 + 1) % 3);

        mPath.reset();

        for(int i = 0; i < 6; i++) {
            // Each digit is one contour: a start point, then four cubic segments reading indices 2
            // to 25, so points must hold at least 26 floats.
            mPath.moveTo(shifts[i] + digits[i].points[0], digits[i].points[1]);
            for(int j = 0, k = 2; j < 4; j++, k += 6) {
                mPath.cubicTo(
                        shifts[i] + digits[i].points[k], digits[i].points[k + 1],
                        shifts[i] + digits[i].points[k + 2], digits[i].points[k + 3],
                        shifts[i] + digits[i].points[k + 4], digits[i].points[k + 5]);
            }
        }
        // setMatrix replaces the canvas transform so the model-space path lands in realRect.
        canvas.setMatrix(mMatrix);
        // mAlpha is clamped into 0..255 and replaces the alpha that the clock color set on the
        // paint.
        mPaint.setAlpha(Math.min(255, Math.max(0, (int) (mAlpha * 255))));
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public final void release() {
        // The fields are null afterwards, so draw and the setters must not run again.
        mPaint = null;
        mMatrix = null;
        mPath = null;
        digits = null;
    }
}
