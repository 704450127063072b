/*
 * Static one-line wrappers over platform APIs: Ctrl-letter keyboard shortcut entries, content-URI
 * trigger settings on a JobInfo.Builder, the wallpaper id, file and built-in drawable, and locale
 * index helpers. Each forwards its arguments unchanged and keeps no state.
 */
package androidx.webkit.internal;

import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.graphics.drawable.Drawable;
import android.icu.text.AlphabeticIndex;
import android.net.Uri;
import android.os.LocaleList;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.KeyboardShortcutInfo;

import java.util.Locale;

public abstract class LocaleJobHelper {
    public static KeyboardShortcutInfo createShortcutInfoForLabel(String label) {
        // Builds a shortcut entry for Ctrl+O with the given label.
        return new KeyboardShortcutInfo(label, KeyEvent.KEYCODE_O, KeyEvent.META_CTRL_ON);
    }

    public static void setContentMaxDelay(JobInfo.Builder builder, long delayMs) {
        // Caps, in milliseconds, how long the job may wait after the first content change before
        // it runs.
        builder.setTriggerContentMaxDelay(delayMs);
    }

    public static KeyboardShortcutInfo createSecondaryShortcutInfo(String label) {
        // Builds a shortcut entry for Ctrl+S with the given label.
        return new KeyboardShortcutInfo(label, KeyEvent.KEYCODE_S, KeyEvent.META_CTRL_ON);
    }

    /**
     * FLAG_SYSTEM selects the home-screen wallpaper.
     */
    public static int getWallpaperId(WallpaperManager manager) {
        return manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
    }

    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * FLAG_LOCK selects the lock-screen built-in drawable.
     */
    public static Drawable getBuiltInWallpaperDrawable(WallpaperManager manager) {
        return manager.getBuiltInDrawable(WallpaperManager.FLAG_LOCK);
    }

    public static AlphabeticIndex newAlphabeticIndex(Locale locale) {
        return new AlphabeticIndex(locale);
    }

    public static ParcelFileDescriptor getWallpaperFile(WallpaperManager manager) {
        // The caller owns the returned descriptor and must close it.
        return manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
    }

    public static KeyboardShortcutInfo createTertiaryShortcutInfo(String label) {
        // Builds a shortcut entry for Ctrl+A with the given label.
        return new KeyboardShortcutInfo(label, KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON);
    }

    public static Locale getFirstLocale(LocaleList locales) {
        // Index 0 is the highest-priority locale in the list.
        return locales.get(0);
    }

    public static void noOp() {
    }

    public static void setContentUpdateDelay(JobInfo.Builder builder, long delayMs) {
        // Sets the delay that restarts on each content change before the job runs.
        builder.setTriggerContentUpdateDelay(delayMs);
    }

    public static void addContentUriTrigger(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        // Each call adds another trigger URI, so the builder can hold several.
        builder.addTriggerContentUri(uri);
    }

    public static void addLabels(AlphabeticIndex index, Locale[] locales) {
        // Adds the index labels of each given locale to the index.
        index.addLabels(locales);
    }
}
