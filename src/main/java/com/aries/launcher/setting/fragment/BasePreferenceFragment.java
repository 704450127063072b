/*
 * A base preference fragment that inflates its own list layout, takes its title from the fragment
 * arguments, and restores whether it was hidden when the activity recreates it.
 * onSaveInstanceState stores the hidden flag under a key that onCreate reads back on the next
 * creation, and a show or hide transaction is then committed. Clicks on preferences that name a
 * fragment are passed to the host activity when it implements the start-fragment callback.
 */
package com.aries.launcher.setting.fragment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import aries.horoscope.launcher.R;

public class BasePreferenceFragment extends PreferenceFragment {

    public Context mContext;

    public BasePreferenceFragment() {
    }

    /**
     * Returns the title passed in the fragment arguments, or the app name
     * when none is set.
     */
    public String getTitle() {
        // An empty or missing title falls back to the app name, so a bundle holding "" for the
        // title key still yields the app name.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE);
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext stays null until onCreate runs, so it cannot be used from the constructors.
        mContext = getActivity();

        // A bundle exists only on recreation; a missing key reads as false, so the fragment is
        // then shown.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pref_layout_list_fragment_material, container, false);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A preference with a fragment goes to the activity only if the activity implements the
        // callback; all other clicks get the default handling.
        if (preference.getFragment() != null && getActivity() instanceof OnPreferenceStartFragmentCallback) {
            return ((OnPreferenceStartFragmentCallback) getActivity()).
                onPreferenceStartFragment(this, preference);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    public BasePreferenceFragment(int i) {
    }

}
