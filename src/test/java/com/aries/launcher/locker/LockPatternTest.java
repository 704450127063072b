/*
 * Drives the real ChooseLockPattern and UnlockPatternActivity screens by feeding touch strokes to
 * their LockPatternView. It reads the saved pattern from default shared preferences. The unlock
 * half of the test checks against the pattern the choose half stored, so the two halves must run
 * in this order.
 */
package com.aries.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import aries.horoscope.launcher.R;

/** The unlock pattern that guards the kid zone and the hidden apps. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

    /** Draws the dots, given as indexes row * 3 + column, in one stroke. */
    public static void draw(LockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot centres lie at 1/6, 3/6 and 5/6 of the view. For example, dot 5 is column 5 % 3
            // = 2 and row 5 / 3 = 1, so x = width * 5/6 and y = height * 3/6.
            float x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // The first dot sends DOWN and the rest send MOVE with one shared timestamp, so the
            // view sees a single continuous stroke through every dot.
            view.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The stroke ends only with this UP; its position (0, 0) is a corner, not a dot centre.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String saved() {
        // The empty default is what the asserts compare against when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_common_change_unlock_pattern", "");
    }

    @Test
    public void aPatternDrawnTwiceIsKeptAndThenUnlocks() {
        ChooseLockPattern choose = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
        LockPatternView view = choose.findViewById(R.id.lock_pattern_view);
        // Three dots are too short to be stored.
        draw(view, 0, 1, 2);
        assertEquals("too short", "", saved());
        draw(view, 0, 1, 2, 5);
        // A second drawing that ends in 4 instead of 5 does not match the first, so nothing is
        // saved and the screen stays open.
        draw(view, 0, 1, 2, 4);
        assertEquals("not confirmed", "", saved());
        assertFalse(choose.isFinishing());
        draw(view, 0, 1, 2, 5, 8);
        draw(view, 0, 1, 2, 5, 8);
        // The same five dots drawn twice confirm the pattern. It is saved as the dot indexes
        // written as digits, 0,1,2,5,8 giving "01258", and the choose screen finishes.
        assertEquals("01258", saved());
        assertTrue(choose.isFinishing());

        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class).setup().get();
        LockPatternView lock = unlock.findViewById(R.id.lock_pattern_view);
        draw(lock, 0, 1, 2, 5);
        // A prefix of the saved pattern does not unlock; only the full five-dot sequence finishes
        // the activity with RESULT_OK.
        assertFalse(unlock.isFinishing());
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}
