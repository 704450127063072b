/*
 * Completes a SKU-path purchase after PurchaseFlowRunnable queried a sku missing from the
 * SkuDetails caches. It launches the billing flow only when the query code is 0, the list is
 * non-empty and its first entry's b() equals the requested skuId. The launch uses a fresh builder
 * holding just that entry. Each other outcome (query failure, null or empty list, mismatched first
 * entry, or a non-zero launch code) sends the same package-restricted SEND_PURCHASE_FAIL_INTENT
 * broadcast. The result is not added to the caches, so a later purchase of the same sku repeats
 * the query unless another query has cached it.
 */
package com.aries.launcher.billing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

final class PurchaseSkuCallback implements SkuDetailsResponseListener {

    final PurchaseFlowRunnable parent;

    public PurchaseSkuCallback(PurchaseFlowRunnable purchaseFlowRunnable) {
        this.parent = purchaseFlowRunnable;
    }

    @Override // com.android.billingclient.api.SkuDetailsResponseListener
    public final void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {

        PurchaseFlowRunnable purchaseFlowRunnable;

        PurchaseSkuCallback purchaseSkuCallback;


        purchaseSkuCallback = this;
        purchaseFlowRunnable = purchaseSkuCallback.parent;

        int responseCode;

        responseCode = billingResult.a;

        // A null list is allowed by the listener's signature and is handled like an empty one.
        if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {

            SkuDetails details;

            // Only the first entry is checked; e.g. if the query for "holo_ad_free" returned
            // another sku first, the mismatch branch broadcasts even if the requested one follows.
            details = skuDetailsList.get(0);
            String purchasedSkuId = purchaseFlowRunnable.skuId;

            String productId;

            productId = details.b();

            boolean skuIdMatchesProductDetail;

            skuIdMatchesProductDetail = TextUtils.equals(purchasedSkuId, productId);

            if (skuIdMatchesProductDetail) {

                BillingFlowParams.Builder flowParamsBuilder;

                // A new builder is used rather than the one in PurchaseFlowRunnable, so nothing
                // from the earlier lookup carries over.
                flowParamsBuilder = BillingFlowParams.a();
                ArrayList skuDetailsListInList;

                skuDetailsListInList = new ArrayList<>();
                skuDetailsListInList.add(details);
                flowParamsBuilder.c = skuDetailsListInList;

                BillingFlowParams flowParams;

                flowParams = flowParamsBuilder.a();

                BillingClient billingClient;

                billingClient = BillingManager.getBillingClient(purchaseFlowRunnable.billingManager);
                Activity activity;

                activity = BillingManager.getActivity(purchaseFlowRunnable.billingManager);
                BillingResult launchResult;

                launchResult = billingClient.launchBillingFlow(activity, flowParams);

                int launchResponseCode;

                launchResponseCode = launchResult.a;

                // On code 0 the flow has launched, and the purchase outcome arrives later in
                // BillingManager.onPurchasesUpdated.
                if (launchResponseCode == 0) {

                    return;

                } else {

                    String className;

                    className = purchaseFlowRunnable.billingManager.getContext().getClass().getName();

                    Intent failureIntent;

                    failureIntent = new Intent(className + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");
                    failureIntent = failureIntent.setPackage("aries.horoscope.launcher");

                    Activity broadcastActivity;
                    broadcastActivity = BillingManager.getActivity(purchaseFlowRunnable.billingManager);

                    broadcastActivity.sendBroadcast(failureIntent);

                }
            } else {

                // A mismatched sku sends the same broadcast as a launch failure, so receivers
                // can't tell the cases apart.
                String className;

                className = purchaseFlowRunnable.billingManager.getContext().getClass().getName();

                Intent failureIntent;
                failureIntent = new Intent(className + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");
                failureIntent = failureIntent.setPackage("aries.horoscope.launcher");


                Activity broadcastActivity;
                broadcastActivity = BillingManager.getActivity(purchaseFlowRunnable.billingManager);

                broadcastActivity.sendBroadcast(failureIntent);

            }


        } else {
            // The query failed or returned nothing.
            String className;
            className = purchaseFlowRunnable.billingManager.getContext().getClass().getName();

            Intent failureIntent = new Intent(className + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");
            failureIntent = failureIntent.setPackage("aries.horoscope.launcher");

            Activity broadcastActivity;

            broadcastActivity = BillingManager.getActivity(purchaseFlowRunnable.billingManager);

            broadcastActivity.sendBroadcast(failureIntent);
        }

    }
}
