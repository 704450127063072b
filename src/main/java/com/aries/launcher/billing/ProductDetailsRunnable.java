/*
 * Sends up to two product-details queries for BillingManager.queryProductDetailsAsync. One holds
 * every in-app id; the other holds every subscription id, sent only when that list is non-empty
 * and subscriptions are supported. Each id becomes one Product of the fixed type.
 * InAppDetailsCallback and SubDetailsCallback store the results and both call
 * productDetailsListener, so it fires once per query sent; with both lists empty nothing is sent
 * and it never fires.
 */
package com.aries.launcher.billing;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

final class ProductDetailsRunnable implements Runnable {

    final BillingManager billingManager;

    final List inAppIds;
    final ProductDetailsResponseListener productDetailsListener;
    final List subIds;

    public ProductDetailsRunnable(BillingManager billingManager, List inAppIds, ProductDetailsResponseListener productDetailsListener, List subIds) {
        this.billingManager = billingManager;
        this.inAppIds = inAppIds;
        this.productDetailsListener = productDetailsListener;
        this.subIds = subIds;
    }

    @Override
    public final void run() {

        List inAppIds;

        ProductDetailsRunnable productDetailsRunnable = this;
        inAppIds = productDetailsRunnable.inAppIds;

        // A null list throws NullPointerException here; an empty one skips the in-app query.
        if (!inAppIds.isEmpty()) {

            ArrayList inAppProductList = new ArrayList();

            // E.g. inAppIds ["a","b"] yields two inapp Products in one query, so a single callback
            // covers both.
            for (int i = 0; i < inAppIds.size(); i++) {

                QueryProductDetailsParams.Product.Builder taskCallback = QueryProductDetailsParams.Product.newBuilder();

                taskCallback.setProductType("inapp");
                taskCallback.setProductId((String) inAppIds.get(i));
                inAppProductList.add(taskCallback.build());

            }

            QueryProductDetailsParams.Builder inAppBuilder = QueryProductDetailsParams.newBuilder();
            inAppBuilder.setProductList(inAppProductList);

            QueryProductDetailsParams inAppParams = inAppBuilder.build();
            BillingManager.getBillingClient(productDetailsRunnable.billingManager).queryProductDetailsAsync(inAppParams, new InAppDetailsCallback(productDetailsRunnable));

        }

        List subIds = productDetailsRunnable.subIds;
        // When subscriptions aren't supported, the ids are dropped without telling the listener.
        if (!subIds.isEmpty() && productDetailsRunnable.billingManager.areSubscriptionsSupported()) {
            ArrayList subProductList = new ArrayList();
            for (int i = 0; i < subIds.size(); i++) {

                QueryProductDetailsParams.Product.Builder taskCallback = QueryProductDetailsParams.Product.newBuilder();

                taskCallback.setProductType("subs");
                taskCallback.setProductId((String) subIds.get(i));

                subProductList.add(taskCallback.build());

            }
            QueryProductDetailsParams.Builder subBuilder = QueryProductDetailsParams.newBuilder();
            subBuilder.setProductList(subProductList);

            QueryProductDetailsParams subParams = subBuilder.build();
            BillingManager.getBillingClient(productDetailsRunnable.billingManager).queryProductDetailsAsync(subParams, new SubDetailsCallback(productDetailsRunnable));
        }

    }
}
