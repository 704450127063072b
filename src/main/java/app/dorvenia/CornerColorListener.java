/*
 * Compares a new corner color with JalraRoHelper.getCornerColor, and only when they differ saves
 * it under pref_corner_color and refreshes the activity's overlay controller.
 */
package app.dorvenia;

import android.preference.Preference;
import android.preference.PreferenceManager;

import app.effect.JalraRoHelper;

import rounded.corners.roundcorner.MainActivity;

public final class CornerColorListener
    implements android.preference.Preference.OnPreferenceChangeListener
{

    public CornerColorListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        MainActivity mainactivity = activity;
        int j = JalraRoHelper.getCornerColor(mainactivity.getApplicationContext());
        // newValue must be an Integer; any other type throws ClassCastException.
        int k = ((Integer)newValue).intValue();
        if (j != k)
        {
            // commit writes synchronously, so the stored color is current before refresh runs.
            PreferenceManager.getDefaultSharedPreferences(mainactivity.getApplicationContext()).edit().putInt("pref_corner_color", k).commit();
            mainactivity.overlayController.refresh(false, false, true);
        }
        // Returning true lets the preference keep the new value even when nothing changed.
        return true;
    }

    public final MainActivity activity;
}
