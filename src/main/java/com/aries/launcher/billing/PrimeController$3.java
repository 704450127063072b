package com.aries.launcher.billing;

import android.app.Activity;
import android.view.View;

import com.aries.launcher.setting.fragment.AboutPreFragment;

/**
 * The rate click of the rate dialog that Security.showPrimeDialog shows: opens the rating page and
 * stamps the press, which Security.checkHasRate later counts as rated.
 */
final class PrimeController$3 implements View.OnClickListener {
    private final Activity activity;

    PrimeController$3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutPreFragment.showNoticesPrefDialog(activity);
        Security.sRatePressedTimes = System.currentTimeMillis();
    }
}
