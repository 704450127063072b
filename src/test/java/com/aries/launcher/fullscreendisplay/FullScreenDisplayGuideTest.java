/*
 * Builds FullScreenDisplayGuide and presses its button repeatedly. The text starts at the left
 * gesture, and each press moves it to right, then home, then recent. The button's label then reads
 * the exit string, and one more press finishes the activity.
 */
package com.aries.launcher.fullscreendisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aries.launcher.fullscreendisplay.guide.FullScreenDisplayGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import aries.horoscope.launcher.R;

/** The full-screen display guide walks through the four gestures, then closes. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenDisplayGuideTest {

    @Test
    public void nextStepsThroughBackHomeAndRecentThenDoneCloses() {
        FullScreenDisplayGuide guide = Robolectric.buildActivity(FullScreenDisplayGuide.class).setup().get();
        TextView text = guide.findViewById(R.id.fullscreenguide_guidetextview);
        TextView button = guide.findViewById(R.id.fullscreenguide_buttontextview);
        assertEquals(guide.getString(R.string.full_screen_display_guide_left), text.getText().toString());
        int[] steps = {R.string.full_screen_display_guide_right, R.string.full_screen_display_guide_home,
                R.string.full_screen_display_guide_recent};
        // Each press must advance the text by exactly one step, in the order of this array.
        for (int step : steps) {
            button.performClick();
            assertEquals(guide.getString(step), text.getText().toString());
        }
        assertEquals(guide.getString(R.string.full_screen_display_guide_exit), button.getText().toString());
        assertFalse(guide.isFinishing());
        // The fourth press, made on the last step, finishes the activity.
        button.performClick();
        assertTrue(guide.isFinishing());
    }
}
