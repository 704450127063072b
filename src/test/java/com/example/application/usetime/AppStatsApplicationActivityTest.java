/*
 * Tests of the app usage screen. In the first test the usage-stats app op is allowed and the
 * screen lists each app's foreground time for the day, longest first, built from faked foreground
 * and background events. In the second test the app op is denied and the screen's dialog leads to
 * PermissionHelperActivity.
 */
package com.example.application.usetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.text.format.DateUtils;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppStatsApplicationActivityTest {

    @Test
    public void theScreenListsTodaysSessionsOfEachAppLongestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // Allowing the usage-stats app op lets the screen read the stats instead of asking for
        // access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        // now % DAY_IN_MILLIS is the time since the last UTC midnight, so dayStart is that
        // midnight.
        long dayStart = now - now % DateUtils.DAY_IN_MILLIS;
        // A sixth of the elapsed day keeps all four timestamps inside today. For example, 12 h
        // after dayStart a step is 2 h: mail is in front from 2 h to 4 h and maps from 6 h to 10
        // h.
        long step = (now - dayStart) / 6;
        // Mail in front for one step, then Maps for two.
        String[] pkgs = {"com.example.mail", "com.example.mail", "com.example.maps", "com.example.maps"};
        long[] times = {dayStart + step, dayStart + 2 * step, dayStart + 3 * step, dayStart + 5 * step};
        for (int i = 0; i < 4; i++) {
            // Even indexes are foreground moves and odd ones background moves, so the events pair
            // up per package.
            usage.addEvent(EventBuilder.buildEvent().setPackage(pkgs[i]).setClass(pkgs[i] + ".Main").setTimeStamp(times[i])
                    .setEventType(i % 2 == 0 ? UsageEvents.Event.MOVE_TO_FOREGROUND : UsageEvents.Event.MOVE_TO_BACKGROUND).build());
        }
        for (String pkg : new String[]{"com.example.mail", "com.example.maps"}) {
            // Both apps report a total of one step, yet maps is expected at 2 * step, so the
            // listed times come from the event pairs and not from this total.
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                    .setFirstTimeStamp(dayStart).setLastTimeStamp(now).setTotalTimeInForeground(step).build());
        }

        AppStatsApplicationActivity screen = Robolectric.buildActivity(AppStatsApplicationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.app_stats_list);
        assertEquals(2, list.getAdapter().getCount());
        // An item is the elapsed time in seconds, formatted, then two spaces and the package name.
        assertEquals(DateUtils.formatElapsedTime(2 * step / 1000) + "  com.example.maps", list.getAdapter().getItem(0));
        // Mail, with one step, comes second.
        assertTrue(String.valueOf(list.getAdapter().getItem(1)).endsWith("com.example.mail"));
    }

    @Test
    public void withoutUsageAccessTheScreenLeadsToThePermissionHelper() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppStatsApplicationActivity screen = Robolectric.buildActivity(AppStatsApplicationActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the dialog shown without access starts PermissionHelperActivity.
        assertEquals(PermissionHelperActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
