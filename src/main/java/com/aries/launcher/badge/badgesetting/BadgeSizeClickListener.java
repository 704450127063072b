/*
 * Handles a pick in the badge size dialog: the chosen index sets the size label, the activity's
 * size and its preview, is saved under pref_badge_size, and then the dialog closes.
 */
package com.aries.launcher.badge.badgesetting;

import android.content.Context;
import android.content.DialogInterface;

import aries.horoscope.launcher.R;

import prefs.PrefsHelper;

final class BadgeSizeClickListener implements DialogInterface.OnClickListener {
  final BadgeSettingActivity owner;
  
  public BadgeSizeClickListener(BadgeSettingActivity activity) {
    this.owner = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int size) {
    // The clicked index indexes badge_size_array directly, so the dialog's items must follow that
    // array's order; an index past its end throws.
    String[] sizes = this.owner.getResources().getStringArray(R.array.badge_size_array);
    BadgeSettingActivity.getBadgeSize(this.owner).setText(sizes[size]);
    BadgeSettingActivity.setSize(this.owner, size);
    BadgeSettingActivity.refreshBadgeImage(this.owner);
    Context context = this.owner.getApplicationContext();
    // Stores the index, not the label text.
    PrefsHelper.getInstance(context).putInt(size, PrefsHelper.getPrefsName(context), "pref_badge_size");
    dialog.dismiss();
  }
}
