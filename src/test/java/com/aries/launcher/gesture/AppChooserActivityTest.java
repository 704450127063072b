/*
 * Robolectric tests for the chooser that binds a gesture preference to either a launcher action or
 * an app. Preferences are reset before each test so stored gestures from earlier tests do not leak
 * in. The first test picks the last row of the action list and checks both the stored value and
 * that the activity closes. The second test starts the home screen with an installed app and picks
 * that app for swipe up. It then runs gesture 3 against the launcher and checks which component
 * gets started.
 */
package com.aries.launcher.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import com.aries.launcher.setting.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppChooserActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    @Test
    public void pickingAnActionStoresItsTagForTheGestureAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppChooserActivity.class)
                .putExtra("fling_gesture", 0).putExtra("preference_key", "pref_gesture_swipe_up");
        // setup() runs the chooser through create, start and resume, so its lists are filled
        // before they are read.
        AppChooserActivity activity = Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
        ListView actions = activity.findViewById(R.id.lo_shortcuts_list);
        int last = actions.getAdapter().getCount() - 1;
        // A null view is enough here, since the list's click listener is given the position and
        // the adapter's id for that row.
        actions.performItemClick(null, last, actions.getAdapter().getItemId(last));
        // The value stored for the last row is 12, and it is read back through SettingsProvider,
        // not from the raw preference.
        assertEquals(12, SettingsProvider.getGestureSwipeUp(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedAppIsWhatTheSwipeOpensOnTheHomeScreen() {
        WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        Intent intent = new Intent(launcher, AppChooserActivity.class).putExtra("preference_key", "pref_gesture_swipe_up");
        ListView apps = Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get().findViewById(R.id.apps_list);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            AppInfo app = (AppInfo) apps.getAdapter().getItem(i);
            // The row is clicked inside the scan, using its position as the id, once the row's
            // package matches the installed app.
            if ("com.example.mail".equals(app.componentName.getPackageName())) apps.performItemClick(null, i, i);
        }
        // Code 3 is the one FlingGesture reports for a swipe up, so this runs whatever was bound
        // to pref_gesture_swipe_up.
        AppUtils.startGestureAction(3, launcher);
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
