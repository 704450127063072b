package com.aries.launcher.billing;

import com.android.billingclient.api.QueryPurchasesParams;

import app.concurrent.AnimatorHolder;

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

                BillingManager.getBillingUpdatesListener(billingManager).onBillingClientSetupFinished();
                billingManager.queryPurchases();

                return;

            default:

                BillingManager billingManager2 = this.billingManager;

                if (BillingManager.getBillingClient(billingManager2) != null) {

                    ClientRunnable clientRunnable = this;

                    AnimatorHolder animatorHolder = new AnimatorHolder(7, false);
                    animatorHolder.b = "inapp";
                    QueryPurchasesParams queryPurchasesParams = animatorHolder.f();
                    BillingManager.getBillingClient(billingManager2).queryPurchasesAsync(queryPurchasesParams, new InAppDetailsCallback(clientRunnable));

                    if (billingManager2.areSubscriptionsSupported()) {

                        AnimatorHolder animatorHolder2 = new AnimatorHolder(7, false);

                        animatorHolder2.b = "subs";

                        QueryPurchasesParams subQueryPurchasesParams = animatorHolder2.f();
                        BillingManager.getBillingClient(billingManager2).queryPurchasesAsync(subQueryPurchasesParams, new SubDetailsCallback(clientRunnable));

                    }

                }

                return;

        }

    }

}
