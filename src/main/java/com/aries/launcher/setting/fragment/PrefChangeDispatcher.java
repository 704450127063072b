/*
 * On every call outer is cast according to kind, and the new value is accepted unless the
 * fingerprint check stops it. Kind 0 copies "Circle" or "Square" into pref_folder_preview. Kind 1
 * guards turning on a fingerprint option. Kind 2 keeps the blur option off while its partner is
 * off. The default kind mirrors the new boolean into outer's check field.
 */
package com.aries.launcher.setting.fragment;

import android.preference.Preference;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.pref.CheckBoxPreference;
import com.aries.launcher.util.FingerprintCore;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.helper.AppUtils;
import theme.ThemeResolver;

/**
 * Change listener shared by several screens. The kind decides both the action and what outer must
 * be: 0 a DrawerPreFragment, 1 a CommonSecurityAndPrivacyPreferences, 2 the wallpaper blur
 * CheckBoxPreference (may be null), and any other kind a GmailUnreadPreFragment.UnreadMessage. A
 * wrong pairing throws.
 */
final class PrefChangeDispatcher implements Preference.OnPreferenceChangeListener {

    public final int kind;
    final Object outer;

    public PrefChangeDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.outer = owner;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch(this.kind) {
            case 0:
                CharSequence value = (CharSequence)newValue;
                // Any other value is still accepted, but pref_folder_preview is left unchanged.
                if (!TextUtils.equals("Circle", value) && !TextUtils.equals("Square", value)) {
                    return true;
                }
                AppUtils.putString(((DrawerPreFragment)this.outer).getActivity(), "pref_folder_preview", value.toString());
                return true;
            case 1:
                FingerprintCore fingerprintManager = new FingerprintCore(((CommonSecurityAndPrivacyPreferences) this.outer).getContext());
                // Turning the option on when the device supports fingerprints but has none
                // enrolled shows a dialog and rejects the change, so the box stays off. OK leads
                // to OpenSettingsClickListener, and cancel only closes the dialog. Turning it off,
                // or doing anything on a device without support, is accepted.
                if ((Boolean)newValue && fingerprintManager.isSupport() && !fingerprintManager.isHasEnrolledFingerprints()) {
                    MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(((CommonSecurityAndPrivacyPreferences) this.outer).getContext(), ThemeResolver.getDialogTheme(((CommonSecurityAndPrivacyPreferences) this.outer).getContext()));
                    alert.setMessage(R.string.fingerprint_recognition_not_enrolled)
                            .setPositiveButton(R.string.ok, new OpenSettingsClickListener((CommonSecurityAndPrivacyPreferences) this.outer))
                            .setNegativeButton(R.string.diy_cancel, null).show();
                    return false;
                }

                return true;
            case 2:
                CheckBoxPreference pref_wallpaper_blur = (CheckBoxPreference)this.outer;
                if (pref_wallpaper_blur != null) {
                    boolean check = (Boolean)newValue;
                    // Only unticking carries over: turning the watched option off clears blur,
                    // while turning it on leaves blur as it was.
                    if (!check) {
                        pref_wallpaper_blur.setChecked(false);
                    }
                }

                return true;
            default:
                // The value is stored on outer before it is accepted, so outer's check field
                // matches the new checkbox state.
                boolean check = (Boolean)newValue;
                ((GmailUnreadPreFragment.UnreadMessage)this.outer).check = check;
                return true;
        }
    }
}
