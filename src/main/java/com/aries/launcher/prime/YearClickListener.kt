package com.aries.launcher.prime

import android.view.View

/**
 * Chooses the year plan on the pro purchase screen; the other two plans are cleared, so only one stays
 * selected.
 */
class YearClickListener(val activity: PrimeProActivity, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.binding.ppvYear.isSelected = true
        activity.binding.ppvMonth.isSelected = false
        activity.binding.ppvForever.isSelected = false
    }
}
