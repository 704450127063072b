/*
 * Starts each of the three badge-app screens with reset preferences and with Mail added directly
 * to the model's all-apps list. Each test then clicks rows of the screen's RecyclerView and checks
 * either the string AppUtils.getShowBadgeApps returns or the next activity started. A stored
 * selection reads as the package followed by a semicolon, and a second tap on the same row leaves
 * the string empty. laidOut forces a measure and layout so the list has child rows to click.
 */
package com.aries.launcher.badge.badgesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.notification.NotificationListener;
import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.setting.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppUtils;

/** The badge app lists: a row's switch stores its package in pref_show_badge_app; more apps is prime. */
@RunWith(RobolectricTestRunner.class)
public class BadgeAppScreensTest {

    /**
     * Runs before each test: clears stored preferences, then adds Mail to the shared all-apps list
     * so each screen has it to show.
     */
    @Before
    public void freshPrefsAndOneApp() throws Exception {
        FreshPrefs.reset();
        AppInfo mail = new AppInfo();
        mail.componentName = new ComponentName("com.example.mail", "com.example.mail.Main");
        mail.title = "Mail";
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().mBgAllAppsList.data.add(mail);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, since a MeasureSpec of 0 has mode UNSPECIFIED and
     * size 0; the layout then gives the list a 1080 by 1920 box, so it creates rows.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void withBadgesOnTappingAnAppRowStoresItsPackageAndTappingItAgainNone() {
        // Turns the master badge switch on and lists the app's NotificationListener as an enabled
        // notification listener before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_badge_switch_master_button_state", true).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", new ComponentName(RuntimeEnvironment.getApplication(), NotificationListener.class).flattenToString());
        NotificationBadgeActivity activity = Robolectric.buildActivity(NotificationBadgeActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view));
        // Mail's row is the list's last child here; the first tap stores "com.example.mail;", and
        // the second tap takes it out again.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("com.example.mail;", AppUtils.getShowBadgeApps(activity));
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("", AppUtils.getShowBadgeApps(activity));
    }

    @Test
    public void moreAppsListStoresATappedAppAndForgetsItTappedAgain() {
        SetMoreAppsShowBadgeActivity activity = Robolectric.buildActivity(SetMoreAppsShowBadgeActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view));
        // On this screen Mail is the first row.
        list.getChildAt(0).performClick();
        assertEquals("com.example.mail;", AppUtils.getShowBadgeApps(activity));
        list.getChildAt(0).performClick();
        assertEquals("", AppUtils.getShowBadgeApps(activity));
    }

    @Test
    public void defaultBadgeAppsSendsAnUnpaidUserFromMoreAppsToThePrimeOffer() {
        DefaultBadgeAppsActivity activity = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.default_badge_apps_list));
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals(PrimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
