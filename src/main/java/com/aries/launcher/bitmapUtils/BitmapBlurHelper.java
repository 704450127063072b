package com.aries.launcher.bitmapUtils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Turns an icon-sized bitmap into its soft drop shadow: the alpha of the source, blurred and
 * tinted translucent black, shifted slightly down. The blur radius scales with the icon size.
 */
public final class BitmapBlurHelper {
    private final float mBlurRadius;
    private final float mShadowOffset;

    public BitmapBlurHelper(int iconSize) {
        mBlurRadius = Math.max(1f, iconSize / 48f);
        mShadowOffset = iconSize / 96f;
    }

    public Bitmap drawBlur(Bitmap src) {
        Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        blurPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        Bitmap shadow = src.extractAlpha(blurPaint, offset);
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        drawPaint.setColor(0x3D000000);
        canvas.drawBitmap(shadow, offset[0], offset[1] + mShadowOffset, drawPaint);
        canvas.setBitmap(null);
        shadow.recycle();
        return result;
    }
}
