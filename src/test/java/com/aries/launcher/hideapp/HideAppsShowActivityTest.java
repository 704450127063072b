/*
 * Tests HideAppsShowActivity in its two forms, chosen by extra_request_code: 1001 for hidden apps
 * and 1002 for the private folder. In both, the edit button starts ChoseAppsActivity for a result,
 * with request code 33 or 69. The test feeds the result back with receiveResult and reads the
 * preference it wrote. The hidden form saves picked packages as a semicolon-terminated list in
 * pref_hide_apps. The folder form saves the string it receives in
 * pref_common_enable_private_folder_apps. Other tests check the unlock-pattern gate on hide
 * settings and whether picked apps leave the launcher's drawer and home screen.
 */
package com.aries.launcher.hideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.ChoseAppsActivity;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;
import com.aries.launcher.locker.UnlockPatternActivity;

import org.junit.Rule;
import org.junit.Test;

import prefs.FreshPrefsStore;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import aries.horoscope.launcher.R;

/** The hidden-apps screen and its private-folder form: each picks apps and keeps them in its own preference. */
@RunWith(RobolectricTestRunner.class)
public class HideAppsShowActivityTest {
    /**
     * A fresh preference store for each test keeps one test's hidden apps and unlock pattern out
     * of the next.
     */
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();

    /**
     * setup() runs the screen to resumed, so it has already read the stored apps when the test
     * inspects it.
     */
    private HideAppsShowActivity open(int requestCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HideAppsShowActivity.class)
                .putExtra("extra_request_code", requestCode);
        return Robolectric.buildActivity(HideAppsShowActivity.class, intent).setup().get();
    }

    /**
     * Clicks edit and takes the next activity started for a result. It checks the target and
     * request code, then returns that intent so receiveResult can match the reply to the same
     * request.
     */
    private static Intent pickerOf(HideAppsShowActivity screen, int requestCode) {
        screen.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoseAppsActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(requestCode, pick.requestCode);
        return pick.intent;
    }

    @Test
    public void pickedAppsAreKeptAsHiddenPackages() {
        HideAppsShowActivity screen = open(1001);
        // With nothing stored yet, the empty-list tip is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_app_tip).getVisibility());
        Intent picker = pickerOf(screen, 33);

        Intent picked = new Intent().putStringArrayListExtra("intent_key_apps",
                new ArrayList<>(Arrays.asList("com.a", "com.b")));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        // Each package is followed by ';', so ["com.a", "com.b"] is saved as "com.a;com.b;".
        assertEquals("com.a;com.b;", PreferenceManager.getDefaultSharedPreferences(screen).getString("pref_hide_apps", null));
    }

    @Test
    public void hideSettingsWaitForTheUnlockPatternOnceOneIsSet() {
        // Once any unlock pattern is stored, the notify button asks for it before opening hide
        // settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_common_change_unlock_pattern", "1234").commit();
        HideAppsShowActivity screen = open(1001);
        screen.findViewById(R.id.hide_app_notify_button).performClick();
        ShadowActivity.IntentForResult unlock = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.intent.getComponent().getClassName());
        // The unlock screen has started, but the hide settings have not yet opened.
        assertFalse(hideSettingsOpened(screen));

        // An OK result with no data is enough to let the hide settings open.
        shadowOf(screen).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        assertTrue(hideSettingsOpened(screen));
    }

    /**
     * Drains every queued started-activity intent and reports whether any asked for the "secture"
     * fragment title. Because it empties the queue, a later call only sees activities started
     * after this one.
     */
    private static boolean hideSettingsOpened(Activity screen) {
        boolean opened = false;
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            opened |= "secture".equals(started.getStringExtra("fragment_title"));
        }
        return opened;
    }

    @Test
    public void privateFolderFormKeepsComponentsUnderItsOwnKey() {
        HideAppsShowActivity screen = open(1002);
        // In the folder form the title changes to the private-folder title.
        assertEquals(screen.getString(R.string.editmode_private_folder_title),
                ((TextView) screen.findViewById(R.id.hide_apps_show_title)).getText().toString());
        // The notify button is hidden in the folder form.
        assertEquals(View.GONE, screen.findViewById(R.id.hide_app_notify_button).getVisibility());
        Intent picker = pickerOf(screen, 69);

        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", "com.a/.Main;"));
        assertEquals("com.a/.Main;", PreferenceManager.getDefaultSharedPreferences(screen)
                .getString("pref_common_enable_private_folder_apps", null));
    }

    /**
     * Checks the launcher's drawer list for an app whose package matches exactly.
     */
    private static boolean inDrawer(Launcher launcher, String pkg) {
        return launcher.getAppsView().getApps().stream().anyMatch(a -> pkg.equals(a.componentName.getPackageName()));
    }

    @Test
    public void hiddenAndPrivateFolderAppsShowOnTheirScreenAndLeaveTheDrawer() {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        WelcomeGuideTest.guideDone();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();

        HideAppsShowActivity hidden = open(1001);
        // The hidden form is given a list of package names. The folder form below is given a
        // flattened component name with a trailing ';'.
        shadowOf(hidden).receiveResult(pickerOf(hidden, 33), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("intent_key_apps", new ArrayList<>(Arrays.asList("com.example.mail"))));
        // Once an app is stored, the empty-list tip is hidden.
        assertEquals(View.GONE, hidden.findViewById(R.id.tv_no_app_tip).getVisibility());
        HideAppsShowActivity folder = open(1002);
        shadowOf(folder).receiveResult(pickerOf(folder, 69), Activity.RESULT_OK, new Intent()
                .putExtra("intent_key_apps", new ComponentName("com.example.maps", "com.example.maps.Main").flattenToString() + ";"));
        assertEquals(View.GONE, folder.findViewById(R.id.tv_no_app_tip).getVisibility());

        // Recreating the launcher rebuilds it from the preferences saved by both forms.
        Launcher launcher = home.recreate().get();
        assertFalse(inDrawer(launcher, "com.example.mail"));
        assertFalse(inDrawer(launcher, "com.example.maps"));
    }

    @Test
    public void anAppHiddenFromTheHomeScreenLeavesItWhenTheLauncherComesBackAndNoOtherDoes() {
        // "org.v3.tide" is a prefix of "org.v3.tidepool". Hiding the longer one must not take the
        // shorter one away, which a prefix or substring match would do.
        LauncherTest.installApp("org.v3.tide", "Tide Chart");
        LauncherTest.installApp("org.v3.tidepool", "Tide Pool");
        WelcomeGuideTest.guideDone();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Before anything is hidden, the app is on the home screen.
        assertTrue(onHome(home.get(), "org.v3.tidepool"));

        // Stopping the launcher and then restarting and resuming it plays out leaving home for the
        // hide screen and coming back.
        home.pause().stop();
        HideAppsShowActivity hidden = open(1001);
        shadowOf(hidden).receiveResult(pickerOf(hidden, 33), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("intent_key_apps", new ArrayList<>(Arrays.asList("org.v3.tidepool"))));
        home.restart().resume();
        // The home-screen checks run only after the worker and main threads have been idled.
        LauncherTest.idleWorkerAndMain();
        assertFalse(onHome(home.get(), "org.v3.tidepool"));
        assertTrue(onHome(home.get(), "org.v3.tide"));
    }

    @Test
    public void appsShownAgainComeBackToTheDrawerWhenTheLauncherComesBack() {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        WelcomeGuideTest.guideDone();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        ArrayList<String> both = new ArrayList<>(Arrays.asList("com.example.mail", "com.example.maps"));
        // There are two rounds: the first saves both apps as hidden, and the second saves an empty
        // list so both are shown again.
        for (ArrayList<String> picked : Arrays.asList(both, new ArrayList<String>())) {
            home.pause().stop();
            HideAppsShowActivity hidden = open(1001);
            shadowOf(hidden).receiveResult(pickerOf(hidden, 33), Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("intent_key_apps", picked));
            home.restart().resume();
            LauncherTest.idleWorkerAndMain();
            for (String pkg : both) {
                // Each app should be in the drawer only in the round where nothing is hidden; the
                // package name is the failure message.
                assertEquals(pkg, picked.isEmpty(), inDrawer(home.get(), pkg));
            }
        }
    }

    /**
     * Collects the labelled views of the workspace and then the hotseat into one list. It matches
     * only tags that are ItemInfo with a target component whose package equals pkg exactly.
     */
    private static boolean onHome(Launcher launcher, String pkg) {
        return LauncherTest.labels(launcher.getHotseat(), LauncherTest.labels(launcher.getWorkspace(), new ArrayList<>())).stream()
                .anyMatch(t -> t.getTag() instanceof ItemInfo && ((ItemInfo) t.getTag()).getTargetComponent() != null
                        && pkg.equals(((ItemInfo) t.getTag()).getTargetComponent().getPackageName()));
    }
}
