/*
 * Change listener for three ThemePreFragment preferences, chosen by action. Action 0 maps a drawer
 * background style to a drawer colour or opens a colour picker. Action 1 applies the rotation
 * checkbox once the app may write system settings, and any other action keeps the dark-icons
 * option off while the transparent status bar is off. Returning false rejects the change, so the
 * preference keeps its old value.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.wallpaper.util.ToastUtils;

import app.helper.AppUtils;

import theme.ThemeResolver;

final class ThemePrefChangeDispatcher
        implements Preference.OnPreferenceChangeListener {
    final ThemePreFragment fragment;

    public ThemePrefChangeDispatcher(ThemePreFragment themeprefragment, int action1) {
        fragment = themeprefragment;
        action = action1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (action) {
            case 0: {
                CharSequence charSequence = (CharSequence) obj;
                // Light stores one fixed colour, and Dark, Black and Transparent share a second.
                // Each breaks straight to acceptance.
                if (TextUtils.equals("Light", charSequence)) {
                    AppUtils.putInt(this.fragment.getActivity(), "ui_drawer_color", Color.parseColor("#DF000000"));
                    break;
                }
                if (TextUtils.equals("Dark", charSequence) || TextUtils.equals("Black", charSequence) || TextUtils.equals("Transparent", charSequence)) {
                    AppUtils.putInt(this.fragment.getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                    break;
                }
                if (TextUtils.equals("Blur wallpaper", charSequence)) {
                    // A live wallpaper cannot be blurred
                    if (WallpaperManager.getInstance(fragment.getContext()).getWallpaperInfo() != null) {
                        ToastUtils.makeToast(this.fragment.getContext(), Toast.LENGTH_LONG, this.fragment.getContext().getResources().getString(R.string.blur_wallpaper_bg_tip)).show();
                        return false;
                    }
                    // Blur wallpaper on a static wallpaper stores the same colour as Dark.
                    AppUtils.putInt(fragment.getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                } else {
                    // Any other value opens a colour picker seeded with the stored
                    // pref_drawer_bg_color, defaulting to black. The picked colour is saved by
                    // DrawerStyleChangeDispatcher's default branch. The style change returns true before a
                    // colour is chosen.
                    ColorPickerPreference item = new ColorPickerPreference(fragment.getActivity());
                    item.setKey("pref_drawer_bg_color");
                    item.alphaSliderEnabled = true;
                    item.hexValueEnabled = true;
                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                    int pref_drawer_bg_color = sharedpreferences.getInt("pref_drawer_bg_color", Color.BLACK);
                    item.setColor(pref_drawer_bg_color);
                    item.showDialog();
                    // Action 3 routes the pick to DrawerStyleChangeDispatcher's default branch,
                    // which casts its holder back to this dispatcher to reach the fragment.
                    item.setOnPreferenceChangeListener(new DrawerStyleChangeDispatcher(this, 3));
                }
                break;
            }
            case 1: {
                Activity activity = this.fragment.getActivity();
                // Settings.System.canWrite exists from API 23, so older versions go straight to
                // the rotation change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean canWriteBoolean = Settings.System.canWrite(activity);
                    // Without the permission, the user is offered the system grant screen and the
                    // toggle is rejected. After granting, the user must toggle again.
                    if (!canWriteBoolean) {
                        final MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(activity,
                                ThemeResolver.getDialogTheme(activity));
                        alertDialogBuilder2.setMessage(R.string.allow_rotation_message_launcher);
                        alertDialogBuilder2.setPositiveButton("Allow", new WriteSettingsGrantListener(activity))
                                .setNegativeButton("Cancel", null).show();
                    }

                    if (!canWriteBoolean) {
                        return false;
                    }
                }

                // isChecked still holds the old state here because the new value is not yet saved.
                // Example: switching on while unchecked calls setStat(1), and switching on while
                // already checked writes nothing.
                if ((boolean) obj) {
                    if (!fragment.rotationPref.isChecked()) {
                        fragment.setStat(1);
                    }
                } else {
                    if (fragment.rotationPref.isChecked()) {
                        fragment.setStat(0);
                    }
                }
                // Returns true whether or not setStat ran.
                return true;
            }
            default: {
                // Turning the transparent bar off also unchecks dark icons, and turning it on
                // leaves dark icons as they are. darkIconsPref is non-null here because
                // ThemePreFragment attaches this listener only when both preferences exist.
                if (!((boolean) obj)) {
                    fragment.darkIconsPref.setChecked(false);
                }
                break;
            }
        }
        return true;
    }
}
