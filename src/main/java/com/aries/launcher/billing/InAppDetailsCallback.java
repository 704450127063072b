/*
 * Single callback type for three kinds of query, each casting parent to the runnable that issued
 * it: product details to ProductDetailsRunnable, purchases to ClientRunnable, and SKU details to
 * SkuDetailsRunnable. A parent of another type makes the cast throw ClassCastException. Product
 * and SKU results refresh BillingManager's detail caches under the list's own lock and are
 * forwarded to the caller's listener.
 */
package com.aries.launcher.billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import app.helper.AppUtils;

final class InAppDetailsCallback implements ProductDetailsResponseListener, SkuDetailsResponseListener, PurchasesResponseListener {

    final Runnable parent;

    public InAppDetailsCallback(Runnable runnable) {
        this.parent = runnable;
    }

    /**
     * The in-app product cache is replaced whatever the response code, so a failed query that
     * returns an empty list empties it; if the subscription cache is empty too,
     * PurchaseFlowRunnable then queries afresh.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List list) {

        InAppDetailsCallback detailsCallback = this;

        ProductDetailsRunnable detailsRunnable = (ProductDetailsRunnable) detailsCallback.parent;

        int responseCode = billingResult.a;

        list.size();

        synchronized ((BillingManager.getProductDetailsInApp(detailsRunnable.billingManager))) {

            BillingManager.getProductDetailsInApp(detailsRunnable.billingManager).clear();
            BillingManager.getProductDetailsInApp(detailsRunnable.billingManager).addAll(list);

        }

        ProductDetailsResponseListener productDetailsListener = detailsRunnable.productDetailsListener;
        productDetailsListener.onProductDetailsResponse(billingResult, list);
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {

        InAppDetailsCallback detailsCallback = this;
        ClientRunnable clientRunnable = (ClientRunnable) detailsCallback.parent;

        BillingManager.handleQueryPurchasesResponse(clientRunnable.billingManager, billingResult, list);
    }

    /**
     * The caller's listener is called before caching, so it can't rely on the cache already
     * holding this result.
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List list) {

        InAppDetailsCallback detailsCallback = this;
        SkuDetailsRunnable skuDetailsRunnable = (SkuDetailsRunnable) detailsCallback.parent;

        int responseCode = billingResult.a;
        SkuDetailsResponseListener listener = skuDetailsRunnable.listener;
        listener.onSkuDetailsResponse(billingResult, list);

        // A result that AppUtils reports as empty leaves the previous cache in place, and an
        // itemType other than "inapp" or "subs" caches nothing.
        if (AppUtils.isCollectionNotEmpty(list)) {
            if (TextUtils.equals(skuDetailsRunnable.itemType, "inapp")) {

                synchronized (BillingManager.getSkuDetailsInApp(skuDetailsRunnable.billingManager)) {

                    BillingManager.getSkuDetailsInApp(skuDetailsRunnable.billingManager).clear();
                    BillingManager.getSkuDetailsInApp(skuDetailsRunnable.billingManager).addAll(list);

                }
            } else if (TextUtils.equals(skuDetailsRunnable.itemType, "subs")) {

                synchronized (BillingManager.getSkuDetailsSub(skuDetailsRunnable.billingManager)) {

                    BillingManager.getSkuDetailsSub(skuDetailsRunnable.billingManager).clear();
                    BillingManager.getSkuDetailsSub(skuDetailsRunnable.billingManager).addAll(list);

                }

            }
        }

    }
}
