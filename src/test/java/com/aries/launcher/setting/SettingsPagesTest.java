/*
 * Opens each settings page from the first page by clicking its row in the preference list. It then
 * follows a choice to the code that reads it: the home grid and icon size, the hotseat background,
 * the drawer colour, the typeface style, or the screen the row starts. Before each test the
 * settings singletons are reset, is_purchased is set so no prime offer takes the next recorded
 * start, and a SettingsActivity is built and idled. Launcher tests build the launcher first, pause
 * and stop it, and restart it after the change, so settings are read on its return.
 */
package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.badge.badgesetting.NotificationBadgeActivity;
import com.aries.launcher.fontdata.UserFonts;
import com.aries.launcher.gesture.AppChooserActivity;
import com.aries.launcher.setting.dialog.LikeRateDialog;
import com.aries.launcher.setting.dock.DockBgSettingActivity;
import com.aries.launcher.setting.dock.DockShapeDrawable;
import com.aries.launcher.setting.fragment.DesktopPreFragment;
import com.aries.launcher.setting.fragment.DrawerPreFragment;
import com.aries.launcher.setting.fragment.FullScreenDisplayFragment;
import com.aries.launcher.setting.fragment.GesturePreFragment;
import com.aries.launcher.setting.fragment.QuickBallFragment;
import com.aries.launcher.setting.fragment.ThemePreFragment;
import com.aries.launcher.setting.pref.FontListPreference;
import com.aries.launcher.setting.pref.IconListPreference;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;
import com.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.concurrent.FileUtils;

/** Each page opens from the settings' first page as a tap opens it, and a choice made there reaches its reader. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Rebuilt before each test, so every test starts on the first page.
     */
    private SettingsActivity settings;

    @Before
    public void openSettingsAsAPaidUser() throws Exception {
        FreshPrefs.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_purchased", true).commit();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pages opened by a row click are found under this same tag, so after a row swaps pages this
     * returns the new one.
     */
    private PreferenceFragment page() {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    /** Taps the row of key in the shown page's list, as the user does. */
    private void tap(String key) {
        // Finds the row whose adapter item is the very Preference object for key, compared by
        // identity. It clicks the first match through the ListView and idles the main looper, so
        // the page change, dialog or activity start the click causes has already happened on
        // return.
        ListView list = page().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == page().findPreference(key)) {
                // The row position doubles as the item id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row of the shown page holds that preference, so a key from another page
        // fails the test at once.
        throw new AssertionError("no row " + key);
    }

    private String nextScreen() {
        // Takes the oldest start Robolectric recorded and removes it. This throws if nothing was
        // started.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    private static int indexOf(int array, String value) {
        // Picks dialog rows by value rather than by a fixed index, looking the value up in a
        // string-array resource. It returns -1 if the value is absent.
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(array)).indexOf(value);
    }

    @Test
    public void desktopPageStoresTheFolderPreviewAndGridTheHomeScreenShowsOnReturnAndOpensDockAndSearchBarScreens() {
        // The guide is marked done so the launcher opens its home screen. It is stopped before the
        // change, so the grid is only read again on restart.
        WelcomeGuideTest.guideDone();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().pause().stop();
        tap("desktop");
        assertTrue(page() instanceof DesktopPreFragment);
        tap("pref_folder_preview");
        IconListPreference.selectEntry((IconListPreference) page().findPreference("pref_folder_preview"),
                ShadowDialog.getLatestDialog(), indexOf(R.array.pref_folder_preview_values, "Square"));
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value, not the resource default, must read back as Square.
        assertEquals("Square", SettingsProvider.getString(settings, R.string.default_folder_preview_style, "pref_folder_preview"));
        tap("ui_desktop_grid_layout");
        // For "6x5" the checks below expect 6 rows (countY) and 5 columns (countX).
        IconListPreference.selectEntry((IconListPreference) page().findPreference("ui_desktop_grid_layout"),
                ShadowDialog.getLatestDialog(), indexOf(R.array.desktop_grid_entries, "6x5"));
        shadowOf(Looper.getMainLooper()).idle();
        // restart then resume is the return to home. The following idle lets work posted on resume
        // run before the page is inspected.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        CellLayout page = home.get().getWorkspace().getScreenWithId(0);
        assertEquals(6, page.getCountY());
        assertEquals(5, page.getCountX());
        tap("pref_dock_bg");
        // nextScreen removes this start, so the next check sees only the search bar screen's.
        assertEquals(DockBgSettingActivity.class.getName(), nextScreen());
        tap("pref_search_bar_style");
        assertEquals(SearchStyleActivity.class.getName(), nextScreen());
    }

    @Test
    public void theIconSizeChosenFromTheHeaderShowsOnReturnHomeThoughTheDesktopPageOpenedOnTheWay() {
        // The installed app supplies the hotseat icon checked at the end.
        LauncherTest.installApp("com.example.mail", "Mail");
        WelcomeGuideTest.guideDone();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().pause().stop();
        settings.findViewById(R.id.setting_header_pane_icon_size).performClick();
        ActivityController<IconLayoutActivity> size = Robolectric.buildActivity(IconLayoutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ((SeekBar) size.get().findViewById(R.id.scale_seekbar)).setProgress(40);
        // The icon screen is fully destroyed and the desktop page opened before the launcher
        // returns. The stored scale of 1.2 must survive both steps.
        size.pause().stop().destroy();
        tap("desktop");
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        BubbleTextView icon = (BubbleTextView) home.get().getHotseat().getLayout().getChildAt(0, 0);
        // As with the size screen: the base icon size times 1.2, truncated to int.
        assertEquals((int) (home.get().getDeviceProfile().iconSizePx * 1.2f), icon.getIconSize());
    }

    @Test
    public void theDockBackgroundChosenOnItsScreenShowsWhenTheHomeKeyLeavesIt() {
        WelcomeGuideTest.guideDone();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().pause().stop();
        tap("desktop");
        tap("pref_dock_bg");
        ActivityController<DockBgSettingActivity> dock = Robolectric.buildActivity(DockBgSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ((Switch) dock.get().findViewById(R.id.dock_bg_enable)).setChecked(true);
        dock.pause(); // the Home key resumes the launcher before the screen stops
        // The launcher resumes while the dock screen is only paused, so the choice must already be
        // stored by then.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A DockShapeDrawable on the hotseat shows that the enabled dock background was read.
        assertTrue(home.get().getHotseat().getBackground() instanceof DockShapeDrawable);
    }

    @Test
    public void drawerPageStoresTheBackgroundStyleTheDrawerReads() {
        tap("drawer");
        assertTrue(page() instanceof DrawerPreFragment);
        tap("pref_drawer_bg_color_style");
        // The shadow clicks the dialog's list row at the index of "Light" in the values array.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(indexOf(R.array.pref_drawer_bg_color_style_values, "Light"));
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer's colour is read back through FileUtils and must be this opaque value for
        // Light.
        assertEquals(0xFFF2F2F2, FileUtils.getDrawerBgColor(settings));
    }

    @Test
    public void themePageStoresTheFontTheIconLabelsRead() {
        tap("theme");
        assertTrue(page() instanceof ThemePreFragment);
        tap("pref_theme_select_font");
        // Row 1 of the system fonts is DEFAULT in BOLD.
        ((FontListPreference) page().findPreference("pref_theme_select_font"))
                .selectIndex((DialogInterface) ShadowDialog.getLatestDialog(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the stored font's style is checked: BOLD, for row 1.
        assertEquals(Typeface.BOLD, UserFonts.getTypefaceStyleFromPref(settings));
    }

    @Test
    public void themePageFontScanLooksThroughTheAppsAndClosesItsDialogWhenDone() throws InterruptedException {
        tap("theme");
        tap("pref_theme_scan_font");
        Dialog scan = ShadowDialog.getLatestDialog();
        // The scan runs on its own thread and may be done before the tap's idle ends.
        assertNotNull(scan.findViewById(R.id.theme_scan_font_count));
        // Polls at most 500 times at 10 ms, about five seconds. Each round idles the main looper
        // so that results posted by the scan thread, and the dismissal, can run. The loop stops
        // early once the dialog closes.
        for (int i = 0; i < 500 && scan.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(scan.isShowing());
    }

    @Test
    public void firstPageRowsOpenTheGestureChooserTheBadgeScreenTheRateDialogAndTheFullScreenAndQuickBallPages() {
        tap("gesture");
        assertTrue(page() instanceof GesturePreFragment);
        tap("pref_gesture_swipe_up");
        assertEquals(AppChooserActivity.class.getName(), nextScreen());
        // Returns to the first page at once, since the rows tapped next are on it.
        settings.getFragmentManager().popBackStackImmediate();
        tap("counter");
        assertEquals(NotificationBadgeActivity.class.getName(), nextScreen());
        // The rate row shows a dialog in this activity rather than starting a screen.
        tap("pref_rate");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof LikeRateDialog && rate.isShowing());
        tap("full_screen_display");
        assertTrue(page() instanceof FullScreenDisplayFragment);
        // Back to the first page before the quick ball row.
        settings.getFragmentManager().popBackStackImmediate();
        tap("quick_ball");
        assertTrue(page() instanceof QuickBallFragment);
    }
}
