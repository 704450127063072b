package com.aries.launcher.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsProvider;

import com.aries.launcher.setting.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        AppChooserActivity activity = Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
        ListView actions = activity.findViewById(R.id.lo_shortcuts_list);
        int last = actions.getAdapter().getCount() - 1;
        actions.performItemClick(null, last, actions.getAdapter().getItemId(last));
        assertEquals(12, SettingsProvider.getGestureSwipeUp(activity));
        assertTrue(activity.isFinishing());
    }
}
