/*
 * Shows a toast with the prime failure message when it receives the purchase-fail broadcast, whose
 * expected action is the Launcher class name directly followed by the action string. The context
 * is cast to Launcher, so it must be received in a Launcher.
 */
package com.aries.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import app.wallpaper.util.ToastUtils;

final class Launcher$PrimeDialogReceiver extends BroadcastReceiver {
    public Launcher$PrimeDialogReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Launcher.class.getName().concat("aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT"))) {
            ToastUtils.makeText((Launcher) context, R.string.prime_fail_msg, 1).show();
        }
    }
}
