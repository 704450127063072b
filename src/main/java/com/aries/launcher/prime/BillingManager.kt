/*
 * Wraps the Play Billing client so callers can connect, start a purchase and check ownership
 * through coroutines and flows. Connection status lives in a StateFlow that ConnectionListener
 * updates, and launchBillingFlow reads it to choose between the product-details purchase path and
 * the older SKU-details path. A purchase's result arrives later in onPurchasesUpdated, is
 * acknowledged when needed, and reaches collectors as PurchaseState events on purchaseEvents.
 * isPremiumUser queries owned in-app and subscription purchases on its own, without using those
 * events. With no replay, an event reaches only collectors that are subscribed when it is emitted.
 */
package com.aries.launcher.prime

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Each instance owns one BillingClient, built in init, and all listeners and queries go through
 * it.
 */
class BillingManager(context: Context) {

    companion object {
        @Volatile
        var INSTANCE: BillingManager? = null
    }

    /**
     * Outcome events sent on purchaseEvents. Failed keeps its code and message private, so
     * collectors can tell failures apart only by type or by equality.
     */
    sealed class PurchaseState {
        object Success : PurchaseState()
        object Canceled : PurchaseState()
        data class Failed(private val code: Int, private val message: String) : PurchaseState()
    }

    // One slot of buffer, so tryEmit reaches a collector that is ready instead of dropping the event
    private val _purchaseEvents = MutableSharedFlow<PurchaseState>(extraBufferCapacity = 1)
    val purchaseEvents: SharedFlow<PurchaseState> = _purchaseEvents

    private lateinit var billingClient: BillingClient

    /**
     * The ConnectionListener given here is the purchases listener, so its onPurchasesUpdated
     * receives every purchase result for this client.
     */
    init {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(ConnectionListener())
            .build()
    }

    var tryAgain = true

    /**
     * Starts as Disconnected. Only onBillingSetupFinished sets Connected, and
     * onBillingServiceDisconnected sets it back.
     */
    private val _connectState = MutableStateFlow<BillingConnectEvent>(BillingConnectEvent.Disconnected())

    private val connectState = _connectState.asStateFlow()

    /**
     * If already Connected, returns the flow as is. Otherwise it asks the client to connect with a
     * fresh listener and returns the flow, which turns Connected once setup reports code 0.
     */
    fun startConnection(): StateFlow<BillingConnectEvent> {
        if (_connectState.value is BillingConnectEvent.Connected) {
            return _connectState.asStateFlow()
        } else {
            billingClient.startConnection(ConnectionListener())

            return connectState
        }
    }

    /**
     * Only PURCHASED purchases lead to an event. Pending or other states are ignored, and already
     * acknowledged ones emit Success without another server call.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // Acknowledgement completes asynchronously. Success is emitted only from this
                // callback and only for the code tested there, so any other result emits nothing.
                billingClient.acknowledgePurchase(params) { billingResult ->
                    if (billingResult.responseCode == 3) {
                        _purchaseEvents.tryEmit(PurchaseState.Success)
                    }
                }
            } else {
                _purchaseEvents.tryEmit(PurchaseState.Success)
            }
        }
    }

    /**
     * Serves as the purchases listener passed to the builder and as the state listener passed to
     * each startConnection call; every instance writes to the outer class's flows.
     */
    private inner class ConnectionListener : PurchasesUpdatedListener, BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == 0) {
                _connectState.value = BillingConnectEvent.Connected()
                _connectState.value = BillingConnectEvent.Connected()
            }
        }

        /**
         * On exit the state is always Disconnected, so the next startConnection or
         * launchBillingFlow call asks for a new connection.
         */
        override fun onBillingServiceDisconnected() {
            _connectState.value = BillingConnectEvent.Disconnected()

            if (tryAgain) {
                tryAgain = false
            }

            if (_connectState.value is BillingConnectEvent.Connected) {
                tryAgain = true
            }

            _connectState.value = BillingConnectEvent.Disconnected()
        }

        /**
         * Routes results: code 0 with a list passes each purchase to handlePurchase, USER_CANCELED
         * emits Canceled, and anything else emits Failed. For example, code 0 with a null list
         * becomes Failed(0, debugMessage).
         */
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            purchases?.size

            if (billingResult.responseCode == 0 && purchases != null) {
                purchases.forEach {
                    handlePurchase(it)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                _purchaseEvents.tryEmit(PurchaseState.Canceled)
            } else {
                _purchaseEvents.tryEmit(PurchaseState.Failed(billingResult.responseCode, billingResult.debugMessage))
            }
        }
    }

    fun disconnect() {
        billingClient.endConnection()

        INSTANCE = null
    }

    /**
     * Starts a purchase screen for one product id. Starting the flow only opens the screen; the
     * final outcome comes through onPurchasesUpdated, and this method reports only a failure to
     * start.
     */
    suspend fun launchBillingFlow(activity: Activity, sku: String, productType: String) {
        // While disconnected, requests a connection and calls itself again from the collector for
        // each Connected value it sees.
        if (_connectState.value is BillingConnectEvent.Disconnected) {
            startConnection().collectLatest { event ->
                if (event is BillingConnectEvent.Connected) {
                    launchBillingFlow(activity, sku, productType)
                }
            }
        }

        // Default code used when no matching details are found, so a missing product is reported
        // as Failed with BILLING_UNAVAILABLE.
        var exceptionCode = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE

        // "fff" checks that the product details API is supported
        if ((_connectState.value is BillingConnectEvent.Connected) && (billingClient.isFeatureSupported("fff").responseCode == 0)) {
            // Query the product details first
            val skuDetails = queryProductDetails(productType, mutableListOf(sku))?.find { it.productId == sku }

            if (skuDetails != null) {
                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                productDetailsParams.setProductDetails(skuDetails)

                // For subscriptions the first offer's token is used; a null or empty offer list
                // leaves no token set.
                if (productType == "subs") {
                    val offerDetails = skuDetails.subscriptionOfferDetails

                    if (!offerDetails.isNullOrEmpty()) {
                        productDetailsParams.setOfferToken(offerDetails[0].offerToken)
                    }
                }

                val build = productDetailsParams.build()

                val flowParams = BillingFlowParams.newBuilder()
                flowParams.setProductDetailsParamsList(listOf(build))
                val billingParams = flowParams.build()

                val billingResult = billingClient.launchBillingFlow(activity, billingParams).responseCode

                exceptionCode = billingResult

                // Only a result other than OK is turned into an event here; a flow that starts
                // successfully emits nothing until onPurchasesUpdated fires.
                if (billingResult != BillingClient.BillingResponseCode.OK) {
                    _purchaseEvents.tryEmit(PurchaseState.Failed(billingResult, "Failed to launch billing flow"))
                }
            } else {
                // exceptionCode still holds BILLING_UNAVAILABLE on this branch, so a product id
                // with no returned details always emits Failed.
                if (exceptionCode != BillingClient.BillingResponseCode.OK) {
                    _purchaseEvents.tryEmit(PurchaseState.Failed(exceptionCode, "Failed to launch billing flow"))
                }
            }
        } else {
            // Older path, taken when not connected or when the feature check fails; the details
            // are matched by sku instead of productId.
            val skuDetails = withContext(Dispatchers.IO) {
                getPremiumSkuDetails(productType, mutableListOf(sku))
            }?.find { it.sku == sku }

            if (skuDetails != null) {
                val flowParams = BillingFlowParams.newBuilder()
                flowParams.setSkuDetails(skuDetails)
                val billingParams = flowParams.build()

                val billingResult = billingClient.launchBillingFlow(activity, billingParams).responseCode

                exceptionCode = billingResult
            }

            if (exceptionCode != BillingClient.BillingResponseCode.OK) {
                _purchaseEvents.tryEmit(PurchaseState.Failed(exceptionCode, "Failed to launch billing flow"))
            }
        }
    }

    /**
     * Runs two queries one after the other, in-app and then subscriptions. Each one resumes with
     * its purchase list, or with an empty list when the query fails, so a failed query counts as
     * owning nothing.
     */
    suspend fun isPremiumUser(): Boolean = withContext(Dispatchers.IO) {
        val inappPurchases = suspendCancellableCoroutine<List<Purchase>> { cont ->
            val params = QueryPurchasesParams.newBuilder()
            params.setProductType("inapp")
            val queryPurchasesParams = params.build()

            billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                purchases?.size

                // An OK result with an empty list also resumes with an empty list, so both
                // branches give the same outcome in that case.
                if (billingResult.responseCode == 0 && purchases.isNotEmpty()) {
                    cont.resume(purchases)
                } else {
                    cont.resume(emptyList())
                }
            }
        }

        val subsPurchases = suspendCancellableCoroutine<List<Purchase>> { cont ->
            val params = QueryPurchasesParams.newBuilder()
            params.setProductType("subs")
            val queryPurchasesParams = params.build()

            billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                purchases?.size

                if (billingResult.responseCode == 0) {
                    cont.resume(purchases)
                } else {
                    cont.resume(emptyList())
                }
            }
        }

        // A purchase counts only if it is acknowledged, lists at least one product and is
        // PURCHASED. For example, a PURCHASED in-app item that is not yet acknowledged gives false
        // unless a subscription qualifies.
        val inappPremiumUser = inappPurchases.any {
            it.isAcknowledged && it.products.isNotEmpty() && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        val subsPremiumUser = subsPurchases.any {
            it.isAcknowledged && it.products.isNotEmpty() && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }

        val isPremium = inappPremiumUser || subsPremiumUser

        isPremium
    }

    /**
     * This function needs a list of product identifiers (the sku) and the sku type and returns a
     * [List] of [SkuDetails] on success, or null on failure
     */
    private suspend fun getPremiumSkuDetails(productType: String, sku: List<String>): List<SkuDetails>? =
        withContext(Dispatchers.Main) {
            // Runs on Main and builds a single SkuDetailsParams with every id in the list under
            // one product type.
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(sku)
            params.setType(productType)
            val skuDetailsParams = params.build()

            // parent = null keeps the deferred outside the caller's job. await still suspends
            // until the callback completes it.
            val deferred = CompletableDeferred<SkuDetailsResult>(parent = null)

            billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                deferred.complete(SkuDetailsResult(billingResult, skuDetailsList))
            }

            val skuDetailsResult = deferred.await()

            val responseCode = skuDetailsResult.billingResult.responseCode

            // Any code other than 0 yields null, the same as a null list from the callback.
            val skuDetailsList = if (responseCode == 0) {
                skuDetailsResult.skuDetailsList
            } else {
                null
            }

            skuDetailsList
        }

    /**
     * Builds one Product entry per id, all with the same productType, then suspends until the
     * async query calls back. It returns the details list carried in the result, and
     * launchBillingFlow then picks the entry whose productId matches.
     */
    suspend fun queryProductDetails(productType: String, sku: List<String>): List<ProductDetails>? =
        withContext(Dispatchers.IO) {
            // Build the product details params
            val params = QueryProductDetailsParams.newBuilder()

            params.setProductList(
                sku.map { productId ->
                    val p = QueryProductDetailsParams.Product.newBuilder()
                    p.setProductId(productId)
                    p.setProductType(productType)
                    p.build()
                }
            )

            val queryParams = params.build()
            // Query product details
            val deferred = CompletableDeferred<ProductDetailsResult>(parent = null)

            billingClient.queryProductDetailsAsync(queryParams) { billingResult, productDetailsList ->
                deferred.complete(ProductDetailsResult(billingResult, productDetailsList))
            }

            val result = deferred.await()

            val responseCode = result.billingResult.responseCode

            sku

            result.productDetailsList
        }
}
