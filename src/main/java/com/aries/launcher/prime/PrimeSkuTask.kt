/*
 * Fills the price labels of a purchase screen from Play Billing ProductDetails and saves each
 * formatted price to preferences. Which screen is filled depends on the public constructor used: a
 * PrimeActivity gives kind 0 and a PrimeProActivity gives kind 1. The private primary constructor
 * keeps kind and activity type consistent, so the casts in run match. It is a Runnable that writes
 * to views, so it has to run on the main thread.
 */
package com.aries.launcher.prime

import android.text.TextUtils
import com.android.billingclient.api.ProductDetails
import com.midelor.ToolbarActivity
import prefs.PrefsHelper

class PrimeSkuTask private constructor(val kind: Int,
                   val activity: ToolbarActivity,
                   val skus: List<*>) : Runnable {

    /**
     * Kind 0 is the PrimeActivity screen.
     */
    constructor(activity: PrimeActivity, skus: List<*>) : this(0, activity, skus)
    /**
     * Kind 1 is the PrimeProActivity screen; the argument order is the only thing that tells this
     * overload from the one above.
     */
    constructor(skus: List<*>, activity: PrimeProActivity) : this(1, activity, skus)
    override fun run() {
        when(kind) {
            0 -> {
                activity as PrimeActivity
                // Each element is cast to ProductDetails, so a list holding anything else throws
                // on that element.
                for (skuDetail in skus) {
                    skuDetail as ProductDetails
                    // Only one-time products that have oneTimePurchaseOfferDetails update the
                    // screen, and product ids other than the two matched below are ignored.
                    if (TextUtils.equals("inapp", skuDetail.productType)) {
                        skuDetail.oneTimePurchaseOfferDetails?.let {
                            when (skuDetail.productId) {
                                "holo_prime_all" -> {
                                    activity.binding.buyBt.text = it.formattedPrice
                                    // The price is stored in the preferences file named by
                                    // prefsName, under a fixed key per product.
                                    PrefsHelper.of(activity).put(PrefsHelper.prefsName(activity),
                                            "one_time_price",
                                            it.formattedPrice)
                                }
                                "holo_ad_free" -> {
                                    activity.binding.noAdBt.text = it.formattedPrice
                                    PrefsHelper.of(activity).put(PrefsHelper.prefsName(activity),
                                            "remove_ad_price",
                                            it.formattedPrice)
                                }
                            }
                        }
                    } else if (TextUtils.equals("subs", skuDetail.productType)) {
                    }
                }
            }
            else -> {
                val lastClick = PrimeProActivity.lastClickPrimeKey
                activity as PrimeProActivity
                skus.forEach {
                    it as ProductDetails
                    if (TextUtils.equals(it.productType, "inapp")) {
                        it.oneTimePurchaseOfferDetails?.let { detail ->
                            when (it.productId) {
                                "holo_prime_all" -> {
                                    activity.binding.ppvForever.setPrice(detail.formattedPrice)
                                    PrefsHelper.of(activity).put(PrefsHelper.prefsName(activity),
                                            "one_time_price",
                                            detail.formattedPrice)
                                }
                            }
                        }
                    } else if (TextUtils.equals(it.productType, "subs")) {
                        // Every offer of the subscription is visited and each one overwrites the
                        // label, so the last offer decides it. For example, offers [base with a
                        // P1Y phase at $29.99, promo without a P1Y phase] leave the label empty,
                        // because a missing phase maps to "".
                        it.subscriptionOfferDetails?.forEach { detail ->
                            when (it.productId) {
                                "pie_launcher_subscription_yearly" -> {
                                    // billingPeriod is an ISO 8601 duration, and P1Y means one
                                    // year; the first pricing phase with that period supplies the
                                    // price.
                                    activity.binding.ppvYear.setPrice(detail.pricingPhases.pricingPhaseList.firstOrNull {price->
                                        price.billingPeriod == "P1Y"
                                    }?.formattedPrice ?: "")
                                    // Stores the value read back from the label, so an empty
                                    // string is saved when no matching phase existed.
                                    PrefsHelper.of(activity).put(PrefsHelper.prefsName(activity),
                                            "year_sub_price",
                                            activity.binding.ppvYear.getPrice())
                                }
                                "pie_launcher_subscription_month" -> {
                                    // P1M is the ISO 8601 period for one month, matched the same
                                    // way as the yearly phase.
                                    activity.binding.ppvMonth.setPrice(detail.pricingPhases.pricingPhaseList.firstOrNull {
                                        it.billingPeriod == "P1M"
                                    }?.formattedPrice ?: "")
                                    PrefsHelper.of(activity).put(PrefsHelper.prefsName(activity),
                                            "year_sub_price",
                                            activity.binding.ppvMonth.getPrice())
                                }
                            }
                        }

                    }
                }
            }
        }
    }

}
