/*
 * Feeds FlingGesture synthetic touch streams and records the codes it passes to its listener. Each
 * stream is one down, ten moves and one up over 100 ms.
 */
package com.aries.launcher.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlingGestureTest {

    private static List<Integer> fling(float dy) {
        return fling(0, dy);
    }

    /** A finger moving by (dx, dy) pixels in 100 ms; the code the listener is told. */
    private static List<Integer> fling(float dx, float dy) {
        List<Integer> told = new ArrayList<>();
        FlingGesture gesture = new FlingGesture();
        // Each code the gesture reports is appended, so an empty list would mean no decision was
        // reached.
        gesture.setListener(told::add);
        gesture.ForwardTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 500, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the offset every 10 ms; for fling(300) that is 30 px per
            // step, or 3000 px per second.
            gesture.ForwardTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 600 + dx * i / 10, 500 + dy * i / 10, 0));
        }
        gesture.ForwardTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 600 + dx, 500 + dy, 0));
        return told;
    }

    @Test
    public void swipeDownIsFourSwipeUpIsThreeSlowIsNothing() {
        assertEquals(List.of(4), fling(300));
        assertEquals(List.of(3), fling(-300));
        // 10 px in 100 ms is only 100 px per second, which reports 0 (no gesture) instead of 4.
        assertEquals(List.of(0), fling(10));
    }

    @Test
    public void aFastPageSwipeLeftWithASlightDriftDownIsNoSwipeDown() {
        // The 500 px sideways move dominates the 40 px drift down, so the result must be 0 and not
        // the swipe-down code 4.
        assertEquals(List.of(0), fling(-500, 40));
    }
}
