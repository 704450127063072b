/*
 * Dispatches clicks on an integer kind fixed at construction, casting the stored target to the
 * type that kind expects and acting on it. Kinds 0 and 3 change state directly: 0 sets the plan
 * selection on TestPrimeActivity, and 3 puts the gradient picker in linear mode and redraws it.
 * Kinds 1, 2 and 4 forward to static handlers on their target's class, and every other kind runs a
 * default-launcher prompt for EvneNexGuide. Callers must pair each kind with the matching target
 * type, or the cast throws ClassCastException on the click rather than at construction.
 */
package com.aries.launcher.prime

import android.os.Build
import android.view.KeyEvent
import android.view.View
import aries.horoscope.launcher.R
import com.aries.kidzone.EvneNexGuide
import com.aries.launcher.LauncherApplication
import com.aries.launcher.dialog.SetDefaultLauncherDialog
import com.aries.launcher.setting.SettingsActivity
import com.aries.launcher.welcomeguide.LauncherLoadingTermsView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lib.jalraro.views.ColorGradientPickerLayout
import com.weather.widget.LiuDigtalClock
import app.evnenex.DialogDismissListener
import app.rahmen.DialogClickListener
import theme.ThemeResolver

/**
 * target is typed as KeyEvent.Callback, which both Activity and View implement, so one field can
 * hold either kind of target.
 */
class LauncherClickHandler(val target: KeyEvent.Callback,
                             val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Selects yearly and clears month and forever, so exactly one of the three plan views
            // is left selected.
            0 -> {
                (target as TestPrimeActivity).binding.ppvYear.isSelected = true
                target.binding.ppvMonth.isSelected = false
                target.binding.ppvForever.isSelected = false
            }
            1 -> LiuDigtalClock.onClockClick(target as LiuDigtalClock, view)
            2 -> SetDefaultLauncherDialog.fireGoButtonClick(target as SetDefaultLauncherDialog)
            // ColorGradientPickerLayout attaches kind 3 to its type button; refreshPreview must
            // follow the type change, or the preview keeps showing the previous type.
            3 -> {
                val viewHolder = target as ColorGradientPickerLayout
                // type 1 is the gradient over colour positions
                viewHolder.gradient.type = 1
                viewHolder.binding!!.linearControls.visibility = View.VISIBLE
                viewHolder.binding!!.radialControls.visibility = View.GONE
                viewHolder.binding!!.radialControls.visibility = View.GONE
                viewHolder.refreshPreview()
            }
            4 -> LauncherLoadingTermsView.acceptTerms(target as LauncherLoadingTermsView)
            else -> {
                val guideActivity = target as EvneNexGuide
                val context = guideActivity
                // The prompt appears only while this app is not the default launcher; otherwise
                // the step-one background is switched instead.
                if (!SettingsActivity.isDefaultLauncher(LauncherApplication.getContext(), false)) {
                    val builder = MaterialAlertDialogBuilder(context, ThemeResolver.getDialogTheme(guideActivity))
                    builder.setTitle(R.string.pref_set_default_launcher_title)
                    var msgRes = R.string.pref_set_default_launcher_dialog_on_msg_kid
                    // Build.BRAND is compared exactly and case-sensitively, so any other brand
                    // string keeps the generic message.
                    when (Build.BRAND) {
                        "HONOR" -> msgRes = R.string.pref_set_default_launcher_dialog_on_honor_msg_kid
                        "Xiaomi" -> msgRes = R.string.pref_set_default_launcher_dialog_on_xiaomi_kid
                        "Meizu" -> msgRes = R.string.pref_set_default_launcher_dialog_on_meizu_msg_kid
                    }
                    builder.setMessage(msgRes)
                    builder.setPositiveButton(R.string.pref_set_default_launcher_title_kid,
                            DialogClickListener(1, guideActivity, guideActivity))
                    builder.setOnDismissListener(DialogDismissListener()).show()
                } else {
                    guideActivity.step1Layout.background = guideActivity.getDrawable(R.drawable.guide_btn_no)
                }
            }
        }
    }
}
