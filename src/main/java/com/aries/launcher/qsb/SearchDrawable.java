package com.aries.launcher.qsb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The background of the search bar in the style the user chose: shape 0 a rectangle with small
 * corners, 1 a round bar, 2 the outline of a box, 3 a rectangle and 4 a round bar beside the date;
 * filled (or outlined) with the chosen colour. logo is the chosen logo, kept with the style, and
 * scaleLogo says that a wide logo is drawn scaled into a narrow frame.
 */
public class SearchDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private int mAlpha = 255;
    public int shape;
    public int color;
    public int logo;
    public boolean scaleLogo;

    public SearchDrawable(Context context, int shape, int color, int logo) {
        mDensity = context.getResources().getDisplayMetrics().density;
        this.logo = logo;
        update(shape, color);
    }

    public void setLogo(int logo) {
        this.logo = logo;
        scaleLogo = false;
        invalidateSelf();
    }

    public void setScaleLogo(int logo) {
        this.logo = logo;
        scaleLogo = true;
        invalidateSelf();
    }

    public void update(int shape, int color) {
        this.shape = shape;
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        boolean outline = shape == 2;
        mPaint.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(color);
        mPaint.setAlpha(Math.round((color >>> 24) * mAlpha / 255F));
        if (outline) {
            mRect.inset(mDensity, mDensity);
        }
        float radius = shape == 1 || shape == 4 ? mRect.height() / 2F : 4 * mDensity;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
