package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.setting.fragment.GesturePreFragment;
import com.aries.launcher.setting.fragment.LauncherSettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    private static SettingsActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        if (title != null) intent.putExtra("fragment_title", title);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void settingsOfferPrimeToAnUnpaidUserAtMostOnceIn12Hours() {
        SettingsActivity first = open(null);
        assertTrue(first.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT") instanceof LauncherSettingFragment);
        assertEquals(PrimeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).contains("pref_setting_show_prime_times"));

        SettingsActivity again = open(null);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertTrue(next == null || !PrimeActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void gesturePageOpensWithoutTheOfferForAPaidUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_purchased", true).commit();
        SettingsActivity activity = open("gueture");
        assertTrue(activity.getFragmentManager().findFragmentByTag("gueture") instanceof GesturePreFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumSwitchIsRefusedToAnUnpaidUserAndOpensTheOffer() {
        SettingsActivity activity = open("gueture");
        CheckBoxPreference pref = new CheckBoxPreference(activity);
        pref.setKey("pref_some_premium");
        SettingsActivity.setupPrimePreferenceClick(activity, pref);
        assertFalse(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, true));
        assertEquals(PrimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
