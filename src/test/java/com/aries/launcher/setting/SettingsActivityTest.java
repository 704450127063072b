/*
 * Covers the ways SettingsActivity opens. For an unpaid user, the first page starts a prime offer
 * and writes pref_setting_show_prime_times, and a second open right after offers nothing. A page
 * can also be opened by name through the fragment_title extra. The tests further cover the guard
 * on premium preferences and the header cells reached from the launcher. Each test starts from
 * fresh settings singletons. open() idles the main looper after setup, so fragment transactions
 * and posted starts have run before anything is checked.
 */
package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.CellLayout;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;

import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.setting.fragment.GesturePreFragment;
import com.aries.launcher.setting.fragment.LauncherSettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    private static SettingsActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        // Without the extra the first page is shown under the tag SETTINGS_FRAGMENT. With the
        // extra, the page is found under the title itself.
        if (title != null) intent.putExtra("fragment_title", title);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void settingsOfferPrimeToAnUnpaidUserAtMostOnceIn12Hours() {
        SettingsActivity first = open(null);
        assertTrue(first.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT") instanceof LauncherSettingFragment);
        assertEquals(PrimeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Only the key's presence is checked, not its value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).contains("pref_setting_show_prime_times"));

        SettingsActivity again = open(null);
        Intent next = shadowOf(again).getNextStartedActivity();
        // The second open may start nothing or some other activity, but not PrimeActivity. A null
        // intent is accepted for that reason.
        assertTrue(next == null || !PrimeActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void gesturePageOpensWithoutTheOfferForAPaidUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_purchased", true).commit();
        SettingsActivity activity = open("gueture");
        assertTrue(activity.getFragmentManager().findFragmentByTag("gueture") instanceof GesturePreFragment);
        // A paid user opens the page with no activity started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumSwitchIsRefusedToAnUnpaidUserAndOpensTheOffer() {
        SettingsActivity activity = open("gueture");
        CheckBoxPreference pref = new CheckBoxPreference(activity);
        pref.setKey("pref_some_premium");
        SettingsActivity.setupPrimePreferenceClick(activity, pref);
        // A false return from the change listener makes the preference reject the new value, so
        // the box stays unchecked. The listener starts PrimeActivity instead.
        assertFalse(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, true));
        assertEquals(PrimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode gives the views real sizes and window positions, which the touch
     * coordinates below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchOnTheMiddleOfEachHeaderCellOpensThatCellsOwnScreen() {
        Launcher launcher = LauncherTest.startHomeThroughGuide();
        // Tapping the first cell of workspace page 0 starts settings. That intent is replayed into
        // a visible activity, so its header cells are laid out.
        LauncherTest.tap(((CellLayout) launcher.getWorkspace().getChildAt(0)).getChildAt(0, 0));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(settings).getNextStartedActivity(); // the offer of prime
        for (int id : new int[] {R.id.setting_header_pane_theme, R.id.setting_header_pane_icon_size, R.id.setting_header_pane_iconshape,
                R.id.setting_header_pane_iconpack, R.id.setting_header_pane_hideapp, R.id.setting_header_pane_sys_setting}) {
            View cell = settings.findViewById(id);
            int[] at = new int[2];
            // The cell's top-left in window coordinates plus half its width and height aims at its
            // centre. For example, a cell at (0, 200) sized 360 by 120 is touched at (180, 260).
            cell.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Dispatching through the decor view routes the touch as a real one would, so an
                // overlapping view would take it instead of the cell.
                settings.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                        at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent touched = shadowOf(settings).getNextStartedActivity();
            cell.performClick();
            // The touch's intent, compared as a URI string, must equal the one performClick
            // starts. So each cell's centre opens that cell's own screen and not a neighbour's.
            assertEquals(shadowOf(settings).getNextStartedActivity().toUri(0), touched.toUri(0));
        }
    }
}
