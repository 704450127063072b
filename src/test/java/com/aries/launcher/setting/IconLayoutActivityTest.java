package com.aries.launcher.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import aries.horoscope.launcher.R;

import com.material.widget.Switch;

import com.aries.launcher.DeviceProfile;
import com.aries.launcher.InvariantDeviceProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppUtils;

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
        visible.setChecked(true);
        visible.setChecked(false);
        assertFalse(AppUtils.getBooleanCustomDefault(activity, "ui_desktop_text_visible", true));
        // The launcher's profile, made on its next start, hides the desktop labels and keeps the drawer's.
        DeviceProfile profile = new InvariantDeviceProfile(activity).getDeviceProfile(activity);
        assertFalse(profile.iconTextVisible);
        assertTrue(profile.allAppsIconVisible);
    }
}
