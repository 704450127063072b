/*
 * Change listener for three DesktopPreFragment preferences. kind picks the branch: 0 for "add icon
 * to home", 1 for the folder preview, and any other value for the drawer background color style.
 * Returning false rejects the new value, so the preference keeps its old one. Only kind 0 and the
 * blur-wallpaper case ever return false.
 */
package com.aries.launcher.setting.fragment;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsActivity;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;

import app.wallpaper.util.ToastUtils;

import app.helper.AppUtils;

final class DesktopPrefChangeDispatcher implements Preference.OnPreferenceChangeListener {

    final DesktopPreFragment outer;

    public DesktopPrefChangeDispatcher(DesktopPreFragment fragment, int kind) {
        this.kind = kind;
        this.outer = fragment;
    }

    public final int kind;
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = true;
        CharSequence value;
        switch(this.kind) {
            case 0:
                // Turning the option on while the app is not the default and no notice is open
                // shows the notice and rejects the change. The box then stays unticked until
                // onResume finds the app has become the default. If a notice is already open, a
                // true value is simply stored.
                if (!SettingsActivity.isDefaultLauncher(outer.getActivity(), true) && (Boolean)newValue && !DesktopPreFragment.isShowingDialog(this.outer)) {
                    this.outer.showNoticeDefaultLauncherOnDialog(outer.getContext());
                    result = false;
                } else if ((Boolean)newValue) {
                    outer.helper.putBoolean(outer.pref, "pref_add_icon_to_home", true);
                } else {
                    outer.helper.putBoolean(outer.pref, "pref_add_icon_to_home", false);
                }

                return result;
            case 1:
                value = (CharSequence)newValue;
                // Values other than "Circle" or "Square" are still accepted but are not copied
                // into pref_folder_preview.
                if (!TextUtils.equals("Circle", value) && !TextUtils.equals("Square", value)) {
                    return result;
                }
                AppUtils.putString(outer.getActivity(), "pref_folder_preview", value.toString());
                return result;
            default:
                value = (CharSequence)newValue;
                // Four cases follow. "Light" stores one color. "Dark", "Black" and "Transparent"
                // fall to the last else and store the same color as an accepted blur. "Blur
                // wallpaper" first checks the wallpaper. Any other value opens a color picker.
                if (TextUtils.equals("Light", value)) {
                    AppUtils.putInt(outer.getActivity(), "ui_drawer_color", Color.parseColor("#DF000000"));
                } else if (!TextUtils.equals("Dark", value) && !TextUtils.equals("Black", value) && !TextUtils.equals("Transparent", value)) {
                    if (TextUtils.equals("Blur wallpaper", value)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(outer.getContext());
                        // getWallpaperInfo is non-null only when a live wallpaper is set. In that
                        // case blur is refused with a toast and the previous style is kept.
                        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
                        if (info != null) {
                            String tip = outer.getContext().getResources().getString(R.string.blur_wallpaper_bg_tip);
                            ToastUtils.makeToast(outer.getContext(), Toast.LENGTH_LONG, tip).show();
                            result = false;
                        }else {
                            AppUtils.putInt(outer.getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                        }
                    } else {
                        // The picker starts from pref_drawer_bg_color in the default shared
                        // preferences, or black if that key is unset. PickedColorChangeDispatcher
                        // kind 1 handles the chosen color, and the new style value itself is
                        // accepted.
                        ColorPickerPreference bgColor = new ColorPickerPreference(outer.getActivity());
                        bgColor.setKey("pref_drawer_bg_color");
                        bgColor.alphaSliderEnabled = true;
                        bgColor.hexValueEnabled = true;
                        bgColor.setColor(PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).getInt("pref_drawer_bg_color", Color.BLACK));
                        bgColor.showDialog();
                        bgColor.setOnPreferenceChangeListener(new PickedColorChangeDispatcher(this, 1));
                    }
                } else {
                    AppUtils.putInt(outer.getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                }

                return result;
        }
    }
}
