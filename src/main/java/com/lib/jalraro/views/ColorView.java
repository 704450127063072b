/*
 * Draws a round color swatch sized to the smaller side of the view: either three white dots down
 * its middle, or a disc filled with startColor (a horizontal startColor-to-endColor gradient when
 * gradientEnabled is set). A 2-pixel white ring is drawn over either one, fully opaque when
 * selected and half transparent otherwise. onSizeChanged fills bounds and innerBounds, and onDraw
 * reads them, so drawing uses the rectangles from the last size change. The constructor also loads
 * the ic_select_pic drawable, copies it into a mutable bitmap and runs a radius-1 stack blur over
 * that copy in place.
 */
package com.lib.jalraro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.SharedHelpers;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import aries.horoscope.launcher.R;

public class ColorView extends View {
    /**
     * Ring stroke color; onDraw uses it as is when selected and at alpha 127 of 255 otherwise.
     */
    public final int ringColor = Color.WHITE;
    /**
     * Ring width in canvas pixels, not dp; onDraw also uses it to pull the ring in by half its
     * width and to push the first dot down from the top.
     */
    public final float strokeWidth = 2;
    /**
     * Square inset by a tenth of its side on every edge, set in onSizeChanged.
     */
    public final RectF innerBounds;
    public final Paint paint;
    /**
     * Square whose side is the shorter view dimension minus that axis's padding, centered in the
     * view; every circle onDraw draws is placed from it.
     */
    public final RectF bounds;
    /**
     * These display flags and colors are public and read on each onDraw, so a change shows at the
     * view's next draw.
     */
    public boolean showDots = false;
    /**
     * Last size passed to onSizeChanged, used to center bounds.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean selected;
    public boolean gradientEnabled = false;
    public int startColor = Color.BLACK;
    public int endColor = Color.BLACK;

    //构造函数
    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        new Path();
        // Decoded resource bitmaps may be immutable, and setPixels at the end throws on an
        // immutable bitmap, so the blur works on a mutable copy.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_select_pic);
        Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), true);
        /*
        Stack blur algorithm
         */
        int w = bitmap1.getWidth();
        int h = bitmap1.getHeight();
        int pix[] = new int[w * h];
        // pix holds packed ARGB ints row by row; the horizontal pass reads it into rs/gs/bs and
        // the vertical pass writes the result back into it.
        bitmap1.getPixels(pix, 0, w, 0, 0, w, h);
        // Last valid column and row, used to clamp samples at the right and bottom edges.
        int wm = w - 1;
        int hm = h - 1;
        // blur radius 1: the stack holds three entries
        int radius = 1;
        int div = radius + radius + 1;
        int r1 = radius + 1;
        //Rs --Red spot
        int rs[] = new int[w * h];
        //Gs --Green spot
        int gs[] = new int[w * h];
        //Bs --Blue spot
        int bs[] = new int[w * h];
        // Caches the clamped index of the sample entering the window: column numbers while on row
        // 0 of the horizontal pass, row offsets while on column 0 of the vertical pass; later rows
        // and columns reuse them, so it must be as long as the longer side.
        int stack[] = new int[Math.max(w, h)];
        int stackpointer;
        int stackstart;
        int stackend;
        int p;
        int i;
        //xy
        int x, y;
        //临时red spot,临时green spot,临时Blue spot
        int rsum, gsum, bsum;
        int yp, yw, yi;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;
        // Kernel weights are 1, 2, 1 (r1 - |i|) and sum to r1 * r1 = 4, so a channel sum lies in
        // 0..1020 and dv[sum] = sum / 4 gives the average by lookup; dv has 1024 entries.
        int divsum = r1 * r1;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; ++i) {
            dv[i] = (i / divsum);
        }
        yw = yi = 0;
        // Ring buffer of the div = 3 samples in the window, one RGB triple per slot, indexed
        // modulo div from stackpointer.
        int[][] stack1 = new int[div][3];
        int stack1pointer;
        for (y = 0; y < h; ++y) {
            // Each row starts a fresh window: rsum is the weighted sum, the out sums hold samples
            // at or left of center, the in sums those to the right.
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (i = -radius; i <= radius; ++i) {
                // Sample columns -1, 0, 1 clamp to 0, 0, min(1, wm), so the left edge pixel counts
                // twice and a one-pixel-wide row uses column 0 three times.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                stack1pointer = i + radius;
                //stack1pointer行的内容是rgb值
                stack1[stack1pointer][0] = ((p & 0xff0000) >> 16);
                stack1[stack1pointer][1] = ((p & 0x00ff00) >> 8);
                stack1[stack1pointer][2] = (p & 0x0000ff);
                // Outer samples weigh 1 and the center 2, e.g. red values 10, 20, 40 give 10 + 2 *
                // 20 + 40 = 90 and an output of dv[90] = 22.
                int rbs1 = r1 - Math.abs(i);
                rsum += stack1[stack1pointer][0] * rbs1;
                gsum += stack1[stack1pointer][1] * rbs1;
                bsum += stack1[stack1pointer][2] * rbs1;
                if (i > 0) {
                    rinsum += stack1[stack1pointer][0];
                    ginsum += stack1[stack1pointer][1];
                    binsum += stack1[stack1pointer][2];
                } else {
                    routsum += stack1[stack1pointer][0];
                    goutsum += stack1[stack1pointer][1];
                    boutsum += stack1[stack1pointer][2];
                }
            }
            stackpointer = radius;
            for (x = 0; x < w; ++x) {
                // The average is written before the window slides, so output x uses samples x - 1,
                // x, x + 1.
                rs[yi] = dv[rsum];
                gs[yi] = dv[gsum];
                bs[yi] = dv[bsum];

                // Sliding right with samples L, C, R and entering N: subtracting the out sum turns
                // L + 2C + R into C + R, and after N joins the in sum, adding it gives C + 2R + N.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // (stackpointer - radius + div) % div is the slot of the sample leaving the
                // window; adding div keeps the value non-negative before the modulo.
                stackstart = stackpointer - radius + div;
                stackend = stackstart % div;

                routsum -= stack1[stackend][0];
                goutsum -= stack1[stackend][1];
                boutsum -= stack1[stackend][2];

                // The entering column is x + 2 clamped to wm, so the right edge pixel repeats; it
                // is computed on row 0 and reused from stack for later rows.
                if (y == 0) {
                    stack[x] = Math.min(x + radius + 1, wm);
                }

                int rgb_rr = pix[yw + stack[x]];
                stack1[stackend][0] = (rgb_rr & 0xff0000) >> 16;
                stack1[stackend][1] = (rgb_rr & 0x00ff00) >> 8;
                stack1[stackend][2] = (rgb_rr & 0x0000ff);

                rinsum += stack1[stackend][0];
                ginsum += stack1[stackend][1];
                binsum += stack1[stackend][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // After advancing, the slot at stackpointer is the new center, so its sample moves
                // from the in sum to the out sum.
                stackpointer = (stackpointer + 1) % div;

                stackstart = (stackpointer) % div;

                routsum += stack1[stackstart][0];
                goutsum += stack1[stackstart][1];
                boutsum += stack1[stackstart][2];

                rinsum -= stack1[stackstart][0];
                ginsum -= stack1[stackstart][1];
                binsum -= stack1[stackstart][2];

                ++yi;
            }
            // yw moves to the start of the next row in pix; yi has already advanced w times within
            // the row.
            yw += w;
        }
        // The vertical pass runs the same window down each column of the horizontal result, so
        // together the passes blur over a 3x3 neighborhood.
        for (x = 0; x < w; ++x) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts one row above the top; Math.max(0, yp) clamps it to row 0, so the top
            // pixel counts twice like the left edge.
            yp = -radius * w;
            for (i = -radius; i <= radius; ++i) {
                yi = Math.max(0, yp) + x;

                stackstart = i + radius;

                stack1[stackstart][0] = rs[yi];
                stack1[stackstart][1] = gs[yi];
                stack1[stackstart][2] = bs[yi];

                rsum += rs[yi] * (r1 - Math.abs(i));
                gsum += gs[yi] * (r1 - Math.abs(i));
                bsum += bs[yi] * (r1 - Math.abs(i));

                if (i > 0) {
                    rinsum += stack1[stackstart][0];
                    ginsum += stack1[stackstart][1];
                    binsum += stack1[stackstart][2];
                } else {
                    routsum += stack1[stackstart][0];
                    goutsum += stack1[stackstart][1];
                    boutsum += stack1[stackstart][2];
                }

                // Stops advancing past the last row; with h = 1, hm = 0 and only the step after i
                // = -1 runs, so every sample stays in row 0.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; ++y) {
                // Keeps each pixel's original alpha byte and replaces only the RGB bytes with the
                // blurred averages.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                stackend = (stackstart) % (div);

                routsum -= stack1[stackend][0];
                goutsum -= stack1[stackend][1];
                boutsum -= stack1[stackend][2];

                if (x == 0) {
                    // Stores the row offset (row index times w) of entering row y + 2, clamped to
                    // hm, for reuse by later columns.
                    stack[y] = Math.min(y + r1, hm) * w;
                }

                yp = stack[y] + x;

                stack1[stackend][0] = rs[yp];
                stack1[stackend][1] = gs[yp];
                stack1[stackend][2] = bs[yp];

                rinsum += stack1[stackend][0];
                ginsum += stack1[stackend][1];
                binsum += stack1[stackend][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % (div);
                stackstart = (stackpointer) % (div);

                routsum += stack1[stackstart][0];
                goutsum += stack1[stackstart][1];
                boutsum += stack1[stackstart][2];

                rinsum -= stack1[stackstart][0];
                ginsum -= stack1[stackstart][1];
                binsum -= stack1[stackstart][2];

                yi += w;
            }
        }
        // Writes the blurred pixels into the mutable copy; the decoded bitmap it was copied from
        // keeps its pixels.
        bitmap1.setPixels(pix, 0, w, 0, 0, w, h);
    }

    /**
     * Uses the shorter side minus padding on that axis only; e.g. 200x100 with 10 top and bottom
     * padding gives size 80, bounds (60,10)-(140,90) and innerBounds (68,18)-(132,82). A square
     * view takes the width branch.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // set bounds and inner bounds
        int size;
        if (w > h) {
            size = h - getPaddingTop() - getPaddingBottom();
        } else {
            size = w - getPaddingLeft() - getPaddingRight();
        }

        float left = (viewWidth - size) / 2f;
        float right = left + size;
        float top = (viewHeight - size) / 2f;
        float bottom = top + size;
        bounds.set(left, top, right, bottom);
        // set inset
        float dw = bounds.width() * .1f;
        innerBounds.set(left + dw, top + dw, right - dw, bottom - dw);
    }

    /**
     * One Paint serves every shape, so each branch resets style and color before drawing and any
     * shader is cleared before the ring.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (showDots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            float radius = 1.5f;
            // vertical spacing between the three dots
            float dx = SharedHelpers.sumOfRatios(strokeWidth, 2f, bounds.height(), 4f);
            // Converts the 1.5 dp dot radius to pixels for the current display, e.g. 3 px at
            // density 2.
            float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
            float cx = bounds.centerX();
            // The first dot sits one spacing plus the stroke width below the top; the next two
            // follow one spacing apart on the vertical center line.
            float cy = bounds.top + strokeWidth + dx;
            canvas.drawCircle(cx, cy, r, paint);
            float cy1 = cy + dx;
            canvas.drawCircle(cx, cy1, r, paint);
            cy = cy1 + dx;
            canvas.drawCircle(cx, cy, r, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(startColor);
            //gradientEnabled是一个boolean值
            if (gradientEnabled) {
                // The ramp runs along x from 0 to bounds.right in view coordinates with CLAMP, so
                // when bounds.left is above 0 the disc's left edge already shows some blend toward
                // endColor.
                paint.setShader(new LinearGradient(0, 0, bounds.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
                // Clearing the shader keeps the ring drawn below in its plain color instead of the
                // gradient.
                paint.setShader(null);
            } else {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
            }
        }
        //设置选择
        int color = selected ? ringColor : ColorUtils.setAlphaComponent(ringColor, 127);
        //边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Alpha 127 makes the unselected ring about half transparent.
        paint.setColor(color);
        // A stroke is centered on its circle, so shrinking the radius by half the stroke width
        // keeps the whole 2-pixel ring inside bounds.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f - strokeWidth / 2f, paint);
    }
}
