/*
 * Receives the result of the acknowledge call made in BillingManager.onPurchasesUpdated and
 * discards it, so a failed acknowledgement is neither logged nor retried.
 */
package com.aries.launcher.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {

    @Override
    public final void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
    }
}
