/*
 * Opens the lock-pattern chooser when the change-pattern preference is clicked, using the
 * application context.
 */
package app.evnenex;

import android.preference.Preference;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.locker.ChooseLockPattern;

public final class PatternPreferenceClickListener implements Preference.OnPreferenceClickListener {
    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        ChooseLockPattern.startChooseLockActivity(LauncherApplication.getContext());
        // Returning true marks the click as handled.
        return true;
    }
}
