package com.extra.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round swatch of one colour, ringed in grey so that white stays visible.
 */
public class ColorPickerSwatch extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;

    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2F;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, r - 2, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, r - 2, mPaint);
    }
}
