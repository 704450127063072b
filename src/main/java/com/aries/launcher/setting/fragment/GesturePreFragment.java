/*
 * Settings screen that binds launcher gestures (swipes, pinches, double tap, two-finger moves and
 * rotations) to actions and shows each binding as its preference summary. onCreate inflates the
 * preferences and attaches a GestureAppChooserClickListener to each one found. It then fills the
 * summaries and, when the host SettingsActivity reports isCharge() false, routes seven of them
 * through setupPrimePreferenceClick. Tapping a preference launches AppChooserActivity via
 * showAppChooserAcivity, and onResume re-reads the stored values so the summaries match any new
 * choice. setGestureSummary maps a stored action number to a label from the
 * pref_gesture_action_entries array, with special handling for app (7) and shortcut (8) actions.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.gesture.AppChooserActivity;
import com.aries.launcher.setting.SettingsActivity;

import java.net.URISyntaxException;

import app.helper.AppUtils;

public class GesturePreFragment extends SettingPreFragment {

    /**
     * Each field holds the preference found under the same key in R.xml.preference_gesture, or
     * null if that key is absent; every later use except the isCharge block checks for null first.
     */
    private Preference pref_gesture_swipe_down;
    private Preference pref_gesture_swipe_up;
    private Preference pref_gesture_pinch_in;
    private Preference pref_gesture_pinch_out;
    private Preference pref_gesture_desktop_double_tap;
    private Preference pref_gesture_two_fingers_up;
    private Preference pref_gesture_two_fingers_down;
    private Preference pref_gesture_two_fingers_rotate_ccw;
    private Preference pref_gesture_two_fingers_rotate_cw;

    public GesturePreFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_gesture);
        // Each listener gets mode 0, 1 or 2 depending on the gesture, though
        // GestureAppChooserClickListener handles all three the same way.
        pref_gesture_swipe_down = findPreference("pref_gesture_swipe_down");
        if (pref_gesture_swipe_down != null)
            pref_gesture_swipe_down.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 0));
        pref_gesture_swipe_up = findPreference("pref_gesture_swipe_up");
        if (pref_gesture_swipe_up != null)
            pref_gesture_swipe_up.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 0));
        pref_gesture_pinch_in = findPreference("pref_gesture_pinch_in");
        if (pref_gesture_pinch_in != null)
            pref_gesture_pinch_in.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 0));
        pref_gesture_pinch_out = findPreference("pref_gesture_pinch_out");
        if (pref_gesture_pinch_out != null)
            pref_gesture_pinch_out.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 1));
        pref_gesture_desktop_double_tap = findPreference("pref_gesture_desktop_double_tap");
        if (pref_gesture_desktop_double_tap != null)
            pref_gesture_desktop_double_tap.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 1));
        pref_gesture_two_fingers_up = findPreference("pref_gesture_two_fingers_up");
        if (pref_gesture_two_fingers_up != null)
            pref_gesture_two_fingers_up.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 1));
        pref_gesture_two_fingers_down = findPreference("pref_gesture_two_fingers_down");
        if (pref_gesture_two_fingers_down != null)
            pref_gesture_two_fingers_down.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 2));
        pref_gesture_two_fingers_rotate_ccw = findPreference("pref_gesture_two_fingers_rotate_ccw");
        if (pref_gesture_two_fingers_rotate_ccw != null)
            pref_gesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 2));
        pref_gesture_two_fingers_rotate_cw = findPreference("pref_gesture_two_fingers_rotate_cw");
        if (pref_gesture_two_fingers_rotate_cw != null)
            pref_gesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new GestureAppChooserClickListener(this, 2));
        // Runs after all lookups so every found preference shows its current binding on first
        // display.
        setAllGestureSummary();

        Activity activity = getActivity();
        // This block applies only when the host is a SettingsActivity whose isCharge() is false.
        // Unlike the steps above, these calls do not check for null, so each of these preferences
        // must exist in the XML. Swipe down and swipe up are left out; rotate_cw gets the prime
        // click setup but not the pro layout.
        if (activity instanceof SettingsActivity && !((SettingsActivity) activity).isCharge()) {
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_pinch_in);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_pinch_out);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_desktop_double_tap);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_up);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_down);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_rotate_ccw);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_rotate_cw);
            pref_gesture_pinch_in.setLayoutResource(R.layout.pref_layout_material_arrow_pro);
            pref_gesture_pinch_out.setLayoutResource(R.layout.pref_layout_material_arrow_pro);
            pref_gesture_desktop_double_tap.setLayoutResource(R.layout.pref_layout_material_arrow_pro);
            pref_gesture_two_fingers_up.setLayoutResource(R.layout.pref_layout_material_arrow_pro);
            pref_gesture_two_fingers_down.setLayoutResource(R.layout.pref_layout_material_arrow_pro);
            pref_gesture_two_fingers_rotate_ccw.setLayoutResource(R.layout.pref_layout_material_arrow_pro);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-run on every resume so that a choice made in AppChooserActivity, which is started
        // without expecting a result, shows up when the user returns here.
        setAllGestureSummary();
    }

    /**
     * Builds each found preference's summary from its stored action number. If setGestureSummary
     * throws, for example on a stored value of 20 against a shorter actions array, the call is
     * repeated with 0, so the summary falls back to actions[0].
     */
    private void setAllGestureSummary() {
        // Loaded once and shared by all nine calls; the stored action number is the index into
        // this array.
        String [] actions = getResources().getStringArray(R.array.pref_gesture_action_entries);
        if (pref_gesture_swipe_down != null) {
            int value_swipedown_gesture = AppUtils.getGestureSwipeDown(getActivity());
            try {
                setGestureSummary(getActivity(), value_swipedown_gesture, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, actions);
            }
        }
        if (pref_gesture_swipe_up != null) {
            int value_swipeup_gesture = AppUtils.getGestureSwipeUp(getActivity());
            try {
                setGestureSummary(getActivity(), value_swipeup_gesture, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, actions);
            }
        }
        if (pref_gesture_pinch_in != null) {
            int value_pinchin_gesture = AppUtils.getGesturePinchIn(getActivity());
            try {
                setGestureSummary(getActivity(), value_pinchin_gesture, "pref_gesture_pinch_in_string", pref_gesture_pinch_in, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_in_string", pref_gesture_pinch_in, actions);
            }
        }
        if (pref_gesture_pinch_out != null) {
            int value_pinchout_gesture = AppUtils.getGesturePinchOut(getActivity());
            try {
                setGestureSummary(getActivity(), value_pinchout_gesture, "pref_gesture_pinch_out_string", pref_gesture_pinch_out, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_pinch_out_string", pref_gesture_pinch_out, actions);
            }
        }
        if (pref_gesture_desktop_double_tap != null) {
            // Unlike the other gestures, double tap is read straight from the default
            // SharedPreferences as a string, defaulting to "15". The parse sits outside the try,
            // so a non-numeric stored string makes Integer.parseInt throw NumberFormatException
            // out of this method instead of falling back to 0.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int value_desktop_double_tap_gesture =
                    Integer.parseInt(prefs.getString("pref_gesture_desktop_double_tap", "15"));
            try {
                setGestureSummary(getActivity(),
                        value_desktop_double_tap_gesture,
                        "pref_gesture_desktop_double_tap_string",
                        pref_gesture_desktop_double_tap, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(),
                        0,
                        "pref_gesture_desktop_double_tap_string",
                        pref_gesture_desktop_double_tap, actions);
            }
        }
        if (pref_gesture_two_fingers_up != null) {
            int value_two_fingers_up_gesture = AppUtils.getGestureTwoFingersUp(getActivity());
            try {
                setGestureSummary(getActivity(), value_two_fingers_up_gesture, "pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, actions);
            }
        }
        if (pref_gesture_two_fingers_down != null) {
            int value_two_fingers_down_gesture = AppUtils.getGestureTwoFingersDown(getActivity());
            try {
                setGestureSummary(getActivity(), value_two_fingers_down_gesture, "pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, actions);
            }
        }
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            int value_two_fingers_rotate_ccw_gesture = AppUtils.getGestureTwoFingersRotateCCW(getActivity());
            try {
                setGestureSummary(getActivity(), value_two_fingers_rotate_ccw_gesture, "pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, actions);
            }
        }
        if (pref_gesture_two_fingers_rotate_cw != null) {
            int value_two_fingers_rotate_cw_gesture = AppUtils.getGestureTwoFingersRotateCW(getActivity());
            try {
                setGestureSummary(getActivity(), value_two_fingers_rotate_cw_gesture, "pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, actions);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, actions);
            }
        }
    }

    /**
     * Sets pref's summary for a stored action number. Values other than 7 and 8 index actions
     * directly, so an out-of-range value throws ArrayIndexOutOfBoundsException to the caller.
     * gesture_string is used only in the app case, and pref's key only in the shortcut case.
     */
    public static void setGestureSummary(Activity ctx, int value, String gesture_string, Preference pref, String[] actions)  {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Hidden apps are kept as one semicolon-separated string; it is split here but consulted
        // only in the app case.
        String[] hiddenList = prefs.getString("pref_hide_apps", "").split(";");
        if (value == 7) {
            // App action: show the app's label, or the first entry if the app is hidden
            String name = AppUtils.getGestureAppsPkg(ctx,
                    gesture_string);
            // The stored app entry is split on ';'. Its first field is matched against the hidden
            // list and its third field is shown. For "a;b;Label", the summary becomes actions[0]
            // if "a" is hidden, otherwise "Label". A null entry leaves the summary unchanged.
            String[] packageString = null;
            if (name != null) {
                packageString = name.split(";");
            }
            if (packageString != null) {
                // Any exception here, such as an entry with fewer than three fields, is swallowed
                // and the summary keeps its previous text.
                try {
                    for(int i  = 0; i < hiddenList.length ; i++) {
                        if(TextUtils.equals(hiddenList[i], packageString[0])) {
                            pref.setSummary(actions[0]);
                            return;
                        }
                    }
                    pref.setSummary(packageString[2]);
                } catch (Exception e) {
                }
            }
        }else if(value == 8) {
            // Shortcut action: show the shortcut's name if it has one
            String intentString = AppUtils.getShortcutIntent(ctx, pref.getKey());
            try {
                // The shortcut is stored as an intent URI keyed by the preference key. Its
                // "shortcut_extra_name" extra supplies the label; a missing extra or an unparsable
                // URI falls back to actions[8].
                Intent intent = Intent.parseUri(intentString, 0);
                String shortcutLabel = intent.getStringExtra("shortcut_extra_name");
                pref.setSummary(shortcutLabel == null ? actions[value] : shortcutLabel);
            } catch (URISyntaxException e) {
                pref.setSummary(actions[value]);
            }
        }else {
            pref.setSummary(actions[value]);
        }

    }

    /**
     * Opens AppChooserActivity for the tapped preference, passing its key as "preference_key" when
     * it has one and "fling_gesture" as 0. It uses startActivity, not startActivityForResult, so
     * nothing comes back to this method; the new choice appears through onResume.
     */
    public static void showAppChooserAcivity(Activity activity, Preference preference) {
        String preferenceKey = preference.getKey();
        int mode = AppChooserActivity.NO_GESTURE;
        Intent appChooser = new Intent(activity, AppChooserActivity.class);
        appChooser.putExtra("fling_gesture", 0);
        if(preferenceKey != null) {
            appChooser.putExtra("preference_key", preferenceKey);
        }
        activity.startActivity(appChooser);
    }


}
