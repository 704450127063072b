/*
 * Drives the kid zone's guide, its main EvneNexActivity, its settings host and EvneNexService
 * under Robolectric. The screens and the service share state in two places: the "Kids_Zone"
 * preferences, which hold the allowed time and the picked apps, and static flags on
 * EvneNexActivity and EvneNexService. resetStatics clears those flags after each test. The unlock
 * pattern is stored in the app's default preferences and drawn on a LockPatternView laid out at
 * 600x600. The service ticks on the main looper, so idling the looper for a set time advances the
 * countdown.
 */
package com.aries.kidzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.TimePickerDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import app.evnenex.EvneNexSettingFragment;
import app.wallpaper.util.ToastUtils;

import com.aries.evnenex.EvnenexConfigActivity;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.locker.ChooseLockPattern;
import com.aries.launcher.locker.LockPatternTest;
import com.aries.launcher.locker.LockPatternView;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.evnenex.EvnenexSettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aries.horoscope.launcher.R;
import prefs.FreshPrefsStore;


import java.time.Duration;
import java.util.Collections;

/** The kid zone: its set-up guide, the screen of allowed apps with its countdown, and the service that locks. */
@RunWith(RobolectricTestRunner.class)
public class KidZoneTest {
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();
    /**
     * The application under test; its preferences, started activities and sent broadcasts are what
     * the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The kid zone's own preference file, which holds config_time and key_applist_selected.
     */
    private SharedPreferences kidsZone() {
        return app.getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS);
    }

    /**
     * These statics outlive any one activity or service, so a flag left set would change how the
     * next test's screens and service behave.
     */
    @After
    public void resetStatics() {
        EvneNexActivity.timeStarted = false;
        EvneNexActivity.timerStarted = false;
        EvneNexActivity.gameLaunching = false;
        EvneNexActivity.timeChanged = false;
        EvneNexActivity.timerStopped = false;
        EvneNexService.serviceRunning = false;
    }

    @Test
    public void guideOpensTheKidZoneOnlyOnceAPatternIsSet() {
        EvneNexGuide guide = Robolectric.buildActivity(EvneNexGuide.class).setup().get();
        // With no pattern stored, the guide stays open for set-up.
        assertFalse(guide.isFinishing());
        // A stored pattern is the only change before the guide is built again.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("pref_common_change_unlock_pattern", "1234").commit();

        guide = Robolectric.buildActivity(EvneNexGuide.class).setup().get();
        // Now the guide finishes at once and starts the kid zone screen.
        assertTrue(guide.isFinishing());
        assertEquals(EvneNexActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Robolectric's ActivityThread has no system context to ask whether an embedded activity is an SDK sandbox's. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Answers every intent as not belonging to an SDK sandbox, so the host can start its
            // embedded config activity.
            return false;
        }
    }

    @Test
    @Config(shadows = NoSdkSandbox.class)
    public void settingsPageSetsTheTimeAllowed() {
        // The settings host embeds the config activity under the id "config" and shows it as the
        // one child of its frame layout.
        EvnenexSettingActivity host = Robolectric.buildActivity(EvnenexSettingActivity.class).setup().get();
        Activity config = host.getLocalActivityManager().getActivity("config");
        assertEquals(EvnenexConfigActivity.class, config.getClass());
        assertEquals(1, host.frameLayout.getChildCount());
        // The settings page is the fragment placed in the config activity's content view.
        EvneNexSettingFragment page = (EvneNexSettingFragment) config.getFragmentManager().findFragmentById(android.R.id.content);
        // With nothing stored, the summary shows the default allowed time of timeOf(0, 30),
        // formatted by ToastUtils.
        assertEquals(ToastUtils.formatTime(ToastUtils.timeOf(0, 30)), page.timePref.getSummary().toString());

        page.timePref.getOnPreferenceClickListener().onPreferenceClick(page.timePref);
        // Clicking the preference opens a TimePickerDialog, which is then the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(1, 5);
        // Confirming 1 h 5 min stores timeOf(1, 5) in config_time and sets timeChanged. The
        // summary shows the minute unpadded, as "1:5:00".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the confirm button posted before the summary is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:5:00", page.timePref.getSummary().toString());
        assertEquals(ToastUtils.timeOf(1, 5), kidsZone().getInt("config_time", 0));
        assertTrue(EvneNexActivity.timeChanged);
    }

    @Test
    public void pickedAppsAreListedAndTheOverlayStartsTheCountdown() {
        // 45 minutes are stored before the screen is built, so the timer shows them from the
        // start.
        kidsZone().edit().putInt("config_time", ToastUtils.timeOf(0, 45)).commit();
        ActivityController<EvneNexActivity> c = Robolectric.buildActivity(EvneNexActivity.class).setup();
        EvneNexActivity zone = c.get();
        assertEquals(ToastUtils.formatTime(ToastUtils.timeOf(0, 45)), zone.timerView.getText().toString());
        // With no apps picked yet, the time controls stay hidden.
        assertEquals(View.GONE, zone.timeController.getVisibility());

        // Picked apps are stored as flattened component names, each followed by a semicolon; here
        // the pick is the test app's own guide.
        String picked = new ComponentName(app, EvneNexGuide.class).flattenToString() + ";";
        // 70 is the request code passed along with the picker's result.
        zone.onActivityResult(70, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", picked));
        assertEquals(picked, kidsZone().getString("key_applist_selected", null));
        // Pausing and resuming reloads the list from preferences. The one picked app then appears,
        // and the time controls and the start overlay show.
        c.pause().resume();
        assertEquals(1, zone.appListView.apps.size());
        assertEquals(View.VISIBLE, zone.timeController.getVisibility());
        assertEquals(View.VISIBLE, zone.backgroundImage.getVisibility());

        zone.appListView.gridView.performItemClick(null, 0, 0);
        // Before the countdown starts, tapping an app does not launch it.
        assertFalse(EvneNexActivity.gameLaunching);

        // Tapping the overlay starts the time, hides the overlay and shows the control button.
        zone.backgroundImage.performClick();
        assertTrue(EvneNexActivity.timeStarted);
        assertEquals(View.GONE, zone.backgroundImage.getVisibility());
        assertEquals(View.VISIBLE, zone.controlButton.getVisibility());
        zone.appListView.gridView.performItemClick(null, 0, 0);
        assertTrue(EvneNexActivity.gameLaunching);
        // The last broadcast sent names the launched app's package in extra_game_package.
        Intent gameBegins = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(app.getPackageName(), gameBegins.getStringExtra("extra_game_package"));
    }

    @Test
    public void withAPatternSetTheSettingsOpenOnlyOnceItIsDrawn() {
        // "01258" is the same pattern drawn below as cells 0, 1, 2, 5 and 8.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("pref_common_change_unlock_pattern", "01258").commit();
        EvneNexActivity zone = Robolectric.buildActivity(EvneNexActivity.class).setup().get();
        // Choosing the setting item shows the unlock dialog rather than opening the settings at
        // once.
        zone.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
        LockPatternView pattern = dialogPattern();

        // Cells 0, 1, 2, 5 leave out the stored last cell 8, so a wrong-pattern toast shows and
        // nothing starts.
        LockPatternTest.draw(pattern, 0, 1, 2, 5);
        assertEquals(zone.getString(R.string.input_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(zone).getNextStartedActivity());
        LockPatternTest.draw(pattern, 0, 1, 2, 5, 8);
        // The full pattern opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarsMenuLeavesTheKidZoneOnceThePatternIsDrawn() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("pref_common_change_unlock_pattern", "01258").commit();
        // visible() attaches the window so that the toolbar can show its overflow menu.
        EvneNexActivity zone = Robolectric.buildActivity(EvneNexActivity.class).setup().visible().get();
        Toolbar toolbar = zone.findViewById(R.id.toolbar);
        assertEquals(null, toolbar.getNavigationIcon());
        assertTrue(toolbar.showOverflowMenu());
        // The unlock item alone does not close the screen; it asks for the pattern first.
        toolbar.getMenu().performIdentifierAction(R.id.unlock, 0);
        assertFalse(zone.isFinishing());
        LockPatternTest.draw(dialogPattern(), 0, 1, 2, 5, 8);
        // Drawing the stored pattern finishes the kid zone screen.
        assertTrue(zone.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTimeStaysReadableWhileItRunsAndWhileItIsPaused() {
        // One picked app, so the start overlay is shown and can be tapped.
        kidsZone().edit().putString("key_applist_selected", "com.kid.game/.Main;").commit();
        EvneNexActivity zone = Robolectric.buildActivity(EvneNexActivity.class).setup().visible().get();
        // Starts the countdown; the time's colour is checked while it runs and again after the
        // control button pauses it.
        LauncherTest.tap(zone.backgroundImage);
        assertTimeReadable(zone);
        LauncherTest.tap(zone.controlButton);
        assertTrue(EvneNexActivity.timerStopped);
        assertTimeReadable(zone);
    }

    /** The time's colour against the screen drawn beside it, over a white wallpaper. */
    private static void assertTimeReadable(EvneNexActivity zone) {
        View decor = zone.getWindow().getDecorView();
        // Sized to the laid-out window, which is why the activity was made visible.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        int[] at = new int[2];
        zone.timerView.getLocationInWindow(at);
        // The pixel 2 px left of the timer, at half its height, is taken as the background the
        // time is read against.
        int beside = screen.getPixel(at[0] - 2, at[1] + zone.timerView.getHeight() / 2);
        // The text colour must reach a contrast ratio of at least 3 against that pixel.
        assertTrue(ColorUtils.calculateContrast(zone.timerView.getCurrentTextColor(), beside) >= 3);
    }

    /** The pattern view of the unlock dialog last shown, laid out to be drawn on. */
    private static LockPatternView dialogPattern() {
        LockPatternView pattern = ShadowDialog.getLatestDialog().findViewById(R.id.unlockPattern);
        // The view is measured and laid out at 600x600 here, so that the cell positions
        // LockPatternTest.draw uses fall inside it.
        pattern.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pattern.layout(0, 0, 600, 600);
        return pattern;
    }

    @Test
    public void theGuideSetsThePatternAndTheControlButtonPausesTheCountdownBehindIt() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_purchased", true).commit();
        EvneNexGuide guide = Robolectric.buildActivity(EvneNexGuide.class).setup().visible().get();
        // Tapping step 2 starts ChooseLockPattern with the intent read back below.
        LauncherTest.tap(guide.step2Layout);
        Intent choose = shadowOf(guide).getNextStartedActivity();
        assertEquals(ChooseLockPattern.class.getName(), choose.getComponent().getClassName());
        LockPatternView set = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get()
                .findViewById(R.id.lock_pattern_view);
        // The same pattern is drawn twice, once to enter it and once to confirm it, as choosing a
        // pattern takes.
        LockPatternTest.draw(set, 0, 1, 2, 5, 8);
        LockPatternTest.draw(set, 0, 1, 2, 5, 8);

        kidsZone().edit().putString("key_applist_selected", "com.kid.game/.Main;").commit();
        EvneNexActivity zone = Robolectric.buildActivity(EvneNexActivity.class).setup().visible().get();
        LauncherTest.tap(zone.backgroundImage);
        // With the test app in front, the service ticks without bringing any screen back.
        tickingService(app.getPackageName());
        // The control button asks for the pattern before it pauses the countdown.
        LauncherTest.tap(zone.controlButton);
        LockPatternTest.draw(dialogPattern(), 0, 1, 2, 5, 8);
        int paused = EvneNexService.remainingTime;
        // Three seconds of looper time pass while paused. The remaining time must stay the same,
        // and the timer text must show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, EvneNexService.remainingTime);
        assertEquals(ToastUtils.formatTime(paused), zone.timerView.getText().toString());

        LauncherTest.tap(zone.controlButton);
        LockPatternTest.draw(dialogPattern(), 0, 1, 2, 5, 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After resuming, three seconds must take some time off, but less than 5000.
        assertTrue(EvneNexService.remainingTime < paused && EvneNexService.remainingTime > paused - 5000);
    }

    /**
     * Makes ActivityManager report foregroundPackage as the top task, then creates the service,
     * marks it running and starts it. It then runs 100 ms of the main looper so the service's
     * first posted work runs.
     */
    private EvneNexService tickingService(String foregroundPackage) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(foregroundPackage, foregroundPackage + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        EvneNexService service = Robolectric.buildService(EvneNexService.class).create().get();
        EvneNexService.serviceRunning = true;
        service.onStartCommand(new Intent(), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return service;
    }

    @Test
    public void anAppOutsideTheListBringsTheKidZoneBack() {
        kidsZone().edit().putString("key_applist_selected", "com.kid.game/.Main;").commit();
        // The picked app in front is allowed, so nothing is started.
        tickingService("com.kid.game");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Any other package in front brings the kid zone screen back.
        tickingService("com.other.app");
        assertEquals(EvneNexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whenTimeIsUpOnlyTheLauncherMayRunUntilTheNextStart() {
        // A time of 0 means the countdown is already over when the service first ticks.
        kidsZone().edit().putInt("config_time", 0)
                .putString("key_applist_selected", "com.kid.game/.Main;").commit();
        EvneNexActivity.timeStarted = true;
        EvneNexService service = tickingService(app.getPackageName());

        // With time up, the launcher's own package is the only one allowed, timeStarted is
        // cleared, and a times-up broadcast is sent.
        assertEquals(Collections.singletonList(app.getPackageName()), service.allowedPackages);
        assertFalse(EvneNexActivity.timeStarted);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.cool.kidszone.ACTION_TIMES_UP".equals(sent.getAction())));

        // The time-begin broadcast, sent to this package only, puts the picked apps back on the
        // allowed list.
        app.sendBroadcast(new Intent("launcher.pie.launcher.kidszone.ACTION_TIME_BEGINE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.allowedPackages.contains("com.kid.game"));
    }
}
