/*
 * Tests how the home activity reacts to system broadcasts and to a touch gesture, using
 * Robolectric. Each test builds a fresh activity with start() and changes a state or sends a
 * broadcast. It then idles the main looper, so the queued receivers and handlers run before the
 * assertions read the result.
 */
package com.aries.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.folder.Folder;
import com.aries.launcher.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** What the home screen hears: the home key, a font or density change, a double tap on its pages. */
@RunWith(RobolectricTestRunner.class)
public class LauncherHandlersTest {

    /**
     * setup() drives the activity through create, start, resume and visible. The MAIN action with
     * the HOME category is the intent the system uses to start a home app.
     */
    private static Launcher start() {
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    @Test
    public void homeKeyClosesTheOpenFolderButOtherReasonsDoNot() {
        Launcher launcher = start();
        // Puts a folder titled Games into the dock's layout under the hotseat container, so there
        // is a folder to open and later close.
        FolderIcon icon = launcher.addFolder(launcher.getHotseat().getLayout(), "Games",
                Favorites.CONTAINER_HOTSEAT, 3, 3, 0);
        launcher.openFolder(icon);

        // A close-dialogs broadcast whose reason is not "homekey" must leave the folder open.
        // Idling the main looper delivers the broadcast before the check.
        launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Folder.getOpen(launcher));

        // The same action with reason "homekey" closes the folder, after which Folder.getOpen
        // returns null.
        launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Folder.getOpen(launcher));
    }

    @Test
    public void fontScaleChangeRestartsTheProcessOrientationDoesNot() {
        Launcher launcher = start();
        // A change of orientation alone, announced by the configuration broadcast, must not end
        // the process.
        RuntimeEnvironment.setQualifiers("land");
        launcher.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Raising the font scale to 1.5 must kill the process. ShadowProcess only records the kill
        // of this pid, so the test keeps running and can check it.
        RuntimeEnvironment.setFontScale(1.5f);
        launcher.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void doubleTapOnThePagesRunsTheChosenGesture() {
        Launcher launcher = start();
        // 5: open the apps drawer
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_gesture_desktop_double_tap", "5").commit();
        Workspace workspace = launcher.getWorkspace();
        // This flag is static, so the finally block turns it off again; otherwise later tests
        // would inherit it.
        Workspace.mDoubleTapGestureOn = true;
        try {
            long t = SystemClock.uptimeMillis();
            // Two DOWN/UP pairs at the page centre 60 ms apart, with event times t, t+60, t+120
            // and t+180. Every event keeps downTime t.
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                MotionEvent ev = MotionEvent.obtain(t, t + 60 * i, actions[i],
                        workspace.getWidth() / 2f, workspace.getHeight() / 2f, 0);
                workspace.dispatchTouchEvent(ev);
                ev.recycle();
            }
        } finally {
            Workspace.mDoubleTapGestureOn = false;
        }
        // The stored gesture value was read and acted on: the apps view is now showing.
        assertTrue(launcher.isAppsViewVisible());
    }
}
