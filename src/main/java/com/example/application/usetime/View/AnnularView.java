package com.example.application.usetime.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.theme.messages.ThemeMessageHandler;

/**
 * A ring that fills clockwise from the top as progress runs up to maxProgress. The stepping
 * (app.snow.DispatchTask kind 7) runs off the main thread and sends message 16 to handler before
 * each step, which redraws the ring on the main thread.
 */
public class AnnularView extends View {
    public int maxProgress = 100;
    public volatile int progress;
    // pause between steps, in ms
    public volatile int delay = 10;
    public volatile boolean animating;
    public final ThemeMessageHandler handler = new ThemeMessageHandler(this, 0);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AnnularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0f, 360f, false, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawArc(oval, -90f, 360f * progress / Math.max(1, maxProgress), false, paint);
    }
}
