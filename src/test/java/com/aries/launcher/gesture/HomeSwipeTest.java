/*
 * End-to-end tests for home-screen gestures, run on a fully started launcher. The first test
 * stores gesture preferences before start-up, then checks the workspace's double-tap flag. It then
 * swipes up across the workspace and expects the apps drawer to open. The second test binds
 * pinch-in to edit mode through AppChooserActivity. It then builds a two-finger pinch from raw
 * pointer events and expects the workspace to enter overview mode.
 */
package com.aries.launcher.gesture;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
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
        // Resetting first means only the two values written below are present when the launcher
        // reads its settings.
        FreshPrefs.reset();
        // 5: open the apps drawer
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gesture_swipe_up", "5").putString("pref_gesture_desktop_double_tap", "5").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        Workspace workspace = launcher.getWorkspace();
        // This static flag shows the launcher picked up the stored double-tap setting while
        // starting.
        assertTrue(Workspace.mDoubleTapGestureOn);
        float x = workspace.getWidth() / 2f, y = workspace.getHeight() / 2f;
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The finger rises 30 px every 10 ms, 300 px in total, the same shape that
            // FlingGestureTest shows is reported as swipe up (3).
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - 300, 0));
        assertTrue(launcher.isAppsViewVisible());
    }

    @Test
    public void aPinchInSetToEditModeOpensTheOverview() {
        Launcher launcher = LauncherTest.startHomeThroughGuide();
        ListView actions = Robolectric.buildActivity(AppChooserActivity.class, new Intent(launcher, AppChooserActivity.class)
                .putExtra("preference_key", "pref_gesture_pinch_in")).setup().get().findViewById(R.id.lo_shortcuts_list);
        // The scan starts at 1, so row 0 is never clicked. The edit-mode row is matched by its
        // title, not by its position.
        for (int i = 1; i < actions.getAdapter().getCount(); i++) {
            if (launcher.getString(R.string.shortcut_edit_mode).contentEquals(((AppInfo) actions.getAdapter().getItem(i)).title)) {
                actions.performItemClick(null, i, actions.getAdapter().getItemId(i));
            }
        }
        // two fingers come down apart and move together
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // PointerProperties ids default to 0, so the second finger needs its own id to be seen as
        // a separate pointer.
        fingers[1].id = 1;
        // Each step is {action, event time in ms, offset from the centre}. The pointer-down and
        // pointer-up actions carry pointer index 1 in their index bits. The fingers start 150 px
        // from the centre and end 30 px from it.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0, 150}, {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 150},
                {MotionEvent.ACTION_MOVE, 200, 30}, {MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 30},
                {MotionEvent.ACTION_UP, 200, 30}};
        Workspace workspace = launcher.getWorkspace();
        float x = workspace.getWidth() / 2f, y = workspace.getHeight() / 2f;
        for (int[] step : steps) {
            // DOWN and UP carry one pointer. POINTER_DOWN, MOVE and POINTER_UP carry both, so only
            // fingers[0] and at[0] are used for single-pointer events.
            int count = step[0] == MotionEvent.ACTION_DOWN || step[0] == MotionEvent.ACTION_UP ? 1 : 2;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // The fingers sit on a diagonal, symmetric about the centre; at offset 150 they are
            // about 424 px apart (300·√2), and at 30 about 85 px apart.
            at[0].x = x - step[2]; at[0].y = y - step[2];
            at[1].x = x + step[2]; at[1].y = y + step[2];
            MotionEvent ev = MotionEvent.obtain(0, step[1], step[0], count, fingers, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
            workspace.dispatchTouchEvent(ev);
            // Events from obtain() come from a pool, so each is recycled once it has been
            // dispatched.
            ev.recycle();
        }
        assertTrue(workspace.isInOverviewMode());
    }
}
