/*
 * Draws an HSV colour picker and turns touches into hue, saturation, value and alpha. onMeasure
 * and onSizeChanged lay out the square, the hue bar and the optional alpha bar, and onDraw paints
 * them from cached shaders with a marker for each current value. onTouchEvent picks the part hit
 * on the down event and maps each later position in the gesture to that part's value. setColor and
 * touches both end in the listener and a redraw.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour: a saturation/value square, a hue bar at its right and, when alphaSliderVisible,
 * an alpha bar below. Touching a part moves its value; each move is told to the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public boolean alphaSliderVisible;
    public Shader satValCache;
    public Shader hueCache;
    public Shader alphaCache;
    public OnColorChangedListener listener;
    /**
     * Hue runs 0 to 360, and sat and val run 0 to 1; a hue of 360 draws its marker at the top of
     * the hue bar.
     */
    private float hue = 360F, sat, val;
    private int alpha = 0xFF;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF(), hueRect = new RectF(), alphaRect = new RectF();
    /**
     * The part grabbed on ACTION_DOWN, kept until UP or CANCEL so a drag that leaves that part
     * still drives it; null means the gesture is not handled.
     */
    private RectF touched;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getColor() {
        // Without the alpha bar the colour is opaque, whatever alpha holds.
        return Color.HSVToColor(alphaSliderVisible ? alpha : 0xFF, new float[]{hue, sat, val});
    }

    public void setColor(int color, boolean notify) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        // The square's shader depends on the hue, so it is rebuilt on the next draw.
        satValCache = null;
        if (notify && listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (alphaSliderVisible != visible) {
            alphaSliderVisible = visible;
            hueCache = null;
            satValCache = null;
            alphaCache = null;
            // The measured height depends on alphaSliderVisible, so a new layout pass is needed.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (280 * density), widthMeasureSpec);
        // The square takes the width left after the 30dp hue bar and the 16dp gap; the alpha bar
        // adds the same 46dp below, and 4dp covers 2dp padding on each side. At density 2 with a
        // free width: 560 wide, 468 square, height 476, or 568 with the alpha bar.
        int square = width - (int) (46 * density);
        int height = square + (alphaSliderVisible ? (int) (46 * density) : 0);
        setMeasuredDimension(width, resolveSize(height + (int) (4 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = 2 * density, bar = 30 * density, gap = 16 * density;
        float bottom = h - pad - (alphaSliderVisible ? bar + gap : 0);
        // For w 560 at density 2 (pad 4, bar 60, gap 32), the square spans x 4 to 464 and the hue
        // bar x 496 to 556.
        satValRect.set(pad, pad, w - pad - bar - gap, bottom);
        hueRect.set(w - pad - bar, pad, w - pad, bottom);
        alphaRect.set(pad, h - pad - bar, w - pad, h - pad);
        satValCache = null;
        hueCache = null;
        alphaCache = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        int pure = Color.HSVToColor(new float[]{hue, 1F, 1F});
        if (satValCache == null) {
            Shader valShader = new LinearGradient(0, satValRect.top, 0, satValRect.bottom,
                    Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            Shader satShader = new LinearGradient(satValRect.left, 0, satValRect.right, 0,
                    Color.WHITE, pure, Shader.TileMode.CLAMP);
            // Multiplying a white-to-black vertical ramp by a white-to-pure-hue horizontal one
            // gives white at top left, the pure hue at top right and black along the bottom.
            satValCache = new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY);
        }
        paint.setShader(satValCache);
        canvas.drawRect(satValRect, paint);
        if (hueCache == null) {
            int[] hues = new int[361];
            for (int i = 0; i <= 360; i++) {
                // Index 0 holds hue 360 and index 360 holds hue 0, so hue falls from top to
                // bottom, matching the marker position hy below.
                hues[i] = Color.HSVToColor(new float[]{360 - i, 1F, 1F});
            }
            hueCache = new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP);
        }
        paint.setShader(hueCache);
        canvas.drawRect(hueRect, paint);
        if (alphaSliderVisible) {
            // Rebuilt on every draw because it depends on the current sat and val: opaque at the
            // left, fully transparent at the right.
            alphaCache = new LinearGradient(alphaRect.left, 0, alphaRect.right, 0,
                    Color.HSVToColor(0xFF, new float[]{hue, sat, val}),
                    Color.HSVToColor(0, new float[]{hue, sat, val}), Shader.TileMode.CLAMP);
            paint.setShader(alphaCache);
            canvas.drawRect(alphaRect, paint);
        }
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        // The circle is black on the lighter upper half of the square and white on the darker
        // lower half, so it stays visible.
        paint.setColor(val > 0.5F ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(satValRect.left + sat * satValRect.width(),
                satValRect.top + (1F - val) * satValRect.height(), 6 * density, paint);
        paint.setColor(Color.DKGRAY);
        float hy = hueRect.top + (360F - hue) / 360F * hueRect.height();
        canvas.drawRect(hueRect.left, hy - 2 * density, hueRect.right, hy + 2 * density, paint);
        if (alphaSliderVisible) {
            float ax = alphaRect.left + (0xFF - alpha) / 255F * alphaRect.width();
            canvas.drawRect(ax - 2 * density, alphaRect.top, ax + 2 * density, alphaRect.bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = satValRect.contains(x, y) ? satValRect : hueRect.contains(x, y) ? hueRect
                    : alphaSliderVisible && alphaRect.contains(x, y) ? alphaRect : null;
        }
        if (touched == null) {
            // Returning false on a down outside every part declines the gesture, so its later
            // events are not handled here.
            return false;
        }
        if (touched == satValRect) {
            sat = clamp((x - satValRect.left) / satValRect.width());
            val = 1F - clamp((y - satValRect.top) / satValRect.height());
        } else if (touched == hueRect) {
            // A touch a quarter of the way down gives hue 360 - 90 = 270.
            hue = 360F - 360F * clamp((y - hueRect.top) / hueRect.height());
            satValCache = null;
        } else {
            // The left edge is opaque: a touch a quarter along gives 255 - round(63.75) = 191.
            alpha = 0xFF - Math.round(255 * clamp((x - alphaRect.left) / alphaRect.width()));
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The final position is still applied and reported before the part is let go.
            touched = null;
        }
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
        return true;
    }

    private static float clamp(float value) {
        return Math.max(0F, Math.min(1F, value));
    }
}
