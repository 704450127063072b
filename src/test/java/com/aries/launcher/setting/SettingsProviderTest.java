/*
 * Checks that SettingsProvider reads what the settings screens store. One value is the swipe-up
 * gesture, written as a string through PrefsHelper and read back as a number. The other is the
 * drawer style kept in default shared preferences. Each test starts with fresh settings
 * singletons, so reads bind to this test's application.
 */
package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gestureActionTheChooserStoresIsTheOneTheLauncherReads() {
        // With nothing stored, the swipe-up gesture reads 5. The chooser stores "8" as a string,
        // which comes back as the int 8.
        assertEquals(5, SettingsProvider.getGestureSwipeUp(context));
        PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_gesture_swipe_up", "8");
        assertEquals(8, SettingsProvider.getGestureSwipeUp(context));
    }

    @Test
    public void verticalDrawerStyleBecomesSectionedOnlyOnce() {
        // "vertical_section" is returned when nothing is stored. A stored "vertical" is then
        // returned as it is, not turned into the sectioned style again.
        assertEquals("vertical_section", SettingsProvider.getPrefDrawerStyle(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ui_drawer_style", "vertical").commit();
        assertEquals("vertical", SettingsProvider.getPrefDrawerStyle(context));
    }
}
