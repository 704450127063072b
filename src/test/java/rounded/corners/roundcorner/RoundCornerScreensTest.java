/*
 * Exercises the rounded corners tool's screens through the default preferences they write. The
 * main screen's radius bar stores and shows the radius, and its style button opens the style
 * picker. Its switch takes effect only once the overlay permission is granted. The style picker
 * stores the chosen row when Done is pressed, and the about page shows the tool's title.
 */
package rounded.corners.roundcorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The rounded corners tool: its switch, radius bar and buttons, the style picker and the about page. */
@RunWith(RobolectricTestRunner.class)
public class RoundCornerScreensTest {
    /**
     * The screens read and write these default preferences, so the assertions read them directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void radiusBarStoresTheRadiusAndButtonsOpenTheOtherScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekBar bar = activity.findViewById(R.id.seek_corner_radius);
        // With nothing stored yet, the bar starts at 20.
        assertEquals(20, bar.getProgress());
        // Setting progress in code still runs the bar's listener, which stores the value and
        // updates the label.
        bar.setProgress(35);
        assertEquals(35, prefs.getInt("pref_corner_radius", 0));
        assertEquals("35", ((TextView) activity.findViewById(R.id.tv_corner_radius)).getText().toString());
        activity.findViewById(R.id.btn_corner_style).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CornerStyleActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void switchTurnsCornersOnOnlyWithTheOverlayPermission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric grants no overlay permission by default, so turning the switch on is
        // refused.
        activity.enableCornerSwitch.setChecked(true);
        // The switch springs back off and nothing is stored.
        assertFalse(activity.enableCornerSwitch.isChecked());
        assertFalse(prefs.contains("pref_enable_corner"));

        // Once the permission is granted, the same action stores the setting and shows the
        // overlay.
        ShadowSettings.setCanDrawOverlays(true);
        activity.enableCornerSwitch.setChecked(true);
        assertTrue(prefs.getBoolean("pref_enable_corner", false));
        assertTrue(activity.overlayController.showing);
    }

    @Test
    public void doneStoresTheChosenStyle() {
        CornerStyleActivity activity = Robolectric.buildActivity(CornerStyleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_corner_style);
        // Clicks position 1 with id 1; no row view is needed for the click listener.
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_corner_style_done).performClick();
        // The stored value is the clicked position.
        assertEquals(1, prefs.getInt("pref_style_selected", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheToolAndRateOpensTheStore() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String title = activity.getString(R.string.round_corner_title);
        // The version line begins with the tool's title.
        assertTrue(((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString().startsWith(title));
        activity.findViewById(R.id.btn_about_rate).performClick();
        // Only checks that some activity was started, not which one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
