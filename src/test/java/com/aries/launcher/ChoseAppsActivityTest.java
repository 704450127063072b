/*
 * Checks the app picker opened with a preselected package and request code 33. The launcher is set
 * up first, then ChoseAppsActivity is built with its bound_* extras. The test reads the first list
 * row, taps the system-wide toggle and the Mail row, presses Done, and checks the result intent
 * and the preference the toggle writes.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import aries.horoscope.launcher.R;
import prefs.PrefsHelper;

/** The hidden-apps picker (HideAppsEditClickListener's request 33): chosen apps first, a tap toggles, Done returns them. */
@RunWith(RobolectricTestRunner.class)
public class ChoseAppsActivityTest {

    /** PrefsHelper keeps the first Application it sees; later tests get their own. */
    @After
    public void dropPrefs() {
        // Reflection clears the private static field by name, so renaming that field in
        // PrefsHelper makes this fail at run time.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void pickerListsChosenFirstTogglesOnTapAndReturnsThePackages() {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();

        ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, new Intent()
                .putExtra("bound_selected_pkg", "com.example.maps").putExtra("bound_request_code", 33)
                .putExtra("bound_activity_title", "Hide")).setup().get();
        ListView list = picker.findViewById(R.id.appList);
        // The preselected package, Maps, must be row 0.
        assertEquals("com.example.maps", ((AppInfo) list.getAdapter().getItem(0)).componentName.getPackageName());

        picker.findViewById(R.id.hide_system_wide).performClick();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("com.example.mail".equals(((AppInfo) list.getAdapter().getItem(i)).componentName.getPackageName())) {
                // getView builds a fresh row for Mail's position that is not attached to the list;
                // clicking it must still toggle Mail.
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        picker.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result keeps the preselected Maps first and the newly tapped Mail after it.
        assertEquals(Arrays.asList("com.example.maps", "com.example.mail"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("intent_key_apps"));
        // The default true means this passes only if the toggle stored false under
        // pref_hide_apps_system_wide.
        assertEquals(false, PrefsHelper.getInstance(picker).getBoolean(PrefsHelper.getPrefsName(picker),
                "pref_hide_apps_system_wide", true));
    }
}
