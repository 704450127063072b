package com.aries.launcher.gesture;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.aries.launcher.Launcher;
import com.aries.launcher.Workspace;
import com.aries.launcher.setting.FreshPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeSwipeTest {

    @Test
    public void aStartedLauncherFollowsTheStoredGesturesAndASwipeUpRunsItsAction() throws Exception {
        FreshPrefs.reset();
        // 5: open the apps drawer
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gesture_swipe_up", "5").putString("pref_gesture_desktop_double_tap", "5").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        Workspace workspace = launcher.getWorkspace();
        assertTrue(Workspace.mDoubleTapGestureOn);
        float x = workspace.getWidth() / 2f, y = workspace.getHeight() / 2f;
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - 300, 0));
        assertTrue(launcher.isAppsViewVisible());
    }
}
