package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.dialog.LikeRateDialog;

/**
 * The about page's rate entry: asks whether the user likes the launcher, then opens its store page
 * to rate it (remembered as "key_already_rate", which stops the settings asking again) or a mail
 * to send feedback.
 */
public class AboutPreFragment extends BasePreferenceFragment {

    public static void showNoticesPrefDialog(Activity activity) {
        LikeRateDialog dialog = new LikeRateDialog(activity);
        dialog.setGoButtonOnclickListener(() -> {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_already_rate", true).apply();
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            dialog.dismiss();
        });
        dialog.setFeedbackButtonOnclickListener(() -> {
            start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)));
            dialog.dismiss();
        });
        dialog.show();
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store or mail app
        }
    }
}
