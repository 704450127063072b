// Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient:billing, not on Maven Central).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
