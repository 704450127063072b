package com.aries.launcher.prime

import android.view.View

/**
 * Chooses the month plan on the pro purchase screen; the other two plans are cleared, so only one stays
 * selected.
 */
class MonthClickListener(val activity: PrimeProActivity, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.binding.ppvMonth.isSelected = true
        activity.binding.ppvYear.isSelected = false
        activity.binding.ppvForever.isSelected = false
    }
}
