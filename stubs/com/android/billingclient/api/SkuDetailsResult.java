// Stand-in for Google Play Billing's SkuDetailsResult (billing-ktx, not on Maven Central).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Unlike the library's Kotlin data class, equality is by identity.
 */
public final class SkuDetailsResult {
    private final BillingResult billingResult;
    private final List<SkuDetails> skuDetailsList;

    public SkuDetailsResult(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    @Nullable
    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }
}
