/*
 * Turns on overlay permission and QuickBallAccessibilityService, then creates the full-screen
 * overlay through FullScreenManager. It finds the left drag view among the windows the shadow
 * window manager holds and feeds it touches. A down at the left edge followed by a 300 pixel move
 * and an up is expected to perform one GLOBAL_ACTION_BACK through the service, and a tap with no
 * movement adds none. The finally block removes the overlay views and destroys the service, so
 * they do not outlive the test.
 */
package com.aries.launcher.fullscreendisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aries.launcher.fullscreendisplay.View.FullScreenDragViewLeft;
import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** With the full-screen display on, a swipe in from the left edge goes back through the accessibility service. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenOverlayTest {

    /**
     * Builds one event at y = 500 with the given action and x, dispatches it to the view, and
     * recycles it.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 500, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aSwipeFromTheLeftEdgeGoesBackAndALaterTapDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        // Overlay permission is granted, and the service is listed in
        // ENABLED_ACCESSIBILITY_SERVICES, before the service starts.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context, QuickBallAccessibilityService.class).flattenToString());
        QuickBallAccessibilityService service = Robolectric.setupService(QuickBallAccessibilityService.class);
        // onServiceConnected is protected in AccessibilityService, so it is called by reflection
        // to run the service's connect setup.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        FullScreenManager.getInstance().createFullScreenView(context, true);
        try {
            // The left edge view is picked from the views the shadow WindowManager received; get()
            // fails the test if none was added.
            View left = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(WindowManager.class))).getViews().stream()
                    .filter(v -> v instanceof FullScreenDragViewLeft).findFirst().get();
            touch(left, MotionEvent.ACTION_DOWN, 0);
            touch(left, MotionEvent.ACTION_MOVE, 300);
            touch(left, MotionEvent.ACTION_UP, 300);
            shadowOf(Looper.getMainLooper()).idle();
            // The recorded global actions hold exactly one BACK after the swipe.
            assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                    shadowOf(service).getGlobalActionsPerformed());

            // A tap at x = 0 with no move must leave that list at its single entry.
            touch(left, MotionEvent.ACTION_DOWN, 0);
            touch(left, MotionEvent.ACTION_UP, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                    shadowOf(service).getGlobalActionsPerformed());
        } finally {
            FullScreenManager.getInstance().removeFullScreenDragViewEffectViewImmediately(context);
            FullScreenManager.getInstance().removeFullScreenView(context);
            service.onDestroy();
        }
    }
}
