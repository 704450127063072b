/*
 * Static wrappers that fetch system services by class and check runtime permissions, returning the
 * platform results unchanged. The service getters return Object, so each caller casts the result
 * to the service type it asked for.
 */
package androidx.webkit.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.hardware.display.DisplayManager;
import android.os.Debug;
import android.security.NetworkSecurityPolicy;

import com.aries.launcher.BaseDraggingActivity;
import com.aries.launcher.Launcher;

public abstract class PlatformServiceHelper {
    public static Object getWallpaperManager(Context context) {
        // getSystemService by class returns null when the service is not available.
        return context.getSystemService(WallpaperManager.class);
    }

    public static Object getDisplayManager(Context context) {
        return context.getSystemService(DisplayManager.class);
    }

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static int checkMediaLocationPermission(Context context) {
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED, as do the other two permission checks.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static int checkReadStoragePermission(BaseDraggingActivity activity) {
        return activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static int checkCallPhonePermission(Launcher launcher) {
        return launcher.checkSelfPermission("android.permission.CALL_PHONE");
    }

    public static Object getLauncherApps(Activity activity) {
        // Fetched from an Activity rather than a plain Context, unlike most of the getters here.
        return activity.getSystemService(LauncherApps.class);
    }

    public static Object getActivityManager(Context context) {
        return context.getSystemService(ActivityManager.class);
    }

    public static Object getWallpaperManagerFromActivity(BaseDraggingActivity activity) {
        return activity.getSystemService(WallpaperManager.class);
    }

    public static String getGraphicsMemory(Debug.MemoryInfo info) {
        // Reads the graphics memory stat by its key as a string, which callers must parse.
        return info.getMemoryStat("summary.graphics");
    }

    public static void checkCleartextTraffic(NetworkSecurityPolicy policy) {
        // The result of the check is discarded.
        policy.isCleartextTrafficPermitted();
    }

    public static void requestLauncherPermissions(Launcher launcher, String[] permissions) {
        // Request code 14 is handed back to onRequestPermissionsResult, where the callback must
        // match it.
        launcher.requestPermissions(permissions, 14);
    }
}
