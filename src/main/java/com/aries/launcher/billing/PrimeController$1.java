package com.aries.launcher.billing;

import android.app.Activity;
import android.view.View;

import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.setting.fragment.AboutPreFragment;

/**
 * The "rate" and "upgrade" clicks. Mode 0: the rate button of the prime rate dialog opens the rating
 * page and stamps the press, which Security.checkHasRate later counts as rated. Mode 1: the dialog's
 * own button closes the dialog and hands the click to the listener set on it. Mode 2: the upgrade
 * button of UpgradePrimeDialogActivity opens the prime screen and closes the prompt.
 */
final class PrimeController$1 implements View.OnClickListener {
    private final Object host;
    private final int mode;

    PrimeController$1(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                AboutPreFragment.showNoticesPrefDialog((Activity) host);
                Security.sRatePressedTimes = System.currentTimeMillis();
                break;
            case 1: {
                PrimeRateDialog dialog = (PrimeRateDialog) host;
                dialog.dismiss();
                View.OnClickListener listener = PrimeRateDialog.getRateListener(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            }
            default: {
                UpgradePrimeDialogActivity activity = (UpgradePrimeDialogActivity) host;
                PrimeActivity.start(activity);
                activity.finish();
                break;
            }
        }
    }
}
