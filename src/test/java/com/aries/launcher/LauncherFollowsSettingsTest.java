/*
 * Robolectric tests that change a setting where the settings pages store it, and then check how
 * the launcher follows. The settings are written through PrefsHelper, AppUtils or FileUtils, or by
 * driving a settings activity. home() marks the guide done and installs Mail before building the
 * launcher. Tests that visit another screen stop the home activity first and then restart and
 * resume it, so it re-reads settings on return. A WallpaperManager shadow records the last
 * horizontal wallpaper offset. An @After clears the static theme-change flag after every test.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import aries.horoscope.launcher.R;

import com.aries.launcher.folder.FolderIcon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import app.concurrent.FileUtils;
import app.helper.AppUtils;
import app.wallpaper.util.ToastUtils;
import prefs.PrefsHelper;
import wallpapercolor.WallpaperColorHelper;

/** Settings that the settings pages store, as the launcher follows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherFollowsSettingsTest {

    /** Keeps the last horizontal offset the pages gave the wallpaper. */
    @Implements(WallpaperManager.class)
    public static class OffsetsShadow extends ShadowWallpaperManager {
        /**
         * -1 lies outside the 0..1 offset range, so it tells "never called" apart from a real
         * offset. The field is static, so checks only read it right after a page change.
         */
        static float xOffset = -1f;

        @Implementation
        protected void setWallpaperOffsets(IBinder windowToken, float x, float y) {
            // Only the x offset is kept. The window token and y are ignored.
            xOffset = x;
        }
    }

    @After
    public void noThemeChangeLeft() {
        Launcher.mNeedChangeThemeBeforeRecreate = false; // the guide's icon style applies the theme again
    }

    private static Launcher start() {
        return home().get();
    }

    private static ActivityController<Launcher> home() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.mail", "Mail");
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
    }

    /**
     * Writes into the preference file named by getPrefsName, the file the launcher's settings are
     * read from here.
     */
    private static void putBoolean(String key, boolean value) {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean(PrefsHelper.getPrefsName(RuntimeEnvironment.getApplication()), key, value);
    }

    @Test
    public void withAddIconToHomeOffANewAppGoesOnlyToTheDrawer() {
        Launcher launcher = start();
        putBoolean("pref_add_icon_to_home", false);
        LauncherTest.installApp("com.example.notes", "Notes");
        // onPackageAdded queues its work on the model's worker thread. The worker looper is idled
        // first and then the main looper, so the binding that the worker posts has run before the
        // screen and drawer are read.
        LauncherAppState.getInstance(launcher).getModel().onPackageAdded("com.example.notes", Process.myUserHandle());
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // only the launcher setting and tool box shortcuts
        assertEquals(2, launcher.getWorkspace().getScreenWithId(0).getShortcutsAndWidgets().getChildCount());
        assertTrue(launcher.getAppsView().getApps().stream().anyMatch(a -> "Notes".contentEquals(a.title)));
    }

    @Test
    @Config(shadows = OffsetsShadow.class)
    public void theWallpaperFollowsThePagesUnlessScrollingIsOff() {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        // Adds a second page and re-lays out the workspace at its current size, so the two pages
        // give offsets 0 and 1.
        workspace.insertNewWorkspaceScreen(1);
        workspace.measure(View.MeasureSpec.makeMeasureSpec(workspace.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(workspace.getHeight(), View.MeasureSpec.EXACTLY));
        workspace.layout(workspace.getLeft(), workspace.getTop(), workspace.getRight(), workspace.getBottom());
        workspace.setCurrentPage(1);
        assertEquals(1f, OffsetsShadow.xOffset, 0.001f);
        workspace.setCurrentPage(0);
        assertEquals(0f, OffsetsShadow.xOffset, 0.001f);

        putBoolean("pref_wallpaper_scrolling", false);
        workspace.setCurrentPage(1);
        // With scrolling off, the wallpaper stays centred at 0.5 even on page 1.
        assertEquals(0.5f, OffsetsShadow.xOffset, 0.001f);
    }

    @Test
    public void theDrawerShowsTheChosenBackgroundOrTheBlurredWallpaperAndColumns() {
        Launcher launcher = start();
        AppUtils.putString(launcher, "pref_drawer_bg_color_style", "Light");
        AppUtils.putString(launcher, "ui_vertical_drawer_column", "5");
        launcher.showAppsView(false);
        shadowOf(Looper.getMainLooper()).idle();
        View drawer = launcher.getAppsView();
        // A background chosen as Light is a plain ColorDrawable. The second check reads the column
        // count from the stored "5".
        assertEquals(0xFFF2F2F2, ((ColorDrawable) drawer.getBackground()).getColor());
        assertEquals(5, ((GridView) drawer.findViewById(R.id.apps_list_view)).getNumColumns());

        launcher.showWorkspace(false);
        WallpaperColorHelper helper = WallpaperColorHelper.getInstance(launcher);
        // A plain blue 64x64 bitmap is set as the helper's blur source, and update() derives
        // wallpaperBitmap from it.
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        helper.blurBitmap = wallpaper;
        helper.update();
        putBoolean("pref_wallpaper_blur", true);
        launcher.showAppsView(false);
        // With blur on, reopening the drawer sets that same bitmap object as its background.
        assertEquals(helper.wallpaperBitmap, ((BitmapDrawable) drawer.getBackground()).getBitmap());
    }

    @Test
    public void theAccentColourAndFolderPreviewOfTheSettingsApplyOnTheNextStart() throws Exception {
        com.aries.launcher.setting.FreshPrefs.reset();
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        FileUtils.setPrefAccentColor(app, "Red");
        AppUtils.putString(app, "pref_folder_preview", "Square");
        // onCreate runs again on the same Application, standing in for the next start that reads
        // the stored accent colour and folder preview.
        app.onCreate();
        assertEquals(0xFFF44336, ToastUtils.getThemeColor());
        // These are the values the application start-up derives from the stored Red and Square.
        assertEquals(12, FolderIcon.NUM_ITEMS_IN_PREVIEW);
    }

    @Test
    public void theHomeScreenTurnsWithTheDeviceOnlyOnceTheThemePageAllowsRotation() {
        Launcher launcher = start();
        // Before the setting changes, the home screen ignores the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, launcher.getRequestedOrientation());
        putBoolean("pref_allowRotation", true);
        // Idling runs the recreate that the setting change triggers.
        shadowOf(Looper.getMainLooper()).idle();
        // The setting's change recreates the launcher, which now turns with the device.
        assertTrue(launcher.isDestroyed());
        // The recreated activity is not held by the test, so it is fetched from the static weak
        // reference sLauncher.
        Launcher again = ((java.lang.ref.WeakReference<Launcher>) ReflectionHelpers.getStaticField(Launcher.class, "sLauncher")).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, again.getRequestedOrientation());
    }

    /**
     * Builds and dispatches one event with `pointers` fingers. Finger i sits at x = 300 + 200·i
     * (300, then 500), and all fingers share the same y. The event time is downTime + 50 ms ×
     * step, so consecutive steps are 50 ms apart.
     */
    private static void touch(View target, long downTime, int step, int action, float y, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + 200 * i;
            coords[i].y = y;
        }
        MotionEvent ev = MotionEvent.obtain(downTime, downTime + 50L * step, action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void twoFingersUpShowTheHiddenAppsAndAreNoOneFingerSwipeUp() {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        // The action is combined with pointer index 1 through the index shift, so these events
        // mean the second finger goes down or up.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        long down = SystemClock.uptimeMillis();
        // The fingers move up the screen: one goes down at y 1200 and a second joins; both move to
        // 900; the second lifts; the first moves on to 700 and lifts at 500.
        touch(workspace, down, 0, MotionEvent.ACTION_DOWN, 1200, 1);
        touch(workspace, down, 1, second, 1200, 2);
        touch(workspace, down, 2, MotionEvent.ACTION_MOVE, 900, 2);
        touch(workspace, down, 3, secondUp, 900, 2);
        touch(workspace, down, 4, MotionEvent.ACTION_MOVE, 700, 1);
        touch(workspace, down, 5, MotionEvent.ACTION_UP, 500, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.aries.launcher.hideapp.HideAppsShowActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The hidden apps screen opens and the drawer stays closed. The single-finger moves after
        // the second finger lifts are therefore not read as a swipe up.
        assertEquals(false, launcher.isAppsViewVisible());
    }

    @Test
    public void theIconSizeAndLabelsChosenOnTheirScreenShowOnTheHomeScreenOnReturn() {
        ActivityController<Launcher> home = home();
        // Home is stopped while the settings screen is in front and is restarted afterwards, so
        // the changes are applied on return.
        home.pause().stop();
        ActivityController<com.aries.launcher.setting.IconLayoutActivity> screen = Robolectric.buildActivity(
                com.aries.launcher.setting.IconLayoutActivity.class, new Intent().putExtra("AppearanceType", "desktop")).setup();
        ((SeekBar) screen.get().findViewById(R.id.scale_seekbar)).setProgress(50);
        ((com.material.widget.Switch) screen.get().findViewById(R.id.label_visible)).setChecked(false);
        screen.pause().stop().destroy();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        BubbleTextView icon = (BubbleTextView) home.get().getHotseat().getLayout().getChildAt(0, 0);
        // The stored progress of 50 must give 1.3 times the profile's icon size, truncated to int.
        // The label switch turned off gives a text alpha of 0.
        assertEquals((int) (home.get().getDeviceProfile().iconSizePx * 1.3f), icon.getIconSize());
        assertEquals(0, BubbleTextView.getTextAlpha(icon));
    }

    @Test
    public void theDockBackgroundChosenOnItsScreenShowsOnTheHomeScreenOnReturn() {
        ActivityController<Launcher> home = home();
        home.pause().stop();
        ActivityController<com.aries.launcher.setting.dock.DockBgSettingActivity> screen =
                Robolectric.buildActivity(com.aries.launcher.setting.dock.DockBgSettingActivity.class).setup();
        ((com.material.widget.Switch) screen.get().findViewById(R.id.dock_bg_enable)).setChecked(true);
        screen.pause().stop().destroy();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the dock background on makes the hotseat draw a DockShapeDrawable.
        assertTrue(home.get().getHotseat().getBackground() instanceof com.aries.launcher.setting.dock.DockShapeDrawable);
    }

    @Test
    public void theGuidesIconStyleReachesTheHomeIcons() {
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = LauncherTest.startHomeThroughGuide(); // its icon style page's Standard draws icons in the shape
        LauncherTest.idleWorkerAndMain();
        BubbleTextView icon = (BubbleTextView) launcher.getHotseat().getLayout().getChildAt(0, 0);
        // Draws the icon's top drawable into a bitmap of the icon's size. A transparent pixel at
        // (0,0) shows that the shape has cut the corner.
        Bitmap shown = Bitmap.createBitmap(icon.getIconSize(), icon.getIconSize(), Bitmap.Config.ARGB_8888);
        icon.getCompoundDrawables()[1].draw(new android.graphics.Canvas(shown));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }
}
