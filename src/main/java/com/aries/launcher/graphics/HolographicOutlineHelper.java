package com.aries.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Makes the soft shadow drawn under a pressed icon: the icon's shape, blurred and tinted. One
 * shared instance; released shadows are kept for reuse at the same size.
 */
public class HolographicOutlineHelper {
    private static HolographicOutlineHelper sInstance;

    private final float mShadowBlur;
    private final Paint mBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mRecycled;

    private HolographicOutlineHelper(Context context) {
        mShadowBlur = context.getResources().getDisplayMetrics().density * 3.5f;
        mBlurPaint.setMaskFilter(new BlurMaskFilter(mShadowBlur, BlurMaskFilter.Blur.NORMAL));
        mDrawPaint.setColor(0x44000000);
    }

    public static HolographicOutlineHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HolographicOutlineHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The shadow of the view's top icon, padded by the blur; null if the view shows no icon. */
    public Bitmap createMediumDropShadow(TextView view) {
        Drawable icon = view.getCompoundDrawables()[1];
        if (icon == null) {
            return null;
        }
        Rect bounds = icon.getBounds();
        int pad = (int) Math.ceil(mShadowBlur) * 2;
        int width = Math.max(1, bounds.width()) + pad * 2;
        int height = Math.max(1, bounds.height()) + pad * 2;
        Bitmap shape = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(shape);
        canvas.translate(pad - bounds.left, pad - bounds.top);
        icon.draw(canvas);
        Bitmap shadow = mRecycled != null && mRecycled.getWidth() == width && mRecycled.getHeight() == height
                ? mRecycled : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mRecycled = null;
        shadow.eraseColor(Color.TRANSPARENT);
        Canvas out = new Canvas(shadow);
        int[] offset = new int[2];
        Bitmap blurred = shape.extractAlpha(mBlurPaint, offset);
        out.drawBitmap(blurred, offset[0], offset[1], mDrawPaint);
        blurred.recycle();
        shape.recycle();
        return shadow;
    }

    /** Keeps the released shadow to draw the next one in (null is ignored). */
    public void recycleShadowBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mRecycled = bitmap;
        }
    }
}
