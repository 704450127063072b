package com.aries.launcher.windbellview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The string the wind bell hangs from: a line down the middle of the view, from its top (the
 * anchor WindBellView pivots it on) to its bottom (where the bell hangs).
 */
public class StringView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() * 0.5f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
