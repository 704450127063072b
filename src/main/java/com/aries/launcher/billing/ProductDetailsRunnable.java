package com.aries.launcher.billing;

import app.click.TaskCallback;

import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.concurrent.AnimatorHolder;

import w4.BorderTypeSelectListener;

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

        if (!inAppIds.isEmpty()) {

            ArrayList inAppProductList = new ArrayList();

            for (int i = 0; i < inAppIds.size(); i++) {

                TaskCallback taskCallback = new TaskCallback(1);

                taskCallback.c = "inapp";
                taskCallback.b = (String) inAppIds.get(i);
                inAppProductList.add(taskCallback.b());

            }

            AnimatorHolder inAppBuilder = new AnimatorHolder(6, false);
            inAppBuilder.j(inAppProductList);

            BorderTypeSelectListener inAppParams = inAppBuilder.g();
            BillingManager.getBillingClient(productDetailsRunnable.billingManager).queryProductDetailsAsync(inAppParams, new InAppDetailsCallback(productDetailsRunnable));

        }

        List subIds = productDetailsRunnable.subIds;
        if (!subIds.isEmpty() && productDetailsRunnable.billingManager.areSubscriptionsSupported()) {
            ArrayList subProductList = new ArrayList();
            for (int i = 0; i < subIds.size(); i++) {

                TaskCallback taskCallback = new TaskCallback(1);

                taskCallback.c = "subs";
                taskCallback.b = (String) subIds.get(i);

                subProductList.add(taskCallback.b());

            }
            AnimatorHolder subBuilder = new AnimatorHolder(6, false);
            subBuilder.j(subProductList);

            BorderTypeSelectListener subParams = subBuilder.g();
            BillingManager.getBillingClient(productDetailsRunnable.billingManager).queryProductDetailsAsync(subParams, new SubDetailsCallback(productDetailsRunnable));
        }

    }
}
