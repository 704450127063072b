/*
 * Handles the confirm tap on the common-apps page of the welcome guide once its ripple finishes.
 * On versions above Lollipop it first checks usage-stats access. Without access, it shows a dialog
 * whose button leads to the usage access settings, and the guide stays on this page. With access,
 * it binds the common shortcuts. On Lollipop and older it binds favorite shortcuts instead, with
 * no permission check. Both binding paths then call WelcomeGuide.next with 0.
 */
package com.aries.launcher.welcomeguide;

import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.util.AppUtil;
import com.aries.launcher.views.RippleView;
import com.example.application.usetime.PermissionHelperActivity;

class CommonAppCheckListener implements RippleView.OnRippleCompleteListener {
    final CommonAppRankView rankView;

    CommonAppCheckListener(CommonAppRankView view) {
        this.rankView = view;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        Launcher launcher;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!PermissionHelperActivity.hasUsageStatsPermission(this.rankView.mContext)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.rankView.mContext,
                        R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                builder.setMessage(R.string.use_time_request_permission_toast);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.got_it, new UsageAccessDialogClickListener(this.rankView));
                builder.show();
                // This public static flag is set when the guide stops here to ask for usage
                // access; this method never clears it.
                CommonAppRankView.isSelectCommonShortcut = true;
                return;
            }
            // mLauncher is a weak reference, so the launcher may already be gone; binding is then
            // skipped, but the guide still advances.
            Launcher launcher2 = this.rankView.mLauncher.get();
            if (launcher2 != null) {
                AppUtil.bindCommonShortcut(launcher2);
            }
        } else {
            launcher = this.rankView.mLauncher.get();
            if (launcher != null) {
                AppUtil.bindFavoriteShortcut(launcher);
            }
        }
        // The shortcuts are on their way: the guide ends and the home screen shows.
        WelcomeGuide.next(this.rankView, 0);
    }
}
