/*
 * Runs the notification-access guide and the usage-access guide through one shared check. The
 * guide panel starts fully transparent. After the main looper is idled for a second, the panel's
 * entry animation has finished at full opacity and scale. A tap on "got it" then finishes the
 * activity.
 */
package com.aries.launcher.guidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import aries.horoscope.launcher.R;

/** The notification-access and usage-access guides: the panel appears after a pause, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class AccessGuideTest {

    private static void panelAppearsThenATapCloses(Class<? extends Activity> guideClass) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(guideClass).setup();
        Activity guide = c.get();
        View panel = guide.findViewById(R.id.ll_center);
        // Right after setup the panel's alpha is exactly 0, before any delayed work has run.
        assertEquals(0f, panel.getAlpha(), 0f);
        // idleFor moves the paused main looper clock forward 1000 ms, running the delayed posts
        // and animation frames that fall inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, panel.getAlpha(), 0f);
        // Scale is checked within 0.01, allowing for rounding at the end of the animation.
        assertEquals(1f, panel.getScaleX(), 0.01f);
        assertEquals(1f, panel.getScaleY(), 0.01f);

        guide.findViewById(R.id.tv_got_it).performClick();
        assertTrue(guide.isFinishing());
        // After the finish check, the guide is taken through pause, stop and destroy to close its
        // lifecycle.
        c.pause().stop().destroy();
    }

    @Test
    public void notificationAccessGuide() {
        panelAppearsThenATapCloses(GuideEnableNotificationAccessActivity.class);
    }

    @Test
    public void usageAccessGuide() {
        panelAppearsThenATapCloses(GuideEnableUsageAccessActivity.class);
    }
}
