/*
 * Holds two tests of the home screen and the helpers the other launcher tests share. installApp
 * makes an app visible both to the package manager and to LauncherApps. startHome and
 * startHomeThroughGuide start the home activity, either skipping the first-run guide or clicking
 * through it. tap, touchDragLayer and idleWorkerAndMain send input and run the queued model and UI
 * work. The tests check that installed apps appear as labels that start their activity when
 * tapped, and that a fresh home screen's first shortcut opens the settings.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /**
     * Registers the app in two places. The package manager gets the activity and a MAIN/LAUNCHER
     * filter so its intents resolve, and the shadow LauncherApps gets the list entry the launcher
     * reads. The class name is pkg + ".Main", so com.example.maps yields com.example.maps.Main,
     * the component homeShowsEachAppAndStartsItOnTap expects to start.
     */
    public static void installApp(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = cn.getClassName();
        // nonLocalizedLabel is the text the launcher shows, because no string resource backs it.
        ai.nonLocalizedLabel = label;
        ai.exported = true;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        pm.addOrUpdateActivity(ai);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        try {
            UserHandle user = Process.myUserHandle();
            // LauncherActivityInfoInternal is a hidden platform class, so it is found by name and
            // built by reflection with no incremental state. A missing class becomes an
            // AssertionError, so the test fails instead of running with no apps.
            Class<?> internal = Class.forName("android.content.pm.LauncherActivityInfoInternal");
            Object info = ReflectionHelpers.callConstructor(internal, from(ActivityInfo.class, ai),
                    from(IncrementalStatesInfo.class, null), from(UserHandle.class, user));
            LauncherActivityInfo lai = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    from(Context.class, RuntimeEnvironment.getApplication()), from(internal, info));
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class)).addActivity(user, lai);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects TextViews depth first, in child order, and returns the given list so calls can be
     * nested. A TextView is added but its inside is not searched, and views that are neither
     * TextViews nor ViewGroups are skipped.
     */
    public static List<TextView> labels(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) labels(g.getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void homeShowsEachAppAndStartsItOnTap() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");

        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();

        TextView maps = null;
        List<String> shown = new ArrayList<>();
        for (TextView t : labels(launcher.getWindow().getDecorView(), new ArrayList<>())) {
            shown.add(t.getText().toString());
            if ("Maps".contentEquals(t.getText())) maps = t;
        }
        // The assertion message lists every label found, which shows what was on screen if the
        // check fails.
        assertEquals(shown.toString(), true, shown.contains("Mail"));
        assertNotNull("Maps shown in " + shown, maps);

        maps.performClick();
        // A tap on a launcher icon should start the app's activity, recorded by the shadow instead
        // of launched.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), started.getComponent());
    }

    @Test
    public void theLauncherSettingShortcutOfAFreshHomeScreenOpensTheSettings() {
        Launcher launcher = startHomeThroughGuide();
        // On a fresh home screen the cell (0, 0) of the first page holds the launcher setting
        // shortcut.
        tap(((CellLayout) launcher.getWorkspace().getChildAt(0)).getChildAt(0, 0));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // Resolves the started intent and compares the resulting activity's class name, so the
        // check holds however the intent names its target.
        assertEquals(com.aries.launcher.setting.SettingsActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    /** Starts the launcher with the HOME intent, past the first-run guide. */
    public static Launcher startHome() {
        // Marks the guide as done so setup() goes straight to the home screen.
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    /** Starts the launcher with the HOME intent on a first start and goes through the first-run guide as a
     * user does: a touch on the terms' agree button, on the icon shape's check, on the common apps' skip and
     * on the OK of each of the home screen's two first hints. */
    public static Launcher startHomeThroughGuide() {
        return startHomeThroughGuide(aries.horoscope.launcher.R.id.guide_common_app_skip);
    }

    /** The same, with a touch on the given button of the common apps' page. */
    public static Launcher startHomeThroughGuide(int commonAppsButton) {
        // Robolectric does not reset these static fields between tests, so they are set to null
        // before the activity starts.
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(p3.SettingsStore.class, "sStore", null);
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        // The guide's views are searched from the drag layer's parent rather than from the drag
        // layer itself.
        View root = (View) launcher.getDragLayer().getParent();
        tap(root.findViewById(aries.horoscope.launcher.R.id.terms_go));
        tap(root.findViewById(aries.horoscope.launcher.R.id.check_theme));
        tap(root.findViewById(commonAppsButton));
        for (int cling : new int[] {aries.horoscope.launcher.R.id.cling_hold_background,
                aries.horoscope.launcher.R.id.cling_long_click_icon}) {
            // Each hint's OK button has the same id, so it is found inside that hint's own view.
            tap(root.findViewById(cling).findViewById(aries.horoscope.launcher.R.id.cling_button));
        }
        return launcher;
    }

    /** A finger's touch on the middle of a view: DOWN, then UP, then a second for what it starts. */
    public static void tap(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN then UP at the view's centre, both stamped now. The one second of looper time that
        // follows lets the work posted by the UP, such as the click, run.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent ev = android.view.MotionEvent.obtain(now, now, action,
                    v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(ev);
            ev.recycle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Runs what the model's worker thread and then the main thread have queued. */
    public static void idleWorkerAndMain() {
        // The worker runs first because what it finishes is posted to the main thread, which is
        // idled next.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Sends one touch event at (x, y) to the launcher's drag layer. */
    static void touchDragLayer(Launcher launcher, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        // downTime and eventTime are both now, so each call is a separate event and not part of
        // one gesture's timeline.
        android.view.MotionEvent ev = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }
}
