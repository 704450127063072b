/*
 * Opens the rating dialog from the about settings on a bare activity and clicks its rate control.
 * It then checks that the already-rated flag becomes true in default preferences, that a view
 * intent for this app's store page starts, and that the dialog closes.
 */
package com.aries.launcher.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void rateOpensTheStorePageAndStopsAskingAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AboutPreFragment.showNoticesPrefDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The flag is unset before the click, so the later true comes from the click itself.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_already_rate", false));

        dialog.findViewById(R.id.like_go_to_rate).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_already_rate", false));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The market scheme with this package's id; Robolectric records the started intent without
        // resolving it.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        assertFalse(dialog.isShowing());
    }
}
