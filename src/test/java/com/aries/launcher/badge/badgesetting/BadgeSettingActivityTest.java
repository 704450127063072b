package com.aries.launcher.badge.badgesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.graphics.IconPalette;
import com.aries.launcher.setting.FreshPrefs;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void aPickedColourIsStoredAndPaintsTheLaunchersBadges() {
        BadgeSettingActivity activity = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_badge_color).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        dialog.hexEditText.setText("#00FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_badge_color", 0));
        assertEquals(0xFF00FF00, IconPalette.getBadgePalette(activity).backgroundColor);
    }
}
