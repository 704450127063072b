package app.wallpaper2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.welrovan.theme.store.ThemeApplyActivity;

import wallpaper2.WallpaperBitmaps;

/**
 * Applying an installed (package) theme that carries its own wallpaper: decodes the wallpaper
 * resource from the theme's package, fits it to the screen and sets it as the home wallpaper. A
 * theme package that is gone or a resource that doesn't decode leaves the wallpaper as it is.
 */
public final class ResourceWallpaperTask implements Runnable {
    private final ThemeApplyActivity activity;
    private final int resId;

    public ResourceWallpaperTask(ThemeApplyActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        try {
            Context themeContext = activity.createPackageContext(activity.themeData.packageName, 0);
            Bitmap bitmap = BitmapFactory.decodeResource(themeContext.getResources(), resId);
            if (bitmap != null) {
                PointF size = WallpaperBitmaps.getScreenSize(activity.getWindowManager());
                WallpaperBitmaps.setWallpaper(activity, WallpaperBitmaps.scaleToFit(bitmap, size), size);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
