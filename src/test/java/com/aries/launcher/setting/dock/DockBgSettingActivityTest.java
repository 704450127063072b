package com.aries.launcher.setting.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DockBgSettingActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    @Test
    public void transparencyShowsOnTheLabelAndIsStoredOnLeaving() {
        ActivityController<DockBgSettingActivity> controller = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        DockBgSettingActivity activity = controller.get();
        ((SeekBar) activity.findViewById(R.id.dock_alpha_seekBar)).setProgress(40);
        assertTrue(((TextView) activity.findViewById(R.id.seekbar_progress)).getText().toString().contains("40"));
        controller.pause().stop();
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ui_dock_background_alpha", -1));
    }
}
