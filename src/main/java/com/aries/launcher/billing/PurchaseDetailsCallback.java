/*
 * Finishes a purchase after PurchaseFlowRunnable found both product-details caches empty and
 * queried the one product. It takes the first returned ProductDetails and adds the first offer
 * token when details.d is "subs". It then sets the single-entry list on the shared builder and
 * launches the billing flow on the manager's activity. An empty result or a non-zero launch code
 * ends in the purchase-fail broadcast; the query's code is not otherwise checked, and nothing is
 * cached.
 */
package com.aries.launcher.billing;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.helper.AppUtils;

final class PurchaseDetailsCallback implements ProductDetailsResponseListener {

    final BillingFlowParams.Builder builder;
    final PurchaseFlowRunnable parent;

    public PurchaseDetailsCallback(PurchaseFlowRunnable purchaseFlowRunnable, BillingFlowParams.Builder flowParamsBuilder) {
        this.parent = purchaseFlowRunnable;
        this.builder = flowParamsBuilder;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {

        PurchaseFlowRunnable purchaseFlowRunnable;
        ArrayList subDetailsListInList;

        PurchaseDetailsCallback purchaseDetailsCallback = this;
        purchaseFlowRunnable = purchaseDetailsCallback.parent;

        int queryResponseCode = billingResult.a;
        // Only index 0 is used, which matches the single product that was requested.
        if (!productDetailsList.isEmpty()) {

            ProductDetails details;
            details = productDetailsList.get(0);

            subDetailsListInList = new ArrayList();

            BillingFlowParams.ProductDetailsParams.Builder subFlowParams;
            subFlowParams = BillingFlowParams.ProductDetailsParams.newBuilder();
            subFlowParams.setProductDetails(details);

            String subType;
            subType = "subs";
            // For any value of details.d other than "subs", no offer token is set.
            boolean shouldAddOfferToken = TextUtils.equals(subType, details.d);

            String valueToToString;

            if (shouldAddOfferToken) {

                List pricingPhases = details.h;

                if (AppUtils.isCollectionNotEmpty(pricingPhases)) {

                    List subOfferDetails;
                    subOfferDetails = pricingPhases;

                    int offerIndex = 0;

                    // The first element of details.h supplies the token; an empty token throws
                    // IllegalArgumentException out of this callback, and no broadcast is sent.
                    String offerToken = ((ProductDetails.SubscriptionOfferDetails) subOfferDetails.get(offerIndex)).a;

                    boolean isOfferTokenEmpty = TextUtils.isEmpty(offerToken);
                    if (isOfferTokenEmpty) {

                        throw new IllegalArgumentException("offerToken can not be empty");
                    }

                    valueToToString = offerToken;

                    subFlowParams.setOfferToken(valueToToString);

                }
            }

            subDetailsListInList.add(subFlowParams.build());

            builder.b = new ArrayList<>(subDetailsListInList);

            BillingClient client;

            client = BillingManager.getBillingClient(purchaseFlowRunnable.billingManager);

            BillingResult result2;
            result2 = client.launchBillingFlow(BillingManager.getActivity(purchaseFlowRunnable.billingManager), builder.a());

            int responseCode;

            responseCode = result2.a;

            if (responseCode == 0) {
                return;
            }

        }

        String className;

        className = purchaseFlowRunnable.billingManager.getContext().getClass().getName();

        // The action is the activity's class name joined directly to the suffix, e.g. class a.B
        // gives "a.Baries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT"; setPackage limits
        // delivery to that package.
        Intent fallbackIntent2 = new Intent(className + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");
        fallbackIntent2 = fallbackIntent2.setPackage("aries.horoscope.launcher");

        BillingManager.getActivity(purchaseFlowRunnable.billingManager).sendBroadcast(fallbackIntent2);
    }
}
