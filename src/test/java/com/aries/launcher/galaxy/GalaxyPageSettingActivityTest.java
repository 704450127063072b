/*
 * Opens GalaxyPageSettingActivity for a screen id passed in the GalaxyPage_screenId extra and
 * toggles the show app name box. OK finishes with RESULT_OK, returns the id as gp_screenId, and
 * saves the unchecked choice for that id alone, as FileUtils.getShapeNameShow reads it. Cancel
 * finishes with RESULT_CANCELED and leaves the stored choice as it was. The FreshPrefsStore rule
 * gives each test empty preferences.
 */
package com.aries.launcher.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import app.concurrent.FileUtils;

import org.junit.Rule;
import org.junit.Test;

import prefs.FreshPrefsStore;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aries.horoscope.launcher.R;

/** A galaxy page's "show app names" choice is kept per page, and only when OK is pressed. */
@RunWith(RobolectricTestRunner.class)
public class GalaxyPageSettingActivityTest {
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();

    private GalaxyPageSettingActivity open(long screenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalaxyPageSettingActivity.class)
                .putExtra("GalaxyPage_screenId", screenId);
        return Robolectric.buildActivity(GalaxyPageSettingActivity.class, intent).setup().get();
    }

    @Test
    public void okSavesTheChoiceForThatPageAndReturnsItsId() {
        Context context = RuntimeEnvironment.getApplication();
        GalaxyPageSettingActivity screen = open(7L);
        CheckBox box = screen.findViewById(R.id.show_applicationname);
        // For an id with nothing stored, the box starts checked; one click unchecks it.
        assertTrue(box.isChecked());
        box.performClick();
        screen.findViewById(R.id.ok).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7L, shadowOf(screen).getResultIntent().getLongExtra("gp_screenId", 0L));
        // Only id 7 reads false; id 8, never saved, still reads true, and reopening the screen for
        // 7 shows the box unchecked.
        assertFalse(FileUtils.getShapeNameShow(context, 7L));
        assertTrue(FileUtils.getShapeNameShow(context, 8L));
        assertFalse(((CheckBox) open(7L).findViewById(R.id.show_applicationname)).isChecked());
    }

    @Test
    public void cancelKeepsTheStoredChoice() {
        GalaxyPageSettingActivity screen = open(3L);
        // The click unchecks the box, but Cancel must not save it, so id 3 still reads true.
        screen.findViewById(R.id.show_applicationname).performClick();
        screen.findViewById(R.id.cancel).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(FileUtils.getShapeNameShow(RuntimeEnvironment.getApplication(), 3L));
    }
}
