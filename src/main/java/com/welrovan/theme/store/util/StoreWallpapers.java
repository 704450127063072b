package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import wallpaper2.WallpaperBitmaps;

/**
 * The theme store's wallpaper helpers; the work is done by wallpaper2.WallpaperBitmaps.
 */
public final class StoreWallpapers {
    private StoreWallpapers() {
    }

    /** The wallpaper size for this screen: twice its short side by its long side. */
    public static PointF getScreenSize(Resources resources, WindowManager windowManager) {
        return WallpaperBitmaps.getScreenSize(windowManager);
    }

    /** The bitmap scaled to cover size; size then holds the scaled bitmap's size. */
    public static Bitmap scaleToFit(Bitmap bitmap, PointF size, Bitmap reuse) {
        return WallpaperBitmaps.scaleToFit(bitmap, size);
    }

    /** Sets the home screen wallpaper. */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size) {
        WallpaperBitmaps.setWallpaper(context, bitmap, size);
    }

    /** Sets the wallpaper of the given WallpaperManager target (FLAG_SYSTEM or FLAG_LOCK). */
    public static void setWallpaperForTarget(Context context, Bitmap bitmap, PointF size, int which) {
        WallpaperBitmaps.setWallpaperForTarget(context, bitmap, size, which);
    }

    /** Tells the launcher that the wallpaper's size was saved. */
    public static void sendWallpaperSizeBroadcast(Context context) {
        WallpaperBitmaps.sendWallpaperSizeBroadcast(context);
    }

    /** The current wallpaper as a bitmap, or null when it can't be read. */
    public static Bitmap getWallpaperBitmap(Context context) {
        Drawable drawable;
        try {
            drawable = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
