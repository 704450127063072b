/*
 * A single test that makes another package resolve the HOME intent. It then calls the boot
 * receiver's onReceive directly with BOOT_COMPLETED and checks two results: the boot flag is
 * stored in the named preference file, and Launcher is started with a boot extra of 1. An @After
 * clears PrefsHelper's static instance.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.aries.launcher.alive.LauncherBootReceiver;
import com.aries.launcher.setting.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prefs.PrefsHelper;

/** After boot the receiver marks the boot and, while another app is the home screen, starts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherBootReceiverTest {

    /** PrefsHelper keeps the first Application it sees; later tests get their own. */
    @After
    public void dropPrefs() {
        // Reflection nulls the static field, so the next getInstance call creates a helper for the
        // next test's Application.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void bootMarksTheFlagAndStartsTheLauncherWhenItIsNotTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a resolver for MAIN/HOME in another package, so the launcher is not the
        // current home screen.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.home";
        other.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        // ISCHECK is static, so it is set here instead of keeping whatever an earlier test left.
        ReflectionHelpers.setStaticField(SettingsActivity.class, "ISCHECK", 0);

        new LauncherBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Reads from the "launcher_extra_pre_name" file with a false default, so the assertion
        // passes only if the receiver wrote true.
        assertEquals(true, PrefsHelper.getInstance(app).getBoolean("launcher_extra_pre_name", "boot_flag", false));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        // getIntExtra's default of 0 makes a missing extra fail the check.
        assertEquals(1, started.getIntExtra("extra_boot", 0));
    }
}
