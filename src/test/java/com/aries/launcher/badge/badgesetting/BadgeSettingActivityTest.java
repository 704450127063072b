package com.aries.launcher.badge.badgesetting;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BadgeSettingActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    @Test
    public void choosingBottomRightShowsOnlyThatBadgeAndStoresIt() {
        BadgeSettingActivity activity = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        activity.findViewById(R.id.badge_position_bottom_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_br).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.badge_tr).getVisibility());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_badge_position", -1));
    }
}
