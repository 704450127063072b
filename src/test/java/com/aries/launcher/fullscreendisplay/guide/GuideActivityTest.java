/*
 * Asks GuideActivity to start for QUICK_BALL with overlay permission already granted, then builds
 * the activity from the intent that call started. It expects a single guide page, whose button
 * starts QuickBallAccessibilityServiceOpenHelper with the action extra
 * action_start_accessibility_setting.
 */
package com.aries.launcher.fullscreendisplay.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityServiceOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import aries.horoscope.launcher.R;

/** The quick ball's permission guide asks for what is missing and sends the user to grant it. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void withTheServiceOffTheGuideLeadsToTheAccessibilitySettings() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        GuideActivity.startActivity(context, "QUICK_BALL");
        // The intent GuideActivity.startActivity started is read back from the application's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        // With overlays already allowed, the guide is expected to hold one page.
        assertEquals(1, guide.mViewList.size());
        guide.mViewList.get(0).findViewById(R.id.guide_button).performClick();

        Intent opener = shadowOf(guide).getNextStartedActivity();
        assertEquals(QuickBallAccessibilityServiceOpenHelper.class.getName(), opener.getComponent().getClassName());
        assertEquals("action_start_accessibility_setting", opener.getStringExtra("action"));
    }
}
