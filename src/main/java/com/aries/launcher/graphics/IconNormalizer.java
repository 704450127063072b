package com.aries.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.aries.launcher.LauncherAppState;

/** Measures how much of its square an icon fills, to draw icons of different shapes at one visual size. */
public class IconNormalizer {
    /** The part of the square a full circle covers: icons that cover more are shrunk to it. */
    private static final float MAX_CIRCLE_AREA_FACTOR = 0.6597f;
    private static final int MIN_VISIBLE_ALPHA = 40;

    private static IconNormalizer sInstance;

    private final int mMaxSize;
    private final Bitmap mBitmap;
    private final Canvas mCanvas;
    private final byte[] mPixels;

    public static synchronized IconNormalizer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IconNormalizer(LauncherAppState.getIDP(context).iconBitmapSize);
        }
        return sInstance;
    }

    private IconNormalizer(int iconBitmapSize) {
        mMaxSize = Math.max(1, iconBitmapSize * 2);
        mBitmap = Bitmap.createBitmap(mMaxSize, mMaxSize, Bitmap.Config.ALPHA_8);
        mCanvas = new Canvas(mBitmap);
        mPixels = new byte[mMaxSize * mMaxSize];
    }

    public int getmMaxSize() {
        return mMaxSize;
    }

    /** Draws the drawable into the work bitmap at most mMaxSize wide; returns its size there. */
    private int[] drawScaled(Drawable d, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = height = mMaxSize;
        } else if (width > mMaxSize || height > mMaxSize) {
            int max = Math.max(width, height);
            width = mMaxSize * width / max;
            height = mMaxSize * height / max;
        }
        mBitmap.eraseColor(Color.TRANSPARENT);
        Rect old = new Rect(d.getBounds());
        d.setBounds(0, 0, width, height);
        d.draw(mCanvas);
        d.setBounds(old);
        return new int[]{width, height};
    }

    /** The bounds of the visible pixels, in the work bitmap's space; returns the visible pixel count. */
    private int scanBounds(int width, int height, Rect out) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(mPixels);
        buffer.rewind();
        mBitmap.copyPixelsToBuffer(buffer);
        int top = -1, bottom = -1, left = mMaxSize, right = -1, area = 0;
        for (int y = 0; y < height; y++) {
            int first = -1, last = -1;
            for (int x = 0; x < width; x++) {
                if ((mPixels[y * mMaxSize + x] & 0xFF) > MIN_VISIBLE_ALPHA) {
                    if (first == -1) {
                        first = x;
                    }
                    last = x;
                    area++;
                }
            }
            if (first != -1) {
                bottom = y;
                if (top == -1) {
                    top = y;
                }
                left = Math.min(left, first);
                right = Math.max(right, last);
            }
        }
        if (top == -1) {
            out.set(0, 0, 0, 0);
        } else {
            out.set(left, top, right + 1, bottom + 1);
        }
        return area;
    }

    /** The bounds of the bitmap's visible pixels (index 0), measured at most mMaxSize wide. */
    public synchronized Rect[] getMinBound(Bitmap bitmap) {
        android.graphics.drawable.BitmapDrawable d = new android.graphics.drawable.BitmapDrawable(null, bitmap);
        int[] size = drawScaled(d, bitmap.getWidth(), bitmap.getHeight());
        Rect bounds = new Rect();
        scanBounds(size[0], size[1], bounds);
        return new Rect[]{bounds};
    }

    /**
     * The scale that makes the icon look as big as other icons: an icon that covers more of its
     * square than a circle does is shrunk to the circle's area. Fills outBounds (as fractions of
     * the square cut off at each side) when given.
     */
    public synchronized float getScale(Drawable d, RectF outBounds, Path path, boolean[] outMaskShape) {
        int[] size = drawScaled(d, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Rect bounds = new Rect();
        int area = scanBounds(size[0], size[1], bounds);
        if (outBounds != null) {
            outBounds.set((float) bounds.left / size[0], (float) bounds.top / size[1],
                    1 - (float) bounds.right / size[0], 1 - (float) bounds.bottom / size[1]);
        }
        if (outMaskShape != null && outMaskShape.length > 0) {
            outMaskShape[0] = false;
        }
        float areaFactor = (float) area / (size[0] * size[1]);
        return areaFactor > MAX_CIRCLE_AREA_FACTOR ? (float) Math.sqrt(MAX_CIRCLE_AREA_FACTOR / areaFactor) : 1f;
    }
}
