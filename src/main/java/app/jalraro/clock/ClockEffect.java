/*
 * Draws a six-digit HH:MM:SS clock as one stroked path whose digits morph into the next value
 * shortly before each change. Color, size and position come from the default shared preferences at
 * construction. onSizeChanged stores the view size and rebuilds the matrix that maps a fixed 2380
 * by 550 design box onto the screen. Each onDraw reads the time, tells each DigitMorph how far its
 * digit has run through its period, joins the morphed curves into the path and draws it through
 * that matrix.
 */
package app.jalraro.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import java.util.Calendar;

import app.core.LiveEffect;

public final class ClockEffect extends LiveEffect {

    public final RectF baseRect;
    /**
     * Design-space x offset of each digit, from the tens of hours at index 0 to the units of
     * seconds at index 5.
     */
    public final float[] digitOffsets;

    public int clockColor = Color.WHITE;

    public int clockSize;
    public Matrix matrix;
    public DigitMorph[] digits;
    public Paint paint;
    public Path path;
    public final RectF targetRect;
    public final Calendar calendar;
    public float positionX;
    public float positionY;
    public final float alpha;
    public int viewWidth;
    public int viewHeight;

    public ClockEffect(Context context) {
        this.alpha = 1.0f;
        new Rect();

        clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_live_effect_clock_color", Color.WHITE);
        clockSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_live_effect_clock_size", 1);
        // Position values are fractions of the free space to the left of and above the clock, not
        // fractions of the whole view.
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_live_effect_clock_position_x", 0.5f);
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_live_effect_clock_position_y", 0.08f);

        paint = new Paint();
        matrix = new Matrix();
        path = new Path();
        digitOffsets = new float[]{0.0f, 300.0f, 800.0f, 1100.0f, 1600.0f, 1900.0f};
        baseRect = new RectF(0.0f, 0.0f, 2380.0f, 550.0f);
        targetRect = new RectF();

        // Periods are in seconds and match the progress each digit gets in onDraw. The second
        // argument is how many seconds before the change the morph starts: for example 5 of 60 for
        // the minute units, while the seconds units morph across the whole second.
        digits = new DigitMorph[]{
                new DigitMorph(36000.0f, 5.0f),
                new DigitMorph(3600.0f, 5.0f),
                new DigitMorph(600.0f, 5.0f),
                new DigitMorph(60.0f, 5.0f),
                new DigitMorph(10.0f, 2.0f),
                new DigitMorph(1.0f, 1.0f)
        };

        paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(clockColor);

        calendar = Calendar.getInstance();
    }

    @Override
    public final void onOffsetChanged(int x, int y) {
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        updateTransform();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        // updateTransform and onDraw use these fields, so neither may run after onDestroy.
        paint = null;
        matrix = null;
        path = null;
        digits = null;
    }

    public final void updateTransform() {
        int i = viewWidth;
        // With a zero size the matrix is left as it was, which is the identity before the first
        // real size arrives.
        if (i > 0 && viewHeight > 0) {
            float width = (float) viewWidth / baseRect.width();
            float sizeMultiplier = clockSize == 0 ? 0.5f : clockSize == 1 ? 0.75f : 1.0f;
            float newWidth = viewWidth * sizeMultiplier;
            float newHeight = baseRect.height() * width * sizeMultiplier;
            // Example: a 1080 by 1920 view at size 1 gives a scale of 1080/2380, width 810, height
            // about 187.2, left (1080-810)*0.5 = 135 and top about 138.6. The target keeps the
            // design box's proportions, so CENTER fitting fills it exactly.
            float left = (viewWidth - newWidth) * positionX;
            float top = (viewHeight - newHeight) * positionY;
            targetRect.set(left, top, left + newWidth, top + newHeight);
            matrix.setRectToRect(baseRect, targetRect, Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.alpha == 0.0f) return;

        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = this.calendar;
        calendar.setTimeInMillis(currentTimeMillis);

        // The hour is HOUR_OF_DAY, on the 24-hour clock.
        int millis = calendar.get(Calendar.MILLISECOND);
        int seconds = calendar.get(Calendar.SECOND);
        int secondsUnit = seconds % 10;
        int secondsTens = seconds / 10;

        // Each progress is the fraction of that digit's own period that has elapsed. For example,
        // the minute units get the milliseconds into the minute over 60000, so 57.5 s gives 0.958.
        // The next digit wraps at 10 for units and at 6 for the tens of minutes and seconds.
        digits[5].morphTo(millis / 1000.0f, secondsUnit, (secondsUnit + 1) % 10);
        digits[4].morphTo(((secondsUnit * 1000) + millis) / 10000.0f, secondsTens, (secondsTens + 1) % 6);

        int minutes = calendar.get(Calendar.MINUTE);
        int minutesUnit = minutes % 10;
        int minutesTens = minutes / 10;

        digits[3].morphTo((((seconds * 1000) + millis) / 60000.0f), minutesUnit, (minutesUnit + 1) % 10);
        digits[2].morphTo((((minutesUnit * 60000) + (seconds * 1000) + millis) / 600000.0f), minutesTens, (minutesTens + 1) % 6);

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int hoursUnit = hours % 10;
        int hoursTens = hours / 10;

        // after 23 the hour tens digit rolls over to 0 within four hours instead of ten
        float hourTensProgress;
        int nextHourUnit;
        if (hours == 23) {
            // At 23 the units digit goes to 0, and the tens progress is measured over four hours
            // so that it reaches 1 at midnight: 23:00 gives 10,800,000 / 14,400,000 = 0.75. For
            // hours 20 to 22 the ten-hour scale stays below 0.3, so the 2 is held.
            nextHourUnit = 0;
            hourTensProgress = (((3600000 * hoursUnit) + (minutes * 60000) + (seconds * 1000) + millis) / 1.44E7f);
        } else {
            nextHourUnit = (hoursUnit + 1) % 10;
            hourTensProgress = (((3600000 * hoursUnit) + (minutes * 60000) + (seconds * 1000) + millis) / 3.6E7f);
        }

        digits[1].morphTo((((minutes * 60000) + (seconds * 1000) + millis) / 3600000.0f), hoursUnit, nextHourUnit);
        digits[0].morphTo(hourTensProgress, hoursTens, (hoursTens + 1) % 3);

        this.path.reset();

        int index = 0;
        for (int i = 0; i < 6; i++) {
            // Each digit is a moveTo to its first point followed by four cubic segments of three
            // points each, all shifted by the digit's x offset, which uses up all 26 floats.
            this.path.moveTo(this.digitOffsets[i] + this.digits[i].points[0], this.digits[i].points[1]);

            index = 2;
            for (int j = 0; j < 4; j++) {
                this.path.cubicTo(this.digitOffsets[i] + this.digits[i].points[index],
                        this.digits[i].points[index + 1], this.digitOffsets[i] + this.digits[i].points[index + 2],
                        this.digits[i].points[index + 3], this.digitOffsets[i] + this.digits[i].points[index + 4],
                        this.digits[i].points[index + 5]);
                index += 6;
            }
        }

        // setMatrix replaces the canvas transform rather than combining with it.
        canvas.setMatrix(this.matrix);

        this.paint.setAlpha(Math.min(255, Math.max(0, (int) (this.alpha * 255.0f))));

        canvas.drawPath(this.path, this.paint);
    }
}
