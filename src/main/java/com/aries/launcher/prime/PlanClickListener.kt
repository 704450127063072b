package com.aries.launcher.prime

import android.view.View
import com.android.billingclient.api.BillingClient

/**
 * Clicks of the pro purchase screen. Kind 0: the Forever plan is chosen, and only one plan stays
 * selected. Kind 1: Continue buys the selected plan, Month and Year as subscriptions and Forever as
 * a one-time product; with no plan selected nothing is bought.
 */
class PlanClickListener(val kind: Int, val activity: PrimeProActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        when (kind) {
            0 -> {
                binding.ppvForever.isSelected = true
                binding.ppvMonth.isSelected = false
                binding.ppvYear.isSelected = false
            }
            else -> when {
                binding.ppvMonth.isSelected -> activity.mBillingManager.initiatePurchaseFlow(
                    "pie_launcher_subscription_month", BillingClient.ProductType.SUBS)
                binding.ppvYear.isSelected -> activity.mBillingManager.initiatePurchaseFlow(
                    "pie_launcher_subscription_yearly", BillingClient.ProductType.SUBS)
                binding.ppvForever.isSelected -> activity.mBillingManager.initiatePurchaseFlow(
                    "holo_prime_all", BillingClient.ProductType.INAPP)
            }
        }
    }
}
