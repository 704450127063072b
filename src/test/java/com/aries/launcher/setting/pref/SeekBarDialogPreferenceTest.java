/*
 * Builds a seek-bar dialog preference by hand inside a preference fragment and binds it to a
 * hand-made layout holding a bar and a label with the ids it looks up. Moving the bar only updates
 * the label as a percent. The value reaches default preferences when tracking stops, which the
 * test triggers by calling the bar's listener directly.
 */
package com.aries.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.fragment.BasePreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarDialogPreferenceTest {

    @Test
    public void releasingTheBarStoresThePercentUnderTheKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasePreferenceFragment fragment = new BasePreferenceFragment();
        // commitNow attaches the fragment at once, so its preference manager exists for the next
        // line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(activity);
        fragment.setPreferenceScreen(screen);
        SeekBarDialogPreference pref = new SeekBarDialogPreference(activity, null);
        // The key decides where the value lands in shared preferences.
        pref.setKey("pref_darker_overlay_opacity");
        screen.addPreference(pref);

        // A hand-built layout carries just the two ids that onBindDialogView looks up.
        LinearLayout view = new LinearLayout(activity);
        SeekBar bar = new SeekBar(activity);
        bar.setId(R.id.darker_overlay_opacity_seekbar);
        TextView label = new TextView(activity);
        label.setId(R.id.darker_overlay_opacity_textview);
        view.addView(bar);
        view.addView(label);
        pref.onBindDialogView(view);

        bar.setProgress(40);
        assertEquals("40%", label.getText().toString());
        // Moving the bar alone writes nothing yet.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("pref_darker_overlay_opacity"));
        // Robolectric's shadow hands back the listener the preference set, so the test can end a
        // drag without touch events.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 40 is shown as "40%" and stored as the plain int 40.
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_darker_overlay_opacity", -1));
    }
}
