/*
 * Exercises the launcher's first-run guide. A terms page covers a hidden drag layer, then come the
 * icon-shape page and a page ranking the apps used most, which either asks for usage access or
 * fills the dock from usage statistics. Pages are found as children of the drag layer's parent,
 * and ripple buttons are pressed by animating them and advancing the main looper. Usage data is
 * seeded into Robolectric's usage stats manager before the launcher starts, and the dock is read
 * back from the tags of the hotseat's icons. guideDone marks the guide as done, and other test
 * classes call it to start straight on the home screen.
 */
package com.aries.launcher.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.guidepage.GuideEnableUsageAccessActivity;
import com.aries.launcher.views.RippleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import aries.horoscope.launcher.R;
import prefs.FreshPrefsStore;
import prefs.PrefsHelper;

/** The first-run guide over the launcher: terms, icon shape, then the apps used most; not again later. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideTest {
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();

    /**
     * Guide pages are added beside the drag layer, not inside it, so this scans the drag layer's
     * parent for the first child of the wanted type.
     */
    private static <T extends View> T page(Launcher launcher, Class<T> type) {
        ViewGroup root = (ViewGroup) launcher.getDragLayer().getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
        }
        // Null here is how the tests see that a page has closed.
        return null;
    }

    /**
     * A ripple view acts once its animation has played, so a press is a ripple at the corner
     * followed by a second of looper time.
     */
    private static void tapRipple(View page, int id) {
        ((RippleView) page.findViewById(id)).animateRipple(0f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstStartLeadsFromTheTermsThroughTheShapeToTheUsageAccessGuide() {
        // No guideDone here, so this start counts as the first.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherLoadingTermsView terms = page(launcher, LauncherLoadingTermsView.class);
        assertNotNull(terms);
        // While the terms page shows, the home screen beneath it is hidden.
        assertEquals(View.GONE, launcher.getDragLayer().getVisibility());

        // Accepting the terms removes that page and reveals the drag layer.
        terms.findViewById(R.id.terms_go).performClick();
        assertNull(page(launcher, LauncherLoadingTermsView.class));
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
        ThemeShapeSelectView shape = page(launcher, ThemeShapeSelectView.class);
        // Confirming the shape page stores the icon-shape choice as true and closes the page.
        tapRipple(shape, R.id.check_theme);
        PrefsHelper prefs = PrefsHelper.getInstance(launcher);
        assertTrue(prefs.getBoolean(PrefsHelper.getPrefName(launcher), "use_icon_shape", false));
        assertNull(page(launcher, ThemeShapeSelectView.class));

        // Usage access is set to ignored, so the rank page cannot read statistics and has to ask
        // for access through a dialog.
        AppOpsManager appOps = launcher.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                launcher.getPackageName(), AppOpsManager.MODE_IGNORED);
        tapRipple(page(launcher, CommonAppRankView.class), R.id.check_common_app_rank);
        // The dialog asking for access; its positive button leads on to the system settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The starts are posted, so the looper is drained before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the guide opens over the usage-access settings
        assertEquals(GuideEnableUsageAccessActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Two starts were queued, the guide page first and then the system's usage-access
        // settings; each getNextStartedActivity call takes the next one.
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void theAppsUsedMostTakeTheDocksFirstCellsAndStandThereOnce() {
        // Five apps are installed, but only D and A get weekly usage, D with 900 ms ahead of A
        // with 500 ms.
        for (String app : new String[] {"a", "b", "c", "d", "e"}) {
            LauncherTest.installApp("com.example." + app, app.toUpperCase());
        }
        // Both entries run from a second ago to now, so both fall inside the current week.
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class));
        for (String app : new String[] {"d", "a"}) {
            usage.addUsageStats(UsageStatsManager.INTERVAL_WEEKLY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName("com.example." + app).setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                            .setTotalTimeInForeground(app.equals("d") ? 900 : 500).build());
        }
        // The guide is passed through to the rank page's check, which fills the dock.
        Launcher launcher = LauncherTest.startHomeThroughGuide(R.id.check_common_app_rank);
        // Worker and main are idled twice, since work finished on one may post more to the other.
        LauncherTest.idleWorkerAndMain();
        LauncherTest.idleWorkerAndMain();

        // the most used first; no cell and no app twice
        HashSet<Object> cellsAndApps = new HashSet<>();
        // Holds the packages at cells 0 and 1, the first two dock places.
        String[] first = new String[2];
        ViewGroup icons = launcher.getHotseat().getLayout().getShortcutsAndWidgets();
        for (int i = 0; i < icons.getChildCount(); i++) {
            ShortcutInfo item = (ShortcutInfo) icons.getChildAt(i).getTag();
            // Cells and packages share one set, where add returning false means a repeat; an
            // Integer and a String never compare equal, so the two kinds cannot clash.
            assertTrue(cellsAndApps.add(item.cellX));
            assertTrue(cellsAndApps.add(item.getTargetComponent().getPackageName()));
            if (item.cellX < 2) first[item.cellX] = item.getTargetComponent().getPackageName();
        }
        // D's 900 ms ranks it ahead of A's 500 ms.
        assertEquals("[com.example.d, com.example.a]", Arrays.toString(first));
    }

    @Test
    public void anAppUsedInBothWeeklyBucketsOfTheWeekStandsOnTheDockOnceWithItsTimesAddedUp() {
        for (String app : new String[] {"a", "d"}) {
            LauncherTest.installApp("com.example." + app, app.toUpperCase());
        }
        long now = System.currentTimeMillis();
        // One day in milliseconds, 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        ShadowUsageStatsManager usage = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class));
        // last week's bucket and this week's: A 400 ms in each, D 500 ms
        long[][] buckets = {{now - 6 * day, now - 3 * day, 400}, {now - 2 * day, now, 400}, {now - 2 * day, now, 500}};
        // Rows 0 and 1 go to A and row 2 to D. A's bucket from six to three days ago plus its
        // bucket of the last two days give 800 ms against D's 500, so A leads only if the two are
        // summed; counted bucket by bucket, D's 500 would beat each 400.
        for (int i = 0; i < buckets.length; i++) {
            usage.addUsageStats(UsageStatsManager.INTERVAL_WEEKLY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName(i < 2 ? "com.example.a" : "com.example.d").setFirstTimeStamp(buckets[i][0])
                            .setLastTimeStamp(buckets[i][1]).setTotalTimeInForeground(buckets[i][2]).build());
        }
        Launcher launcher = LauncherTest.startHomeThroughGuide(R.id.check_common_app_rank);
        LauncherTest.idleWorkerAndMain();
        LauncherTest.idleWorkerAndMain();

        // Sized to the hotseat's column count so every cellX fits; empty cells stay null.
        String[] dock = new String[launcher.getHotseat().getLayout().getCountX()];
        ViewGroup icons = launcher.getHotseat().getLayout().getShortcutsAndWidgets();
        for (int i = 0; i < icons.getChildCount(); i++) {
            ShortcutInfo item = (ShortcutInfo) icons.getChildAt(i).getTag();
            dock[item.cellX] = item.getTargetComponent().getPackageName();
        }
        // copyOf keeps the first two cells, and A first shows its times were added up.
        assertEquals("[com.example.a, com.example.d]", Arrays.toString(Arrays.copyOf(dock, 2)));
        // A stands in only one cell even though it has two usage entries.
        assertEquals(1, Arrays.stream(dock).filter("com.example.a"::equals).count());
    }

    /** A later start: the guide was gone through (the tests of the home screen itself start so). The
     * settings stores are dropped first: they keep the first test's application. */
    public static void guideDone() {
        // PrefsHelper and SettingsStore keep static instances tied to the first test's
        // application; nulling them by reflection makes the next getInstance build new ones
        // against the current application.
        org.robolectric.util.ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(p3.SettingsStore.class, "sStore", null);
        Context app = RuntimeEnvironment.getApplication();
        // With this flag false the launcher skips the guide pages.
        PrefsHelper.getInstance(app).putBoolean(PrefsHelper.getPrefName(app), "pref_first_run_welcome", false);
    }

    @Test
    public void laterStartShowsNoGuide() {
        guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertNull(page(launcher, LauncherLoadingTermsView.class));
        // The drag layer is visible from the start, with no terms page over it.
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
    }
}
