package com.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A material on/off switch drawn as a rounded track and a round thumb. progress runs from 0 (off)
 * to 1 (on); thumbColor and trackColor are the colours of the "on" state, the "off" state is grey.
 * A click toggles it while toggleOnClick is set; a change is reported to checkedListener.
 */
public class Switch extends View implements Checkable {
    public boolean checked;
    public float progress;
    public int thumbColor = 0xFF009688;
    public int trackColor = 0x80009688;
    public boolean toggleOnClick = true;
    public CheckedChangeListener checkedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (toggleOnClick) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /** Sets the state and tells the listener when it changed. */
    @Override
    public void setChecked(boolean value) {
        if (checked != value) {
            setCheckedQuietly(value);
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, value);
            }
        }
    }

    /** Sets the state without telling the listener. */
    public void setCheckedQuietly(boolean value) {
        checked = value;
        progress = value ? 1.0F : 0.0F;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = h / 2F;
        float trackH = h * 0.5F;
        int offTrack = isEnabled() ? 0xFFBDBDBD : 0xFFE0E0E0;
        paint.setColor(progress > 0.5F && isEnabled() ? trackColor : offTrack);
        rect.set(radius / 2F, (h - trackH) / 2F, w - radius / 2F, (h + trackH) / 2F);
        canvas.drawRoundRect(rect, trackH / 2F, trackH / 2F, paint);
        float cx = radius + (w - 2 * radius) * progress;
        paint.setColor(progress > 0.5F && isEnabled() ? thumbColor : Color.rgb(250, 250, 250));
        canvas.drawCircle(cx, h / 2F, radius * 0.9F, paint);
    }
}
