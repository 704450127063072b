/*
 * Draws a breathing glow along the left and right edges of the canvas. The glow fades its alpha
 * over a repeating cycle and moves to the next color pair when each cycle ends. onSurfaceChanged
 * supplies the size that draw uses. setJalraRoItem loads the cycle time, colors, edge width and
 * length from the item, a helper and shared preferences. On each call, draw works out the phase
 * from wall-clock time, builds one curved path per side and fills it with a blurred horizontal
 * gradient running from the edge inward. release drops the context, path, paint and colors, so
 * draw must not be called after it.
 */
package com.aries.launcher.jalraro.rgbLight;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.preference.PreferenceManager;

import androidx.appcompat.view.EffectHelpers;
import androidx.core.graphics.ColorUtils;

import com.aries.launcher.liveEffect.JalraRoItem;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

import com.aries.launcher.jalraro.Program;

public final class BreathLight extends Program {
    private BreathLightItem mBreathLightItem;
    private Path mBreathLightPath;
    /**
     * Color pairs, one per breath cycle; index 0 is drawn at the screen edge and index 1 at the
     * inner end of the gradient.
     */
    private int[][] mBreathColors;
    /**
     * Index into mBreathColors of the pair in use; draw advances it when a cycle ends and wraps it
     * back to 0.
     */
    private int mCurrentBreathColor;
    /**
     * Horizontal depth in pixels of the glow path and of its gradient on each side.
     */
    private int mEdgeWidth = 32;
    /**
     * Fraction of the view height the glow spans, kept between 0.1 and 1.0 by setLength.
     */
    private float mLength = 0.8f;

    private int mHeight;
    private int mWidth;
    private Context mContext;
    private TrapezoidInterpolator mAlphaInterpolator;
    private Paint mPaint;
    private float mProgress;
    /**
     * Wall-clock start of the current cycle; 0 makes the next draw start a new cycle at the
     * current time.
     */
    private long mStartTime;
    /**
     * Cycle length in milliseconds; 0 freezes mProgress at its last value.
     */
    private int mCycleTime = 10000;

    public BreathLight(Context context) {
        this.mContext = context;
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setMaskFilter(new BlurMaskFilter(65, BlurMaskFilter.Blur.NORMAL));
        this.mBreathLightPath = new Path();
        this.mBreathColors = new int[][]{new int[]{-1859932, -833961}, new int[]{-7764505, -10133506}, new int[]{-4726470, -6900170}, new int[]{-4077871, -7431773}};
        this.mAlphaInterpolator = new TrapezoidInterpolator(0.5f, 0.6f);
    }

    public final void onSurfaceCreated() {
    }

    public final void onSurfaceChanged(int width, int height) {
        if (this.mWidth != width || this.mHeight != height) {
            this.mWidth = width;
            this.mHeight = height;
        }
    }

    public final void release() {
        this.mContext = null;
        this.mBreathLightItem = null;
        this.mBreathLightPath = null;
        this.mPaint = null;
        this.mBreathColors = null;
    }

    public final void draw(Canvas canvas) {
        // Skipping the timing step when the cycle time is 0 avoids dividing by zero below.
        if (this.mCycleTime != 0) {
            long elapsed;
            if (this.mStartTime == 0) {
                this.mStartTime = System.currentTimeMillis();
            }
            long currentTimeMillis = System.currentTimeMillis() - this.mStartTime;
            // When a cycle has run out, this frame draws at progress 0 with the next color pair.
            // For example, 4100 ms into a 4000 ms cycle the index advances, and mStartTime is
            // cleared so the next call starts timing afresh.
            if (currentTimeMillis > ((long) this.mCycleTime)) {
                this.mStartTime = 0;
                this.mCurrentBreathColor++;
                elapsed = 0;
            } else {
                elapsed = currentTimeMillis;
            }
            // Wraps after the last pair, and also catches an index left too large after
            // setBreathColors installs a shorter list.
            if (this.mCurrentBreathColor >= this.mBreathColors.length) {
                this.mCurrentBreathColor = 0;
            }
            // Progress runs from 0 to 1 across the cycle; 1000 ms into a 4000 ms cycle gives 0.25.
            this.mProgress = ((float) elapsed) / ((float) this.mCycleTime);
        }
        this.mPaint.setStyle(Paint.Style.FILL);
        // The interpolator turns progress into an alpha factor, which is scaled to the paint's 0
        // to 255 range.
        this.mPaint.setAlpha((int) (this.mAlphaInterpolator.getInterpolation(this.mProgress) * 255.0f));
        // An empty color list, as setBreathColors makes from an empty input, draws nothing.
        if (this.mBreathColors != null && this.mBreathColors.length > 0) {
            int[] colors = this.mBreathColors[this.mCurrentBreathColor];
            if (colors != null && colors.length >= 2) {
                // The path and gradient are rebuilt for each side. The left gradient runs from x =
                // 0 inward to mEdgeWidth, and the right one from mWidth inward to mWidth -
                // mEdgeWidth, both at mid height.
                updateBreathLightPath(true);
                this.mPaint.setShader(new LinearGradient(0.0f, (float) (this.mHeight / 2), (float) this.mEdgeWidth, (float) (this.mHeight / 2), colors, null, Shader.TileMode.CLAMP));
                canvas.drawPath(this.mBreathLightPath, this.mPaint);
                updateBreathLightPath(false);
                this.mPaint.setShader(new LinearGradient((float) this.mWidth, (float) (this.mHeight / 2), (float) (this.mWidth - this.mEdgeWidth), (float) (this.mHeight / 2), colors, null, Shader.TileMode.CLAMP));
                canvas.drawPath(this.mBreathLightPath, this.mPaint);
            }
        }
    }

    /**
     * Rebuilds the shared path as a closed shape on one edge. It starts at the edge at the top of
     * the span, curves out to mEdgeWidth from the edge at mid span, curves back to the edge at the
     * bottom, and closes straight along the edge. With height 2000 and length 0.8 the span is 1600
     * px, so top is 200, middle 1000 and bottom 1800.
     */
    private void updateBreathLightPath(boolean isLeft) {
        this.mBreathLightPath.reset();
        int length = (int) (((float) this.mHeight) * this.mLength);
        int edgeX = isLeft ? 0 : this.mWidth;
        int top = (this.mHeight - length) / 2;
        int controlX = isLeft ? this.mEdgeWidth + edgeX : edgeX - this.mEdgeWidth;
        int middle = (length / 2) + top;
        this.mBreathLightPath.moveTo((float) edgeX, (float) top);
        this.mBreathLightPath.quadTo((float) controlX, EffectHelpers.mulDivAdd(middle - top, 3.0f, 4.0f, (float) top), (float) controlX, (float) middle);
        if (!isLeft) {
            edgeX = this.mWidth;
        }
        int bottom = (this.mHeight + length) / 2;
        this.mBreathLightPath.quadTo((float) controlX, EffectHelpers.mulDivAdd(bottom - middle, 1.0f, 4.0f, (float) middle), (float) edgeX, (float) bottom);
        this.mBreathLightPath.close();
    }

    /**
     * Replaces the color pairs with one pair per input color. The edge end gets a copy with HSL
     * lightness raised by 0.2 and capped at 1, and the inner end gets the input color itself. A
     * color with lightness 0.5 yields an edge color with lightness 0.7.
     */
    public final void setBreathColors(int[] colors) {
        this.mBreathColors = new int[colors.length][];
        for (int index = 0; index < colors.length; index++) {
            this.mBreathColors[index] = new int[2];
            int color = colors[index];
            Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            float[] hsl = new float[3];
            ColorUtils.RGBToHSL(red, green, blue, hsl);
            // lighter variant of the color for the gradient start
            hsl[2] = Math.min(hsl[2] + 0.2f, 1.0f);
            this.mBreathColors[index][0] = ColorUtils.HSLToColor(hsl);
            this.mBreathColors[index][1] = colors[index];
        }
    }

    public final void setEdgeWidth(int edgeWidth) {
        this.mEdgeWidth = edgeWidth;
    }

    public final void setLength(float length) {
        // Values outside 0.1 to 1.0 are clamped, so 1.5 becomes 1.0 and 0.05 becomes 0.1.
        this.mLength = Math.max(0.1f, Math.min(1.0f, length));
    }

    /**
     * Expects a BreathLightItem, and any other item type fails the cast. mContext must still be
     * set, so this has to run before release.
     */
    public final void setJalraRoItem(JalraRoItem jalraRoItem) {
        this.mBreathLightItem = (BreathLightItem) jalraRoItem;
        setBreathColors(JalraRoHelper.getBreathLightColors(this.mContext));
        this.mCycleTime = this.mBreathLightItem.getCycleTime();
        // Backdating the start by the current progress keeps the breath phase across an item
        // change. At progress 0.5 and a 4000 ms cycle, the start is set 2000 ms before now.
        this.mStartTime = System.currentTimeMillis() - ((long) (this.mProgress * ((float) this.mCycleTime)));
        // Edge width and length come from the default shared preferences, falling back to 32 px
        // and 0.8.
        this.mEdgeWidth = PreferenceManager.getDefaultSharedPreferences(this.mContext).getInt("pref_breath_light_width", 32);
        setLength(PreferenceManager.getDefaultSharedPreferences(this.mContext).getFloat("pref_breath_light_length", 0.8f));
    }
}
