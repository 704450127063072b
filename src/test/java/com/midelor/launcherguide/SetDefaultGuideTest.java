/*
 * Tests the set-as-default-launcher guide screens and the home reset. Timed behaviour is driven by
 * moving the main looper's clock with idleFor rather than by sleeping. Started activities are read
 * back one at a time with getNextStartedActivity, which removes each one, so a second call sees
 * the next activity started.
 */
package com.midelor.launcherguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import aries.horoscope.launcher.R;

/** The set-as-default-launcher guide: the guide screens and the home reset they go with. */
@RunWith(RobolectricTestRunner.class)
public class SetDefaultGuideTest {

    @Test
    public void guideAppearsAfterTheSettingsScreenAndClosesOnATap() {
        ActivityController<GuideSetDefaultActivity> c = Robolectric.buildActivity(GuideSetDefaultActivity.class).setup();
        GuideSetDefaultActivity guide = c.get();
        // The guide's content starts fully transparent and reaches alpha 1 once SHOW_DELAY_MS of
        // looper time has passed.
        assertEquals(0f, guide.contentView.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuideSetDefaultActivity.SHOW_DELAY_MS));
        assertEquals(1f, guide.contentView.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds of looper time leave the guide view's repeatCount at 0.
        assertEquals(0, guide.guideView.repeatCount);
        guide.findViewById(R.id.guide_set_default_root).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void chooserTipClosesItself() {
        GuideSetDefaultSelectorActivity tip = Robolectric.buildActivity(GuideSetDefaultSelectorActivity.class).setup().get();
        // With no input at all, the tip finishes by itself after AUTO_CLOSE_MS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuideSetDefaultSelectorActivity.AUTO_CLOSE_MS));
        assertTrue(tip.isFinishing());
    }

    @Test
    public void askingToBeTheHomeAppOpensTheChooserThenItsTip() {
        android.app.Activity settings = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.aries.launcher.setting.SettingsActivity.makeDefaultLauncherPre(settings);
        // The home-category chooser intent comes first; the tip follows only after looper time has
        // passed, here 200 ms.
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(GuideSetDefaultSelectorActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeResetOpensTheHomeChooserAndLeavesItsEntryOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The reset must both start a MAIN/HOME intent and leave the HomeReset component disabled
        // in the package manager.
        HomeReset.reset(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, HomeReset.class)));
    }
}
