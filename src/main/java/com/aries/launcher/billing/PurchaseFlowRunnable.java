/*
 * Starts the purchase of one sku through one of two lookup paths. When the product-details feature
 * check passes, it launches from the cached ProductDetails, or queries the single product through
 * PurchaseDetailsCallback when both product caches are empty. Otherwise it searches the SkuDetails
 * caches and, if the sku isn't found there, queries it through PurchaseSkuCallback. A failure to
 * find or launch, here or in those callbacks, ends in the same package-restricted
 * SEND_PURCHASE_FAIL_INTENT broadcast; success is left to BillingManager.onPurchasesUpdated.
 */
package com.aries.launcher.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.aries.launcher.prime.PrimeProActivity;

import java.util.ArrayList;
import java.util.List;
import app.helper.AppUtils;

final class PurchaseFlowRunnable implements Runnable {
    /**
     * Compared with details.c in the product path and with SkuDetails.b() in the SKU path.
     */
    public final String skuId;

    /**
     * The product path treats any value other than "inapp" as "subs", while the SKU fallback query
     * passes the value through unchanged and throws if it is null.
     */
    public final String billingType;

    final BillingManager billingManager;

    public PurchaseFlowRunnable(BillingManager manager, String skuId, String billingType) {

        this.billingManager = manager;
        this.skuId = skuId;
        this.billingType = billingType;
        // Set at creation, so BillingManager.onPurchasesUpdated can grant the entitlement on code
        // 7 even if this run never launches.
        PrimeProActivity.lastClickPrimeKey = skuId;

    }

    @Override
    public final void run() {

        BillingFlowParams.Builder builder;

        // One builder serves the whole run and is handed on to PurchaseDetailsCallback when the
        // product query path is taken.
        builder = BillingFlowParams.a();

        // stays null when the product is not among the cached details
        BillingFlowParams flowParams = null;

        PurchaseFlowRunnable purchaseFlowRunnable = this;
        // Product path: every branch below returns, so the SKU caches are never consulted when
        // this check passes.
        if (purchaseFlowRunnable.billingManager.areProductsDetailsSupported()) {

            // A query is made only when both product caches are empty. If either holds entries, a
            // sku missing from the matching cache is not queried and ends in the fail broadcast;
            // e.g. with the in-app cache filled, the subscription cache empty and billingType
            // "subs", the loop finds nothing and the broadcast goes out.
            if (BillingManager.getProductDetailsInApp(purchaseFlowRunnable.billingManager).isEmpty() && BillingManager.getProductDetailSub(purchaseFlowRunnable.billingManager).isEmpty()) {

                ArrayList productList;

                productList = new ArrayList();

                QueryProductDetailsParams.Product.Builder callback;
                callback = QueryProductDetailsParams.Product.newBuilder();

                // Any billingType other than "inapp" is queried as "subs".
                if (TextUtils.equals("inapp", purchaseFlowRunnable.billingType)) {

                    callback.setProductType("inapp");

                } else {

                    callback.setProductType("subs");

                }

                callback.setProductId(purchaseFlowRunnable.skuId);
                productList.add(callback.build());

                QueryProductDetailsParams.Builder queryHolder;
                queryHolder = QueryProductDetailsParams.newBuilder();

                queryHolder.setProductList(productList);

                QueryProductDetailsParams queryParams;
                queryParams = queryHolder.build();

                PurchaseDetailsCallback listener;
                listener = new PurchaseDetailsCallback(purchaseFlowRunnable, builder);

                BillingManager.getBillingClient(purchaseFlowRunnable.billingManager).queryProductDetailsAsync(queryParams, listener);

                return;

            }

            // The first cached entry whose c equals skuId wins, and the loop stops there.
            if (TextUtils.equals(purchaseFlowRunnable.billingType, "inapp")) {

                List inAppFlowList = new ArrayList();

                int index = 0;
                while (index < BillingManager.getProductDetailsInApp(purchaseFlowRunnable.billingManager).size()) {

                    ProductDetails data;
                    data = (ProductDetails) BillingManager.getProductDetailsInApp(purchaseFlowRunnable.billingManager).get(index);

                    if (TextUtils.equals(purchaseFlowRunnable.skuId, data.c)) {

                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        paramsBuilder.setProductDetails(data);
                        data.toString();
                        inAppFlowList.add(paramsBuilder.build());

                        builder.b = new ArrayList<>(inAppFlowList);
                        flowParams = builder.a();

                        break;

                    }

                    index += 1;
                }

            } else {

                List subFlowList = new ArrayList();

                for (int i = 0; i < BillingManager.getProductDetailSub(purchaseFlowRunnable.billingManager).size(); i++) {

                    ProductDetails details;

                    details = (ProductDetails) BillingManager.getProductDetailSub(purchaseFlowRunnable.billingManager).get(i);

                    if (TextUtils.equals(purchaseFlowRunnable.skuId, details.c)) {

                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        paramsBuilder.setProductDetails(details);
                        // Only the first offer in details.h is used; an empty token throws
                        // IllegalArgumentException, which is not turned into a broadcast.
                        if (AppUtils.isCollectionNotEmpty(details.h)) {

                            String s;
                            s = ((ProductDetails.SubscriptionOfferDetails) details.h.get(0)).a;
                            if (TextUtils.isEmpty(s)) {

                                throw new IllegalArgumentException("offerToken can not be empty");
                            }

                            paramsBuilder.setOfferToken(s);
                        }

                        details.toString();

                        subFlowList.add(paramsBuilder.build());
                        builder.b = new ArrayList<>(subFlowList);
                        flowParams = builder.a();

                        break;
                    }
                }
            }

            // Both not-found (flowParams still null) and a non-zero launch code reach the
            // broadcast below.
            if (flowParams != null && BillingManager.getBillingClient(purchaseFlowRunnable.billingManager).launchBillingFlow(BillingManager.getActivity(purchaseFlowRunnable.billingManager), flowParams).a == 0) {

                return;

            }

            String className;

            className = purchaseFlowRunnable.billingManager.getContext().getClass().getName();

            Intent intent;

            intent = new Intent(className + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");

            intent = intent.setPackage("aries.horoscope.launcher");

            BillingManager.getActivity(purchaseFlowRunnable.billingManager).sendBroadcast(intent);

            return;

        }

        // SKU path: the subscription cache is searched whenever it has entries, regardless of
        // billingType, and the in-app cache only when the subscription cache is empty. E.g. with
        // both filled, an in-app sku is not found here and goes to the query below.
        if (BillingManager.getSkuDetailsSub(purchaseFlowRunnable.billingManager).size() > 0) {

            ArrayList subDetails;

            subDetails = BillingManager.getSkuDetailsSub(purchaseFlowRunnable.billingManager);

            // Locks the same list object the callbacks lock while refilling, so the scan never
            // runs during a clear-and-refill.
            synchronized (subDetails) {
                int j = 0;
                while (j < BillingManager.getSkuDetailsSub(purchaseFlowRunnable.billingManager).size()) {
                    if (TextUtils.equals(purchaseFlowRunnable.skuId, ((SkuDetails) BillingManager.getSkuDetailsSub(purchaseFlowRunnable.billingManager).get(j)).b())) {
                        ArrayList subDetailsListInList;
                        subDetailsListInList = new ArrayList<>();
                        subDetailsListInList.add((SkuDetails) BillingManager.getSkuDetailsSub(purchaseFlowRunnable.billingManager).get(j));
                        builder.c = subDetailsListInList;
                        flowParams = builder.a();
                        break;
                    }

                    j++;
                }

            }
        } else if (BillingManager.getSkuDetailsInApp(purchaseFlowRunnable.billingManager).size() > 0) {

            List list = BillingManager.getSkuDetailsInApp(purchaseFlowRunnable.billingManager);

            synchronized (list) {
                for (int i = 0; i < BillingManager.getSkuDetailsInApp(purchaseFlowRunnable.billingManager).size(); i++) {
                    if (TextUtils.equals(purchaseFlowRunnable.skuId, ((SkuDetails) BillingManager.getSkuDetailsInApp(purchaseFlowRunnable.billingManager).get(i)).b())) {
                        List skuListInList;
                        skuListInList = new ArrayList();
                        skuListInList.add((SkuDetails) BillingManager.getSkuDetailsInApp(purchaseFlowRunnable.billingManager).get(i));
                        builder.c = skuListInList;
                        flowParams = builder.a();
                        break;
                    }

                }

            }
        }
        // Not found in either cache: query this single sku and let PurchaseSkuCallback launch it.
        if (flowParams == null) {

            ArrayList skuIdList;

            skuIdList = new ArrayList<>();
            String skuId1 = purchaseFlowRunnable.skuId;

            skuIdList.add(skuId1);

            ArrayList skuIdListInList;

            skuIdListInList = new ArrayList<>(skuIdList);

            String billingType = purchaseFlowRunnable.billingType;

            PurchaseSkuCallback skuListener;

            skuListener = new PurchaseSkuCallback(purchaseFlowRunnable);

            BillingClient queryClient;
            queryClient = BillingManager.getBillingClient(purchaseFlowRunnable.billingManager);

            // Checked only after the cache lookups, so a null billingType throws only on this
            // query path.
            if (billingType == null) {

                throw new IllegalArgumentException("SKU type must be set");
            }

            SkuDetailsParams.Builder queryParams;
            queryParams = SkuDetailsParams.newBuilder();

            queryParams.setType(billingType);
            queryParams.setSkusList(skuIdListInList);

            queryClient.querySkuDetailsAsync(queryParams.build(), skuListener);

            return;

        }

        // A zero code leaves the rest to the purchases listener; any other code broadcasts the
        // failure.
        if (BillingManager.getBillingClient(purchaseFlowRunnable.billingManager).launchBillingFlow(BillingManager.getActivity(purchaseFlowRunnable.billingManager), flowParams).a == 0) {

        } else {
            Context purchaseContext;
            purchaseContext = purchaseFlowRunnable.billingManager.getContext();

            String className1;
            className1 = purchaseContext.getClass().getName();

            Intent purchaseIntent;
            purchaseIntent = new Intent(className1 + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT");

            purchaseIntent = purchaseIntent.setPackage("aries.horoscope.launcher");

            Activity purchaseActivity = BillingManager.getActivity(purchaseFlowRunnable.billingManager);
            purchaseActivity.sendBroadcast(purchaseIntent);
        }
    }
}
