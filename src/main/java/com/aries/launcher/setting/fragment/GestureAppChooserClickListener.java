/*
 * Click listener that opens the app chooser for whichever gesture preference was tapped, using the
 * owning fragment's activity. The mode given at construction is stored, but every branch of the
 * switch makes the same call.
 */
package com.aries.launcher.setting.fragment;

import android.preference.Preference;

final class GestureAppChooserClickListener implements Preference.OnPreferenceClickListener {

    public final int mode;

    public GestureAppChooserClickListener(GesturePreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    final GesturePreFragment fragment;

    /**
     * Returns false in every branch, so the click is not reported as handled.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0:
                GesturePreFragment.showAppChooserAcivity(fragment.getActivity(), preference);
                return false;
            case 1:
                GesturePreFragment.showAppChooserAcivity(fragment.getActivity(), preference);
                return false;
            default:
                GesturePreFragment.showAppChooserAcivity(fragment.getActivity(), preference);
        }
        return false;
    }
}
