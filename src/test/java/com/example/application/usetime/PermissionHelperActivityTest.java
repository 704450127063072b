/*
 * Tests of the usage access helper activity. The first test checks that, without access, it opens
 * the usage access settings and stays open, and that a new instance started with the
 * "action_finis_self" extra finishes at once. The second test runs one UsageCheckTask after access
 * is granted and checks that its thread ends.
 */
package com.example.application.usetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Usage access: the helper sends the user to the settings and closes once access is granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperActivityTest {

    @Test
    public void asksForUsageAccessAndClosesWhenBroughtBackAfterTheGrant() {
        Context context = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED makes hasUsageStatsPermission return false.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(PermissionHelperActivity.hasUsageStatsPermission(context));

        ActivityController<PermissionHelperActivity> controller = Robolectric.buildActivity(PermissionHelperActivity.class).setup();
        PermissionHelperActivity helper = controller.get();
        // Setup alone sends the user to the usage access settings, and the helper stays open while
        // it waits.
        Intent asked = shadowOf(helper).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.getAction());
        assertFalse(helper.isFinishing());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(PermissionHelperActivity.hasUsageStatsPermission(context));
        // The first instance is taken down before a new one arrives with the finish extra.
        controller.pause().stop().destroy();

        Intent back = new Intent(context, PermissionHelperActivity.class).putExtra("action", "action_finis_self");
        // Launched with "action_finis_self", the helper finishes during setup.
        assertTrue(Robolectric.buildActivity(PermissionHelperActivity.class, back).setup().get().isFinishing());
    }

    @Test
    public void theCheckThatSeesTheGrantEndsItsThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        PermissionHelperActivity helper = Robolectric.buildActivity(PermissionHelperActivity.class).setup().get();
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // One run of the check, on a thread of its own as the helper's timer runs it.
        Thread check = new Thread(new usetime.UsageCheckTask(helper));
        check.start();
        // The 5 s join limits the wait, so a check that never stops fails the test instead of
        // hanging it.
        check.join(5000);
        assertFalse(check.isAlive());
    }
}
