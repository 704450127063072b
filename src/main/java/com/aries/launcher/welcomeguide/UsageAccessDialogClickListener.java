/*
 * Handles the positive button of the usage access dialog shown by CommonAppCheckListener. It opens
 * the system usage access settings with GuideEnableUsageAccessActivity stacked on top. If that
 * launch throws, it opens PermissionHelperActivity in a new task instead.
 */
package com.aries.launcher.welcomeguide;

import android.content.DialogInterface;
import android.content.Intent;

import com.aries.launcher.guidepage.GuideEnableUsageAccessActivity;
import com.example.application.usetime.PermissionHelperActivity;

class UsageAccessDialogClickListener implements DialogInterface.OnClickListener {
    final CommonAppRankView rankView;

    UsageAccessDialogClickListener(CommonAppRankView view) {
        this.rankView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent settingsIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        Intent guideIntent = new Intent(this.rankView.mContext, GuideEnableUsageAccessActivity.class);
        try {
            // startActivities puts the last intent on top, so the guide screen shows first and the
            // settings screen appears beneath it.
            this.rankView.mContext.startActivities(new Intent[]{settingsIntent, guideIntent});
        } catch (Exception e) {
            Intent helperIntent = new Intent(this.rankView.mContext, PermissionHelperActivity.class);
            // NEW_TASK lets this start work from a context that is not an activity.
            helperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.rankView.mContext.startActivity(helperIntent);
            e.printStackTrace();
        }
    }
}
