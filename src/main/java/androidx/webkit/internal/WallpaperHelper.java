/*
 * Static wrappers over wallpaper colors, a delegate-last class loader, lock-screen display and
 * colors-changed listeners, each passing its arguments straight to the platform.
 */
package androidx.webkit.internal;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Color;

import dalvik.system.DelegateLastClassLoader;

/**
 * Thin wrappers over platform calls. getWallpaperColors may return null.
 */
public abstract class WallpaperHelper {
    public static WallpaperColors getWallpaperColors(WallpaperManager manager) {
        return manager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }

    public static WallpaperColors newWallpaperColors(Color primary, Color secondary, Color tertiary) {
        return new WallpaperColors(primary, secondary, tertiary);
    }

    public static DelegateLastClassLoader newDelegateClassLoader(ClassLoader parent, String apkPath) {
        // The apk path comes first in the constructor, the reverse of this method's parameters;
        // classes are looked up in that path before the parent.
        return new DelegateLastClassLoader(apkPath, parent);
    }

    public static void noOp() {
    }

    public static void showWhenLocked(Activity activity) {
        // Lets the activity show on top of the lock screen.
        activity.setShowWhenLocked(true);
    }

    public static void fetchWallpaperColors(WallpaperManager manager) {
        // Reads the home wallpaper's colors and discards them.
        manager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }

    public static void addColorsChangedListener(WallpaperManager manager, WallpaperManager.OnColorsChangedListener listener) {
        // The null handler means the callback runs on the main thread.
        manager.addOnColorsChangedListener(listener, null);
    }

    public static WallpaperColors getBuiltInWallpaperColors(WallpaperManager manager) {
        // FLAG_LOCK reads the colors of the lock-screen wallpaper.
        return manager.getWallpaperColors(WallpaperManager.FLAG_LOCK);
    }

    public static void doNothing() {
    }

    public static void ignore() {
    }
}
