/*
 * Custom on/off switch whose checked and progress fields change together in setCheckedQuietly.
 * onDraw derives the track and thumb colours and the thumb position from progress and the enabled
 * state. A click goes through toggle and setChecked, which notifies checkedListener only on a real
 * change.
 */
package com.material.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A material on/off switch drawn as a rounded track and a round thumb. progress runs from 0 (off)
 * to 1 (on); thumbColor and trackColor give the colours by state (disabled, off, on: grey when off).
 * A click toggles it while toggleOnClick is set; a change is reported to checkedListener.
 */
public class Switch extends View implements Checkable {
    public boolean checked;
    public float progress;
    /**
     * ColorStateList takes the first spec that matches, so order matters: disabled, then
     * unchecked, then checked, lining up with the colour arrays below.
     */
    private static final int[][] STATES = {
            {-android.R.attr.state_enabled}, {-android.R.attr.state_checked}, {android.R.attr.state_checked}};
    public ColorStateList thumbColor = new ColorStateList(STATES,
            new int[]{Color.rgb(250, 250, 250), Color.rgb(250, 250, 250), 0xFF009688});
    public ColorStateList trackColor = new ColorStateList(STATES,
            new int[]{0xFFE0E0E0, 0xFFBDBDBD, 0x80009688});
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
        // This is the view's single click listener; a caller's setOnClickListener replaces it, and
        // clicks then no longer toggle.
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
        // Setting the current value returns early, so there is no redraw and no callback.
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
        // Jumps straight to the end value, with no animation in between.
        progress = value ? 1.0F : 0.0F;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 48 x 28 dp, e.g. 144 x 84 px at density 3, which resolveSize keeps, caps
        // under AT_MOST or replaces under EXACTLY.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = h / 2F;
        float trackH = h * 0.5F;
        // Colours follow progress past the halfway point; setCheckedQuietly only ever sets 0 or 1,
        // so this agrees with checked.
        boolean on = progress > 0.5F;
        // Example: enabled and on gives {enabled, checked}, which first matches the third spec;
        // disabled and on gives {checked}, which matches the disabled spec first.
        int[] state = isEnabled()
                ? (on ? new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}
                      : new int[]{android.R.attr.state_enabled})
                : (on ? new int[]{android.R.attr.state_checked} : new int[0]);
        paint.setColor(trackColor.getColorForState(state, trackColor.getDefaultColor()));
        // The track is half the view height, inset by a quarter of the height at each end; e.g. h
        // = 84 gives a 42 px track from x = 21 to w - 21.
        rect.set(radius / 2F, (h - trackH) / 2F, w - radius / 2F, (h + trackH) / 2F);
        canvas.drawRoundRect(rect, trackH / 2F, trackH / 2F, paint);
        // The thumb centre slides from radius to w - radius, so the circle of 0.9 x radius stays
        // inside the view at both ends.
        float cx = radius + (w - 2 * radius) * progress;
        paint.setColor(thumbColor.getColorForState(state, thumbColor.getDefaultColor()));
        canvas.drawCircle(cx, h / 2F, radius * 0.9F, paint);
    }
}
