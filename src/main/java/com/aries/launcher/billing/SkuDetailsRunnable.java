/*
 * Sends one SKU-details query for BillingManager.querySkuDetailsAsync, using the given type and a
 * copy of the sku list. The result goes to InAppDetailsCallback, which forwards it to listener and
 * refreshes the SkuDetails cache chosen by itemType.
 */
package com.aries.launcher.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

final class SkuDetailsRunnable implements Runnable {

    final BillingManager billingManager;

    final List skuList;
    final String itemType;
    final SkuDetailsResponseListener listener;

    public SkuDetailsRunnable(BillingManager billingManager, List skuList, String itemType, SkuDetailsResponseListener listener) {

        this.billingManager = billingManager;
        this.skuList = skuList;
        this.itemType = itemType;
        this.listener = listener;
    }

    @Override
    public final void run() {

        // Because of the copy, later changes to the caller's list don't reach this query; a null
        // list throws NullPointerException here.
        ArrayList productList = new ArrayList(skuList);

        SkuDetailsRunnable skuDetailsRunnable = this;
        InAppDetailsCallback detailsCallback = new InAppDetailsCallback(skuDetailsRunnable);

        BillingClient queryClient = BillingManager.getBillingClient(skuDetailsRunnable.billingManager);

        String itemType = skuDetailsRunnable.itemType;

        // Checked before the query, so a null type throws out of run and listener is never called.
        if (itemType == null) {

            throw new IllegalArgumentException("SKU type must be set");
        }

        SkuDetailsParams.Builder queryParams = SkuDetailsParams.newBuilder();
        queryParams.setType(itemType);
        queryParams.setSkusList(productList);

        queryClient.querySkuDetailsAsync(queryParams.build(), detailsCallback);
    }
}
