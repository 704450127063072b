package com.aries.launcher.setting;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import aries.horoscope.launcher.R;

import com.material.widget.Switch;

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
    public void hidingDesktopLabelsIsStoredUnderTheDesktopKey() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconLayoutActivity.class)
                .putExtra("AppearanceType", "desktop");
        IconLayoutActivity activity = Robolectric.buildActivity(IconLayoutActivity.class, intent).setup().get();
        Switch visible = activity.findViewById(R.id.label_visible);
        visible.setChecked(true);
        visible.setChecked(false);
        assertFalse(AppUtils.getBooleanCustomDefault(activity, "ui_desktop_text_visible", true));
    }
}
