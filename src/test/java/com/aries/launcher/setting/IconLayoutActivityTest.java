/*
 * Checks that changes made on IconLayoutActivity are stored where the launcher reads them. The
 * first test flips the desktop label switch and then builds a DeviceProfile from a new
 * InvariantDeviceProfile. The second opens the screen from the settings header and moves the scale
 * seek bar. It then clears the cached LauncherAppState by reflection, so a newly built Launcher
 * reads the stored scale and sizes its hotseat icon from it.
 */
package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import aries.horoscope.launcher.R;

import com.material.widget.Switch;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.InvariantDeviceProfile;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.util.MainThreadInitializedObject;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppUtils;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IconLayoutActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    @Test
    public void hidingDesktopLabelsIsStoredAndTheLaunchersProfileFollows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconLayoutActivity.class)
                .putExtra("AppearanceType", "desktop");
        IconLayoutActivity activity = Robolectric.buildActivity(IconLayoutActivity.class, intent).setup().get();
        Switch visible = activity.findViewById(R.id.label_visible);
        // Checking and then unchecking makes the switch pass through a change to false, whatever
        // state it started in.
        visible.setChecked(true);
        visible.setChecked(false);
        // The default passed is true, so reading false proves the off state was written.
        assertFalse(AppUtils.getBooleanCustomDefault(activity, "ui_desktop_text_visible", true));
        // The launcher's profile, made on its next start, hides the desktop labels and keeps the drawer's.
        DeviceProfile profile = new InvariantDeviceProfile(activity).getDeviceProfile(activity);
        assertFalse(profile.iconTextVisible);
        // Only the desktop key was changed, so the drawer's labels keep their default visibility.
        assertTrue(profile.allAppsIconVisible);
    }

    @Test
    public void theSettingsIconSizeRowOpensTheScreenWhoseSizeTheHomeIconsTake() throws Exception {
        // A paid user gets no prime offer on opening settings, so the next recorded start is the
        // one the header click makes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_purchased", true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_header_pane_icon_size).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        IconLayoutActivity activity = Robolectric.buildActivity(IconLayoutActivity.class, opened).setup().get();
        ((SeekBar) activity.findViewById(R.id.scale_seekbar)).setProgress(40);
        // Progress 40 is stored as scale 1.2 under ui_desktop_icon_scale. The tolerance absorbs
        // float rounding.
        assertEquals(1.2f, AppUtils.getFloatCustomDefault(activity, "ui_desktop_icon_scale"), 0.001f);

        // The launcher's next start is a new process, whose app state reads the stored settings afresh.
        Field state = MainThreadInitializedObject.class.getDeclaredField("mValue");
        state.setAccessible(true);
        // Nulling the holder's cached value forces LauncherAppState to be built again the next
        // time it is accessed.
        state.set(LauncherAppState.INSTANCE, null);
        // The finished guide and one installed app let the launcher open its home screen with an
        // icon at hotseat cell (0, 0).
        WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        BubbleTextView icon = (BubbleTextView) launcher.getHotseat().getLayout().getChildAt(0, 0);
        // The expected size is the profile's base icon size times 1.2, truncated by the int cast.
        // For example, a base of 100 px gives 120.
        assertEquals((int) (launcher.getDeviceProfile().iconSizePx * 1.2f), icon.getIconSize());
    }
}
