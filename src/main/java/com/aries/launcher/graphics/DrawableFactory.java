package com.aries.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.ItemInfo;

/** Makes the drawables that icons show: the plain icon, or the one of an app being installed. */
public class DrawableFactory {
    private static DrawableFactory sInstance;

    public static DrawableFactory get(Context context) {
        if (sInstance == null) {
            sInstance = new DrawableFactory();
        }
        return sInstance;
    }

    public FastBitmapDrawable newIcon(Bitmap icon, ItemInfo info) {
        return new FastBitmapDrawable(icon);
    }

    public PreloadIconDrawable newPendingIcon(Bitmap icon, Context context) {
        return new PreloadIconDrawable(icon, context);
    }
}
