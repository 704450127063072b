/*
 * Opens icon-related screens from three theme preferences, chosen by action: 0 opens the icon
 * shape screen, 1 the store's THEME tab, and any other value its MINE tab.
 */
package com.aries.launcher.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.aries.launcher.iconshape.IconShapeSettingActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;

final class IconStyleClickListener
        implements Preference.OnPreferenceClickListener {
    final ThemePreFragment fragment;

    public IconStyleClickListener(ThemePreFragment themeprefragment, int action1) {
        fragment = themeprefragment;
        action = action1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 0: {
                // This throws NullPointerException if the fragment is detached, since getActivity
                // then returns null.
                Context context = fragment.getActivity();
                Intent intent = new Intent(context, IconShapeSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Action 0 reports the click as unhandled, while both store tabs return true.
                return false;
            }
            case 1: {
                KKStoreTabHostActivity.startTab(fragment.getActivity(), "THEME", -1);
                break;
            }
            default: {
                KKStoreTabHostActivity.startTab(fragment.getActivity(), "MINE", 1);
                break;
            }
        }
        return true;
    }
}
