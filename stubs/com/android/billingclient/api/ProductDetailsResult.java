// Stand-in for Google Play Billing's ProductDetailsResult (billing-ktx, not on Maven Central).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Unlike the library's Kotlin data class, equality here is by identity.
 */
public final class ProductDetailsResult {
    private final BillingResult billingResult;
    private final List<ProductDetails> productDetailsList;

    public ProductDetailsResult(BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    @Nullable
    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
