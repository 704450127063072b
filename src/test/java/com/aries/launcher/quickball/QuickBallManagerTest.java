/*
 * Drives the process-wide quick ball manager with synthetic touch events. createHomeView shows the
 * ball's window, and a down/up pair on homeView opens menuView. The menu's children then react to
 * the same kind of touches. Both tests share the singleton, so each ends with removeHomeView in a
 * finally block and leaves no window for the next test. The second test checks that a cancelled
 * gesture, followed by a second of main-looper time, still lets the next tap open the menu.
 */
package com.aries.launcher.quickball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityServiceOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A tap on the ball opens its menu; an item asks for the accessibility service when it is off. */
@RunWith(RobolectricTestRunner.class)
public class QuickBallManagerTest {

    /**
     * Builds a single-pointer event at (10, 10) with equal down and event times and dispatches it.
     * The event is then recycled, since MotionEvent.obtain takes it from a pool.
     */
    private static void touch(android.view.View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapOpensTheMenuAndAnItemWithoutTheServiceOpensItsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        QuickBallManager manager = QuickBallManager.getInstance();
        manager.createHomeView(context);
        try {
            assertTrue(manager.isWindowShowing());
            touch(manager.homeView, MotionEvent.ACTION_DOWN);
            touch(manager.homeView, MotionEvent.ACTION_UP);
            assertNotNull(manager.menuView);

            // Here index 2 marks menu child 1 as selected, as the next line asserts.
            manager.switchToSelected(2);
            assertTrue(manager.menuView.getMenuContainer().getChildAt(1).isSelected());

            // Child 4, held as back, is tapped while the service is off. The menu must close,
            // leaving menuView null, and the helper activity for the service must be the one
            // started.
            android.view.View back = manager.menuView.getMenuContainer().getChildAt(4);
            touch(back, MotionEvent.ACTION_DOWN);
            touch(back, MotionEvent.ACTION_UP);
            assertNull(manager.menuView);
            assertEquals(QuickBallAccessibilityServiceOpenHelper.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            manager.removeHomeView(context);
        }
    }

    @Test
    public void aTouchTheSystemCancelsLeavesTheNextTapOpeningTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        QuickBallManager manager = QuickBallManager.getInstance();
        manager.createHomeView(context);
        try {
            touch(manager.homeView, MotionEvent.ACTION_DOWN);
            touch(manager.homeView, MotionEvent.ACTION_CANCEL); // e.g. another window takes the touch
            // Advancing the main looper by a second lets any delayed callback queued by the
            // down/cancel pair run, so the next tap is judged on the state it leaves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            touch(manager.homeView, MotionEvent.ACTION_DOWN);
            touch(manager.homeView, MotionEvent.ACTION_UP);
            assertNotNull(manager.menuView);
        } finally {
            manager.removeHomeView(context);
        }
    }
}
