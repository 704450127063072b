/*
 * Starts the launcher with an install time two days old and one running service from another
 * package. It checks that notification 1001 is posted, and that firing its content intent kills
 * that package's background processes, starts Launcher and stores the boost time. A second start
 * right after that boost must post nothing. The install time and the last boost time are kept in
 * default shared preferences.
 */
package com.aries.launcher.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;

/** The launcher's boost notification: shown a day after install, or three days after the last boost; a tap boosts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBoostTest {
    /**
     * One day in milliseconds. The L makes the final product a long, so 2 * DAY is computed in
     * long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void aDayAfterInstallTheBoostNotificationShowsAndItsTapCleansAndRestartsTheWait() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two days back is past the one-day wait. commit writes synchronously, so the value is in
        // place before the launcher starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("pref_first_install_time", System.currentTimeMillis() - 2 * DAY).commit();
        ShadowActivityManager am = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // One running service gives the boost something to act on; the shadow returns it from the
        // running-services query.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = "com.example.music";
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        am.setServices(Collections.singletonList(service));
        Launcher launcher = LauncherTest.startHome();
        LauncherTest.idleWorkerAndMain();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1001);
        assertNotNull(shown);
        // send fires the PendingIntent as a tap would, and the idle lets the boost finish on the
        // worker and main threads.
        shown.contentIntent.send();
        LauncherTest.idleWorkerAndMain();
        // ShadowActivityManager records the package last passed to killBackgroundProcesses, here
        // the service's package.
        assertEquals("com.example.music", am.getBackgroundPackage());
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        long used = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_boost_used_last_time", 0);
        // The stored last-boost time is under a day old, so it was just written.
        assertTrue(System.currentTimeMillis() - used < DAY);

        // boosted just now: the next start waits three days before it shows again
        nm.cancelAll();
        launcher.finish();
        LauncherTest.startHome();
        LauncherTest.idleWorkerAndMain();
        assertNull(shadowOf(nm).getNotification(1001));
    }
}
