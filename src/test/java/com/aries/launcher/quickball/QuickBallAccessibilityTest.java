/*
 * Checks that the quick ball's accessibility service counts as on only once its flattened
 * component name is listed in the secure enabled-services setting. It also checks that a connected
 * service performs the global actions posted on the default EventBus, in the order they were
 * posted. Robolectric builds the service, and the test calls onServiceConnected itself before
 * posting. onDestroy sits in a finally block, so the service is torn down even when an assertion
 * fails.
 */
package com.aries.launcher.quickball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.aries.launcher.quickball.accessibility.QuickBallAccessibilityService;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The gestures' back, home and recent actions go through the quick ball's accessibility service. */
@RunWith(RobolectricTestRunner.class)
public class QuickBallAccessibilityTest {

    @Test
    public void theServiceCountsOnlyWhenTurnedOnAndPerformsThePostedActions() {
        Context context = RuntimeEnvironment.getApplication();
        // In a fresh Robolectric environment the setting is unset, so the check must report off.
        assertFalse(QuickBallAccessibilityUtil.isAccessibilitySettingsOn(context));
        String ours = new ComponentName(context, QuickBallAccessibilityService.class).flattenToString();
        // Our name is second in the colon-separated list, so a check that compared only the whole
        // value or only the first entry would fail here.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + ours);
        assertTrue(QuickBallAccessibilityUtil.isAccessibilitySettingsOn(context));

        QuickBallAccessibilityService service = Robolectric.setupService(QuickBallAccessibilityService.class);
        // Called reflectively because onServiceConnected is protected in AccessibilityService and
        // setupService does not call it.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        try {
            EventBus.getDefault().post(AccessibilityService.GLOBAL_ACTION_BACK);
            EventBus.getDefault().post(AccessibilityService.GLOBAL_ACTION_HOME);
            // The shadow records each performGlobalAction call in order, so this list shows that
            // both posts arrived, back first.
            assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME),
                    shadowOf(service).getGlobalActionsPerformed());
        } finally {
            service.onDestroy();
        }
    }
}
