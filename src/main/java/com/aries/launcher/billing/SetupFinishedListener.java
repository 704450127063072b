/*
 * Links startConnection to the deferred work. On a code-0 setup it marks the manager connected and
 * then runs the Runnable it was built with; on disconnect it clears the flag, so the next public
 * call reconnects. After that step, a PurchaseFlowRunnable leads to the package-restricted
 * SEND_PURCHASE_FAIL_INTENT broadcast. Any other runnable may produce an error toast and clears
 * the manager's callback flag.
 */
package com.aries.launcher.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.wallpaper.util.ToastUtils;

final class SetupFinishedListener implements BillingClientStateListener {

    final BillingManager billingManager;

    final Runnable executeOnSuccess;

    public SetupFinishedListener(BillingManager manager, Runnable runnable) {
        this.billingManager = manager;
        this.executeOnSuccess = runnable;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // The next public call on BillingManager then starts a new connection instead of running
        // directly.
        BillingManager.setServiceConnected(this.billingManager, false);
    }

    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult result) {

        BillingManager manager;
        manager = this.billingManager;

        int responseCode = result.a;

        Runnable runnable = this.executeOnSuccess;

        if (responseCode == 0) {

            // Set before the runnable runs, so work it starts (e.g. ClientRunnable mode 0 calling
            // queryPurchases) runs directly instead of reconnecting.
            BillingManager.setServiceConnected(manager, true);
            if (this.executeOnSuccess != null) {

                runnable.run();
            }

        }

        if (runnable instanceof PurchaseFlowRunnable) {

            Activity activity = BillingManager.getActivity(manager);

            if (activity != null) {

                String className = manager.getContext().getClass().getName();

                Intent intent = new Intent(className + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");

                intent = intent.setPackage("aries.horoscope.launcher");

                Activity activityContext = BillingManager.getActivity(manager);
                activityContext.sendBroadcast(intent);

            }

        } else {
            // The toast appears only while the manager's callback flag is set and an activity
            // exists; the flag is cleared afterwards in either case.
            if (BillingManager.isCallback(manager) && BillingManager.getActivity(manager) != null) {

                String errorMessage;

                // Maps the code to a label appended to R.string.check_fail; codes not listed here
                // show "unknown error".
                switch (responseCode) {
                    case -2:
                        errorMessage = "FEATURE_NOT_SUPPORTED";
                        break;
                    case 2:
                        errorMessage = "SERVICE_UNAVAILABLE";
                        break;
                    case 3:
                        errorMessage = "BILLING_UNAVAILABLE";
                        break;
                    case 4:
                        errorMessage = "ITEM_UNAVAILABLE";
                        break;
                    case 5:
                        errorMessage = "DEVELOPER_ERROR";
                        break;
                    case 7:
                        errorMessage = "ITEM_ALREADY_OWNED";
                        break;
                    case 8:
                        errorMessage = "ITEM_NOT_OWNED";
                        break;
                    default:
                        errorMessage = "unknown error";
                        break;
                }

                ToastUtils.makeToast(BillingManager.getActivity(manager), BillingManager.getActivity(manager).getResources().getString(R.string.check_fail) + errorMessage, Toast.LENGTH_LONG).show();
            }

            BillingManager.clearCallback(manager);

        }

    }
}
