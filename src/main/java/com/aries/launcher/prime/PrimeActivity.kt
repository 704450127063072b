/*
 * Shows the prime offer with two buttons, one buying holo_prime_all and one holo_ad_free, both as
 * one-time products through BillingManager. Saved prices fill the buttons at once; once the
 * billing client is set up, product details are queried and PrimeSkuTask runs on the UI thread
 * with them. Purchases reported back through onPurchasesUpdated are recorded with Security. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, shows a failure
 * message.
 */
package com.aries.launcher.prime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import aries.horoscope.launcher.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.aries.launcher.billing.BillingManager
import com.aries.launcher.billing.Security
import com.aries.launcher.databinding.ActivityPrimeBinding
import com.midelor.ToolbarActivity

/**
 * The prime offer opened from the settings, the effect screens and the prime dialogs: buy prime for
 * good or remove the ads, at the prices billing reports (PrimeSkuTask puts them on the buttons).
 */
class PrimeActivity : ToolbarActivity(), BillingManager.BillingUpdatesListener, ProductDetailsResponseListener {
    lateinit var binding: ActivityPrimeBinding
    /**
     * Set in onCreate before any button can be clicked; the manager gets this activity both as
     * context and as the listener for its setup and purchase callbacks.
     */
    lateinit var mBillingManager: BillingManager
    private lateinit var mFailReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_prime)
        mBillingManager = BillingManager(this, this)
        binding.close.setOnClickListener { finish() }
        // The last prices billing reported, until it reports again
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // An empty or missing saved price leaves the button with the text from the layout.
        prefs.getString("one_time_price", "").takeUnless { TextUtils.isEmpty(it) }?.let { binding.buyBt.text = it }
        prefs.getString("remove_ad_price", "").takeUnless { TextUtils.isEmpty(it) }?.let { binding.noAdBt.text = it }
        binding.buyBt.setOnClickListener {
            mBillingManager.initiatePurchaseFlow("holo_prime_all", BillingClient.ProductType.INAPP)
        }
        binding.noAdBt.setOnClickListener {
            mBillingManager.initiatePurchaseFlow("holo_ad_free", BillingClient.ProductType.INAPP)
        }
        // BillingManager broadcasts this action, named after the activity's class, when a purchase
        // cannot start
        mFailReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Toast.makeText(this@PrimeActivity, R.string.prime_fail_msg, Toast.LENGTH_LONG).show()
            }
        }
        // The action is the class name with the suffix appended directly, with no separator.
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, mFailReceiver,
            IntentFilter(PrimeActivity::class.java.name + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT"),
            ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; leaving it out would leak the receiver once the
        // activity is gone.
        unregisterReceiver(mFailReceiver)
    }

    override fun onBillingClientSetupFinished() {
        if (mBillingManager.areProductsDetailsSupported()) {
            // Only the two one-time product ids are asked for, with an empty second list. When
            // product details are not supported, no query is made and the buttons keep their saved
            // or layout text.
            mBillingManager.queryProductDetailsAsync(arrayListOf("holo_prime_all", "holo_ad_free"), arrayListOf<String>(), this)
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, list: MutableList<ProductDetails>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // runOnUiThread runs PrimeSkuTask at once when already on the UI thread and otherwise
            // posts it there; any response other than OK leaves the buttons unchanged.
            runOnUiThread(PrimeSkuTask(this, list))
        }
    }

    /** Owned products open what they pay for; prime for good closes the offer. */
    override fun onPurchasesUpdated(purchases: ArrayList<Purchase>) {
        var prime = false
        purchases.forEach { purchase ->
            if (purchase.b().contains("holo_prime_all")) {
                Security.setPruchased(this)
                prime = true
            } else if (purchase.b().contains("holo_ad_free")) {
                Security.setRemoveAd(this)
            }
        }
        if (prime) {
            Toast.makeText(this, R.string.prime_user, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PrimeActivity::class.java)
            // Starting an activity from a context that is not an activity, such as a service or
            // the application, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
