/*
 * Checks, under Robolectric, that the keep-alive job starts the launcher activity only when the
 * stop time saved in default shared preferences is far enough back. The test calls onStartJob
 * directly and reads what the service started from its shadow. The one-hour case runs first and
 * must start nothing; the three-hour case on the same service then must start Launcher.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.aries.launcher.alive.AliveJobService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keep-alive job brings the launcher back only when it has been away for more than two hours. */
@RunWith(RobolectricTestRunner.class)
public class AliveJobServiceTest {

    @Test
    public void jobRestartsTheLauncherOnlyAfterTwoHoursAway() {
        AliveJobService job = Robolectric.setupService(AliveJobService.class);
        // the launcher's process is in the background
        shadowOf(job.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        // Both stop times come from this one reading: one hour is 3,600,000 ms back and three
        // hours 10,800,000 ms, each well clear of the two-hour line.
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(job).edit()
                .putLong(Launcher.PREF_LAUNCHER_STOP_TIMES, now - 60 * 60 * 1000).commit();
        // The job is run by hand with null parameters rather than through a scheduler.
        job.onStartJob(null);
        assertNull(shadowOf(job).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(job).edit()
                .putLong(Launcher.PREF_LAUNCHER_STOP_TIMES, now - 3 * 60 * 60 * 1000).commit();
        job.onStartJob(null);
        Intent started = shadowOf(job).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        // The default false means a missing extra fails this check as well as a false one.
        assertEquals(true, started.getBooleanExtra("extra_jbo_start", false));
    }
}
