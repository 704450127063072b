package com.aries.launcher.billing;

import android.app.Activity;
import android.view.View;

import com.aries.launcher.setting.fragment.AboutPreFragment;

/**
 * The rate click of the dialog shown after a popup ad, and the "later" clicks. Mode 0: opens the
 * rating page and stamps the press for Security.checkHasRate. Mode 1: the dialog's later button
 * closes the dialog and hands the click to the listener set on it. Mode 2: the later button of
 * UpgradePrimeDialogActivity closes the prompt.
 */
final class PrimeController$5 implements View.OnClickListener {
    private final Object host;
    private final int mode;

    PrimeController$5(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                AboutPreFragment.showNoticesPrefDialog((Activity) host);
                Security.sRateNoAdPressedTimes = System.currentTimeMillis();
                break;
            case 1: {
                PrimeRateDialog dialog = (PrimeRateDialog) host;
                dialog.dismiss();
                View.OnClickListener listener = PrimeRateDialog.getLatterListener(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            }
            default:
                ((UpgradePrimeDialogActivity) host).finish();
                break;
        }
    }
}
