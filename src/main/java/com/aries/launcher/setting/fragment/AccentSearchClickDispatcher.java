/*
 * Click listener for two theme preferences, chosen by action: 0 shows the accent-colour dialog,
 * and any other value opens the search-bar style screen.
 */
package com.aries.launcher.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.aries.launcher.setting.SearchStyleActivity;
import com.aries.launcher.setting.dialog.AccentColorDialog;

final class AccentSearchClickDispatcher
        implements Preference.OnPreferenceClickListener {
    /**
     * AccentColorPickListener also reads this field to reach the fragment's accent state.
     */
    final ThemePreFragment fragment;

    public AccentSearchClickDispatcher(ThemePreFragment themeprefragment, int action1) {
        fragment = themeprefragment;
        action = action1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        boolean flag = false;
        switch (action) {
            case 0: {
                // The dialog is built once from the fragment's arrays and stored on it, so later
                // clicks reuse it with the same listener.
                if (ThemePreFragment.getDialog(fragment) == null) {
                    ThemePreFragment.setDialog(fragment, new AccentColorDialog(fragment.getContext(),
                            ThemePreFragment.getDisplayNames(fragment), ThemePreFragment.getValues(fragment),
                            ThemePreFragment.getColors(fragment)));
                    ThemePreFragment.getDialog(fragment).setOnItemClickListener(new AccentColorPickListener(this));
                }
                // The dialog is reseeded on every show so that it marks the value saved by the
                // last pick.
                ThemePreFragment.getDialog(fragment).setValue(ThemePreFragment.getValue(fragment));
                ThemePreFragment.getDialog(fragment).show();
                flag = true;
                break;
            }
            default: {
                // A null activity or a failed launch is caught and printed. This branch returns
                // false, while action 0 returns true.
                try {
                    Context context = fragment.getActivity();
                    context.startActivity(new Intent(context, SearchStyleActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }
}
