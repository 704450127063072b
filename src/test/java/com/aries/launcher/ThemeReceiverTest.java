/*
 * Robolectric tests of how the running launcher reacts to applied themes. applyTheme sends
 * ACTION_APPLY_THEME to this app with the theme's package, name and file name as extras. The tests
 * then check the stored theme package, the static restart flags and the views the launcher adds to
 * its DragLayer. An ordinary icon package is applied in place under a tip. The wallpaper_adapter
 * package sets mNeedRestart and waits for a new launcher instance. A star-sign package adds a 3D
 * wallpaper view that registers a rotation sensor listener; ACTION_WALLPAPER_CHANGED with another
 * wallpaper id saved removes it. One test applies through the store's ThemeApplyActivity button
 * instead of the broadcast.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import aries.horoscope.launcher.R;

/** The theme store's ACTION_APPLY_THEME reaches the running launcher (LauncherThemeReceiver). */
@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    /**
     * Maps is installed before the build, so the workspace has at least one app icon.
     */
    private static Launcher start() {
        WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.maps", "Maps");
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    /**
     * Only the main looper is idled, so worker tasks stay pending. The first test relies on this
     * to see the tip before it idles the worker.
     */
    private static void applyTheme(Launcher launcher, String pkg) {
        launcher.sendBroadcast(new Intent("aries.horoscope.launcher.ACTION_APPLY_THEME")
                .setPackage(launcher.getPackageName()).putExtra("EXTRA_THEME_PKG", pkg)
                .putExtra("EXTRA_THEME_NAME", "Icons").putExtra("EXTRA_THEME_FILE_NAME", "icons"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both flags are static and two tests set them, so they are cleared after every test.
     */
    @After
    public void noRestartLeft() {
        Launcher.mNeedRestart = false;
        Launcher.mNeedChangeThemeBeforeRecreate = false;
    }

    @Test
    public void appliedIconThemeReloadsTheIconsInPlaceUnderATip() {
        Launcher launcher = start();
        applyTheme(launcher, "com.example.icons");

        assertEquals("com.example.icons", LauncherThemeUtil.getThemePackageName(launcher, true));
        assertEquals("Icons", PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_theme_app_name", null));
        // Changing theme with no restart means the theme is applied in the running instance.
        assertTrue(Launcher.isChangingTheme(launcher));
        assertFalse(Launcher.mNeedRestart);
        TextView tip = launcher.getDragLayer().findViewById(R.id.icon_theme_apply_tips_text);
        assertNotNull(tip);
        assertEquals(launcher.getString(R.string.icon_theme_apply_tips), tip.getText().toString());

        // Two seconds later the launcher's worker takes the tip off again.
        shadowOf(LauncherModel.sWorker.getLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Looks for the tip's layout, the container of the tip text found above.
        assertNull(launcher.getDragLayer().findViewById(R.id.icon_theme_apply_tips_layout));
    }

    @Test
    public void wallpaperAdapterThemeWaitsForTheLauncherToBeBuiltAgain() {
        Launcher launcher = start();
        applyTheme(launcher, "com.welrovan.theme.wallpaper_adapter");

        // The wallpaper adapter takes the restart path instead: no in-place change, and a recreate
        // is still pending.
        assertTrue(Launcher.mNeedRestart);
        assertFalse(Launcher.isChangingTheme(launcher));
        // The launcher built again for it no longer waits for the theme.
        assertTrue(Launcher.mNeedChangeThemeBeforeRecreate);
        // Setting up a new Launcher clears the pending flag. The old instance never shows the tip.
        Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        assertFalse(Launcher.mNeedChangeThemeBeforeRecreate);
        assertNull(launcher.getDragLayer().findViewById(R.id.icon_theme_apply_tips_layout));
    }
    @Test
    public void aThemeAppliedInTheStoreReachesTheLauncherWhichTellsTheStoreItIsDone() {
        Launcher launcher = start();
        // An internal theme whose package is this app's package plus ".Native".
        model.ThemeInfo theme = new model.ThemeInfo();
        theme.name = "Native";
        theme.packageName = launcher.getPackageName() + ".Native";
        theme.isInternal = true;
        com.welrovan.theme.store.ThemeApplyActivity store = Robolectric.buildActivity(com.welrovan.theme.store.ThemeApplyActivity.class,
                new Intent().putExtra("theme_data", theme)).setup().get();
        store.findViewById(R.id.theme_download_button).performClick();
        // The idle lets the apply broadcast reach the launcher and the launcher's finish broadcast
        // reach the store.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(theme.packageName, LauncherThemeUtil.getThemePackageName(launcher, true));
        // The launcher's finish broadcast closes the store's applying dialog.
        assertNull(store.applyingDialog);
        assertEquals("Theme applied, go back to desktop to use", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starSignThemeBringsThe3dWallpaperThatAnotherWallpaperTakesAway() {
        Launcher launcher = start();
        applyTheme(launcher, "aries.horoscope.launcher.xz_leo");
        assertNotNull(Launcher.getWallpaper3dView(launcher));
        assertEquals(launcher.getDragLayer(), Launcher.getWallpaper3dView(launcher).getParent());

        // A wallpaper set elsewhere (another wallpaper id than the saved one) ends the 3D wallpaper.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putInt("pref_wallpaper_id", 12345).commit();
        launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Launcher.getWallpaper3dView(launcher));
    }

    @Test
    public void the3dWallpaperTakenAwayNoLongerListensToTheSensor() {
        Launcher launcher = start();
        applyTheme(launcher, "aries.horoscope.launcher.xz_leo");
        app.sensor.RotationSensorListener listener = Launcher.getWallpaper3dView(launcher).sensorListener;
        SensorManager sensors = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(listener));

        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putInt("pref_wallpaper_id", 12345).commit();
        launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow SensorManager no longer holds the listener once the view is removed.
        assertFalse(shadowOf(sensors).hasListener(listener));
    }
}
