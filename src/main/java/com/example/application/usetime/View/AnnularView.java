package com.example.application.usetime.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to maxProgress. The stepping
 * runs on a worker thread (app.snow.DispatchTask kind 7), which sends message 16 to handler before
 * each step; the handler redraws the ring on the main thread.
 */
public class AnnularView extends View {
    public int maxProgress = 80;
    public int progress;
    public int delay = 10;
    public volatile boolean animating = true;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 16) {
            invalidate();
        }
        return true;
    });
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public AnnularView(Context context) {
        this(context, null);
    }

    public AnnularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        canvas.drawArc(bounds, -90, 360f * progress / Math.max(1, maxProgress), false, paint);
    }
}
