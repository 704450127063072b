/*
 * Handles a change of the badge colour preference: it stores the picked colour in the owning
 * settings screen, repaints that screen's swatch with the current colour, calls
 * applyImageColorFilter, then saves the colour under pref_badge_color.
 */
package com.aries.launcher.badge.badgesetting;

import android.content.Context;
import android.preference.Preference;

import swatches.ColorSwatchDrawable;

import prefs.PrefsHelper;

final class BadgeColorChangeListener implements Preference.OnPreferenceChangeListener {
  final BadgeSettingActivity owner;
  
  public BadgeColorChangeListener(BadgeSettingActivity activity) {
    this.owner = activity;
  }
  
  @Override
  public final boolean onPreferenceChange(Preference pref, Object value) {
    // The new value must be an Integer; any other type throws ClassCastException.
    int color = ((Integer)value).intValue();
    BadgeSettingActivity.setColor(this.owner, color);
    BadgeSettingActivity.getBadgeColor(this.owner).setImageDrawable(new ColorSwatchDrawable(this.owner.getResources(), 
          BadgeSettingActivity.getCurrentColor(this.owner)));
    BadgeSettingActivity.applyImageColorFilter(this.owner);
    Context context = this.owner.getApplicationContext();
    int i = BadgeSettingActivity.getCurrentColor(this.owner);
    // Saves the colour read back from the activity after setColor, not the raw argument.
    PrefsHelper.getInstance(context).putInt(i, PrefsHelper.getPrefsName(context), "pref_badge_color");
    // Returning true lets the preference keep the new value.
    return true;
  }
}
