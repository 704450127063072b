/*
 * Subscription counterpart of InAppDetailsCallback for product-details and purchase queries. When
 * parent is a ProductDetailsRunnable, it replaces BillingManager's subscription product cache
 * under the list's lock and forwards the result. When parent is a ClientRunnable, it passes the
 * purchases to handleQueryPurchasesResponse.
 */
package com.aries.launcher.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

final class SubDetailsCallback implements ProductDetailsResponseListener, PurchasesResponseListener {

    final Runnable parent;

    public SubDetailsCallback(Runnable runnable) {
        this.parent = runnable;
    }

    /**
     * As in the in-app case, the cache is replaced whatever the response code, so a failed query
     * can leave it empty.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List list) {

        SubDetailsCallback detailsCallback = this;

        ProductDetailsRunnable detailsRunnable = (ProductDetailsRunnable) detailsCallback.parent;

        int responseCode = billingResult.a;
        list.size();

        synchronized ((BillingManager.getProductDetailSub(detailsRunnable.billingManager))) {

            BillingManager.getProductDetailSub(detailsRunnable.billingManager).clear();
            BillingManager.getProductDetailSub(detailsRunnable.billingManager).addAll(list);

        }
        ProductDetailsResponseListener productDetailsListener = detailsRunnable.productDetailsListener;
        productDetailsListener.onProductDetailsResponse(billingResult, list);
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {
        SubDetailsCallback detailsCallback = this;
        ClientRunnable clientRunnable = (ClientRunnable) detailsCallback.parent;

        BillingManager.handleQueryPurchasesResponse(clientRunnable.billingManager, billingResult, list);
    }
}
