/*
 * Wraps a Play Billing client for one activity. The constructor builds the client with this object
 * as its purchase listener and connects; on success, ClientRunnable notifies
 * BillingUpdatesListener and queries owned purchases. Each public query or purchase method wraps
 * its work in a Runnable. That Runnable runs at once when mIsServiceConnected is set, or else
 * after a new startConnection through SetupFinishedListener, which sets the flag on success.
 * Purchase updates are checked through Security, acknowledged when needed and passed on. The
 * detail caches that the callbacks fill are read by PurchaseFlowRunnable through the static
 * accessors at the end.
 */
package com.aries.launcher.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.aries.launcher.prime.PrimeProActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 该类 封装了 连接步骤, InApp获取、购买,并且
 * 自动更新已拥有的订阅和应用内 SKU
 */
public final class BillingManager implements PurchasesUpdatedListener {

    private final Activity mActivity;
    private final BillingClient mBillingClient;
    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Gates the result toasts in handleQueryPurchasesResponse and the error toast in
     * SetupFinishedListener; clearCallback resets it after each setup whose runnable is not a
     * PurchaseFlowRunnable.
     */
    private boolean mCallback;
    /**
     * Set true by SetupFinishedListener on a code-0 setup and false on disconnect; decides whether
     * a public call runs its Runnable directly or waits for a new connection.
     */
    private boolean mIsServiceConnected;
    /**
     * Only ever appended to, in onPurchasesUpdated, so the list handed to the listener holds every
     * verified purchase since construction, repeats included.
     */
    private final ArrayList mPurchases;

    /**
     * ProductDetails caches, replaced wholesale by InAppDetailsCallback and SubDetailsCallback and
     * searched by PurchaseFlowRunnable; the callbacks lock on the list itself while clearing and
     * refilling.
     */
    private final ArrayList mProductDetailsInApp;
    private final ArrayList mProductDetailSub;
    /**
     * SkuDetails caches, refilled by InAppDetailsCallback only when a query returns a non-empty
     * list, and searched under the list's lock by PurchaseFlowRunnable.
     */
    private final ArrayList mSkuDetailsInApp;
    private final ArrayList mSkuDetailsSub;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mPurchases = new ArrayList();

        mProductDetailsInApp = new ArrayList();
        mProductDetailSub = new ArrayList();
        mSkuDetailsInApp = new ArrayList();
        mSkuDetailsSub = new ArrayList();

        this.mActivity = activity;
        this.mBillingUpdatesListener = updatesListener;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        // Routes purchase results from launchBillingFlow to onPurchasesUpdated below.
        builder.setListener(this);
        this.mBillingClient = builder.build();

        // Mode 0 makes ClientRunnable report setup finished and then call queryPurchases, which
        // runs at once because SetupFinishedListener sets the connected flag before running it.
        Runnable executeOnConnectedService = new ClientRunnable(this, 0);
        this.mBillingClient.startConnection(new SetupFinishedListener(this, executeOnConnectedService));
    }

    /**
     * True only when the check returns 0; the result decides whether PurchaseFlowRunnable takes
     * the ProductDetails path or the SkuDetails path.
     */
    public final boolean areProductsDetailsSupported() {
        return mBillingClient.isFeatureSupported("fff").a == 0;
    }

    /**
     * Also gates the subscription queries in ClientRunnable and ProductDetailsRunnable.
     */
    public final boolean areSubscriptionsSupported() {
        return mBillingClient.isFeatureSupported("subscriptions").a == 0;
    }

    public final Activity getContext() {
        return this.mActivity;
    }

    /**
     * The runnable's constructor records skuId as PrimeProActivity.lastClickPrimeKey at once, even
     * when the purchase has to wait for a connection; failures come back as a broadcast, not a
     * return value.
     */
    public final void initiatePurchaseFlow(String skuId, String billingType) {
        Runnable runnable = new PurchaseFlowRunnable(this, skuId, billingType);
        if (this.mIsServiceConnected) {
            runnable.run();
        } else {
            this.mBillingClient.startConnection(new SetupFinishedListener(this, runnable));
        }
    }

    /**
     * Called by the client after a billing flow and directly by handleQueryPurchasesResponse. On
     * code 0, each purchase that passes Security.verifyPurchase is kept; if its a() is 1 and its
     * JSON reads acknowledged=false, it is acknowledged first. A purchase that fails verification,
     * or whose check throws IOException, is dropped. The listener then gets mPurchases, even when
     * purchases is null.
     */
    @Override
    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.a;

        if (responseCode == 0) {
            ArrayList<Purchase> arr = mPurchases;

            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    try {
                        if (Security.verifyPurchase(purchase.a, purchase.b)) {
                            if (purchase.a() == 1) {
                                JSONObject purchaseObject = purchase.c;
                                // optBoolean defaults to true, so a JSON without the key counts as
                                // acknowledged and no acknowledge call is made.
                                if (!purchaseObject.optBoolean("acknowledged", true)) {
                                    // Uses "token" and falls back to "purchaseToken" only when
                                    // "token" is absent.
                                    String token = purchaseObject.optString("token", purchaseObject.optString("purchaseToken"));
                                    if (token == null) { throw new IllegalArgumentException("Purchase token must be set"); }

                                    AcknowledgePurchaseParams ackParams = new AcknowledgePurchaseParams();
                                    ackParams.a = token;
                                    if (mBillingClient != null) {
                                        AcknowledgeCallback ackListener = new AcknowledgeCallback();
                                        mBillingClient.acknowledgePurchase(ackParams, ackListener);
                                    }
                                }
                            }
                            purchase.toString();
                            arr.add(purchase);
                            // Skips the statement below, which is reached only by dropped
                            // purchases.
                            continue;
                        }
                    } catch (IOException exception) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + exception);
                    }
                    purchase.toString();
                }
            }
            mBillingUpdatesListener.onPurchasesUpdated(arr);
        } else if (responseCode == 7) {
            Activity activity = mActivity;
            if (activity != null) {
                if (TextUtils.equals(PrimeProActivity.lastClickPrimeKey, "holo_ad_free")) {
                    Security.setRemoveAd(activity);
                } else if (TextUtils.equals(PrimeProActivity.lastClickPrimeKey, "holo_prime_all")) {
                    Security.setPruchased(activity);
                } else if (TextUtils.equals(PrimeProActivity.lastClickPrimeKey, "pie_launcher_subscription_month") || TextUtils.equals(PrimeProActivity.lastClickPrimeKey, "pie_launcher_subscription_yearly")) {
                    Security.setSubscribed(activity, true);
                }
            }
        } else if (responseCode == 8) {
        } else if (responseCode == 1) {
        } else {
            String skuId = PrimeProActivity.lastClickPrimeKey;
        }
    }

    /**
     * The in-app and subscription lists become separate queries, so listener may be called once
     * per non-empty list; each result first replaces the matching product-details cache.
     */
    public final void queryProductDetailsAsync(ArrayList inApp, ArrayList subscription, ProductDetailsResponseListener listener) {
        Runnable runnable = new ProductDetailsRunnable(this, inApp, listener, subscription);
        if (this.mIsServiceConnected) {
            runnable.run();
        } else {
            this.mBillingClient.startConnection(new SetupFinishedListener(this, runnable));
        }
    }

    /**
     * Runs ClientRunnable in mode 1, which fetches in-app purchases and, when supported,
     * subscription purchases; each result goes to handleQueryPurchasesResponse.
     */
    public final void queryPurchases() {
        Runnable runnable = new ClientRunnable(this, 1);
        if (this.mIsServiceConnected) {
            runnable.run();
        } else {
            this.mBillingClient.startConnection(new SetupFinishedListener(this, runnable));
        }
    }

    /**
     * itemType picks both the query type and the SkuDetails cache that InAppDetailsCallback
     * refills; a null itemType makes SkuDetailsRunnable throw IllegalArgumentException when it
     * runs.
     */
    public final void querySkuDetailsAsync(String itemType, ArrayList skuList, SkuDetailsResponseListener listener) {
        Runnable runnable = new SkuDetailsRunnable(this, skuList, itemType, listener);
        if (this.mIsServiceConnected) {
            runnable.run();
        } else {
            this.mBillingClient.startConnection(new SetupFinishedListener(this, runnable));
        }
    }

    /**
     * Shared by the in-app and subscription purchase queries, so it can run twice per
     * queryPurchases. A null client or a non-zero code is ignored; otherwise the list goes through
     * onPurchasesUpdated and, when mCallback is set, a status toast follows.
     */
    static void handleQueryPurchasesResponse(BillingManager manager, BillingResult billingResult, List list) {
        if (manager.mBillingClient == null || billingResult.a != 0) {
        } else {
            list.size();
            manager.onPurchasesUpdated(billingResult, list);
            if (manager.mCallback) {
                Activity context = manager.mActivity;
                if (context != null) {
                    Toast toast = null;
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = (Purchase) list.get(i);
                        if (!isSignatureValid(purchase)) {
                            continue;
                        }
                        // Only a purchase whose a() is 1 and whose JSON reads acknowledged (a
                        // missing key counts as true) grants anything.
                        if (purchase.a() == 1 && purchase.c.optBoolean("acknowledged", true)) {
                            if (purchase.b().contains("holo_prime_all")) {
                                Security.setPruchased(context);
                                toast = Toast.makeText(context, R.string.prime_user, 1);
                                // holo_prime_all stops the scan and keeps its toast for the final
                                // show, so later purchases in the list are not examined.
                                break;
                            }
                            if (purchase.b().contains("holo_ad_free")) {
                                Security.setRemoveAd(context);
                                Toast adFreeToast = Toast.makeText(context, R.string.prime_no_ad_msg, 1);
                                adFreeToast.show();
                                // Ad-free and subscription toasts are shown at once and leave
                                // toast null; e.g. a list holding only holo_ad_free shows
                                // prime_no_ad_msg followed by prime_user_no_prime.
                                continue;
                            }
                            if (purchase.b().contains("pie_launcher_subscription_yearly") || purchase.b().contains("pie_launcher_subscription_month")) {
                                Security.setSubscribed(context, true);
                                Toast subscribedToast = Toast.makeText(context, R.string.prime_user, 1);
                                subscribedToast.show();
                            }
                        }
                    }
                    if (toast == null) {
                        toast = Toast.makeText(context, R.string.prime_user_no_prime, 1);
                    }
                    toast.show();
                }
            }
        }
    }

    /**
     * Same check as in onPurchasesUpdated, except that a thrown IOException is logged and counted
     * as invalid.
     */
    private static boolean isSignatureValid(Purchase purchase) {
        try {
            return Security.verifyPurchase(purchase.a, purchase.b);
        } catch (IOException exception) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + exception);
            return false;
        }
    }

    /**
     * These package-level accessors let the runnables and callbacks in this package read and
     * change the manager's private state.
     */
    static boolean isCallback(BillingManager manager) {
        return manager.mCallback;
    }

    static BillingUpdatesListener getBillingUpdatesListener(BillingManager manager) {
        return manager.mBillingUpdatesListener;
    }

    static BillingClient getBillingClient(BillingManager manager) {
        return manager.mBillingClient;
    }

    static void setServiceConnected(BillingManager manager, boolean connected) {
        manager.mIsServiceConnected = connected;
    }

    static void clearCallback(BillingManager manager) {
        manager.mCallback = false;
    }

    static ArrayList getSkuDetailsInApp(BillingManager manager) {
        return manager.mSkuDetailsInApp;
    }

    static Activity getActivity(BillingManager manager) {
        return manager.mActivity;
    }

    static ArrayList getSkuDetailsSub(BillingManager manager) {
        return manager.mSkuDetailsSub;
    }

    static ArrayList getProductDetailsInApp(BillingManager manager) {
        return manager.mProductDetailsInApp;
    }

    static ArrayList getProductDetailSub(BillingManager manager) {
        return manager.mProductDetailSub;
    }

    /**
     * Implemented by the owning screen. onBillingClientSetupFinished comes only from the
     * constructor's connection, when it succeeds. onPurchasesUpdated receives the accumulated
     * verified purchases.
     */
    public interface BillingUpdatesListener {

        void onBillingClientSetupFinished();

        void onPurchasesUpdated(ArrayList<Purchase> purchases);
    }
}
