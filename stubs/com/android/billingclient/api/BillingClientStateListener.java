// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient:billing, not on Maven Central).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
