/*
 * Checks the badge settings screen. A position choice changes which preview badge is visible and
 * stores an int preference. A colour confirmed in the ColorPickerDialog is stored and reaches the
 * launcher's badge palette. For a purchased user with Gmail in the model, the Gmail row leads to
 * SettingsActivity showing GmailUnreadPreFragment. Preferences are reset before each test; the
 * last test builds a SettingsActivity from the intent the screen started, to follow the
 * navigation.
 */
package com.aries.launcher.badge.badgesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.graphics.IconPalette;
import com.aries.launcher.setting.FreshPrefs;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.fragment.GmailUnreadPreFragment;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BadgeSettingActivityTest {

    /**
     * Resets stored preferences before each test, so a choice made in one test cannot carry into
     * the next.
     */
    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    @Test
    public void choosingBottomRightShowsOnlyThatBadgeAndStoresIt() {
        BadgeSettingActivity activity = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        // After choosing bottom right, only the badge_br preview is visible and
        // pref_badge_position reads 3; the -1 default tells an unwritten key apart.
        activity.findViewById(R.id.badge_position_bottom_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_br).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.badge_tr).getVisibility());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_badge_position", -1));
    }

    @Test
    public void aPickedColourIsStoredAndPaintsTheLaunchersBadges() {
        BadgeSettingActivity activity = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_badge_color).performClick();
        // The colour row opens the picker, which the test fetches as the most recent dialog.
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Entering #00FF00 and confirming is expected to store 0xFF00FF00, the same colour with
        // full alpha.
        dialog.hexEditText.setText("#00FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the OK click posted to the main looper before the preference and the
        // palette are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_badge_color", 0));
        assertEquals(0xFF00FF00, IconPalette.getBadgePalette(activity).backgroundColor);
    }

    @Test
    public void withGmailAPaidUsersGmailRowOpensTheUnreadGmailPage() {
        // is_purchased is written as true before the screen starts, and Gmail is added to the
        // model under the package com.google.android.gm.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_purchased", true).commit();
        AppInfo gmail = new AppInfo();
        gmail.componentName = new ComponentName("com.google.android.gm", "com.google.android.gm.Main");
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().mBgAllAppsList.data.add(gmail);
        BadgeSettingActivity activity = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_gmail_setting).performClick();
        // The intent the badge screen started is used to build SettingsActivity; after idling, the
        // fragment is looked up by its tag unread_gmail.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getFragmentManager().findFragmentByTag("unread_gmail") instanceof GmailUnreadPreFragment);
    }
}
