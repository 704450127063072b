/*
 * Runs one of two steps on a connected BillingManager, picked by mode. Mode 0 follows the
 * constructor's first successful connection: it reports setup finished and then queries purchases.
 * Any other mode queries owned in-app purchases and, if subscriptions are supported, subscription
 * purchases. The two queries are asynchronous and independent, and each reports through its own
 * callback to BillingManager.handleQueryPurchasesResponse.
 */
package com.aries.launcher.billing;

import com.android.billingclient.api.QueryPurchasesParams;

final class ClientRunnable implements Runnable {

    public final int mode;

    final BillingManager billingManager;

    public ClientRunnable(BillingManager billingManager, int mode) {

        this.mode = mode;
        this.billingManager = billingManager;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.mode) {
            case 0:

                BillingManager billingManager = this.billingManager;

                // The listener is told first, so it can call into the manager before
                // queryPurchases; queryPurchases then runs directly because the connected flag is
                // already set.
                BillingManager.getBillingUpdatesListener(billingManager).onBillingClientSetupFinished();
                billingManager.queryPurchases();

                return;

            default:

                BillingManager billingManager2 = this.billingManager;

                // A null client skips both queries without any report.
                if (BillingManager.getBillingClient(billingManager2) != null) {

                    ClientRunnable clientRunnable = this;

                    QueryPurchasesParams.Builder animatorHolder = QueryPurchasesParams.newBuilder();
                    animatorHolder.setProductType("inapp");
                    QueryPurchasesParams queryPurchasesParams = animatorHolder.build();
                    BillingManager.getBillingClient(billingManager2).queryPurchasesAsync(queryPurchasesParams, new InAppDetailsCallback(clientRunnable));

                    if (billingManager2.areSubscriptionsSupported()) {

                        QueryPurchasesParams.Builder animatorHolder2 = QueryPurchasesParams.newBuilder();

                        animatorHolder2.setProductType("subs");

                        QueryPurchasesParams subQueryPurchasesParams = animatorHolder2.build();
                        BillingManager.getBillingClient(billingManager2).queryPurchasesAsync(subQueryPurchasesParams, new SubDetailsCallback(clientRunnable));

                    }

                }

                return;

        }

    }

}
