/*
 * Groups several unrelated deferred actions into one Runnable type. The constructor stores a small
 * integer kind and two untyped arguments, and run switches on kind and casts arg1 and arg2 to
 * whatever that branch expects. The actions include caching heart-masked images, forwarding font,
 * session and strict-mode callbacks, storing purchase prices, closing an effect settings screen,
 * binding launcher items, setting the wallpaper, preparing theme shortcuts and stopping a GIF.
 * Nothing is checked at construction, so an argument of the wrong type only fails with
 * ClassCastException when run executes.
 */
package app.actions

import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.window.area.WindowAreaControllerImpl
import aries.horoscope.launcher.R
import app.effect.JalraRoHelper
import prefs.PrefsHelper
import com.android.billingclient.api.SkuDetails as a0_2
import com.aries.launcher.ItemInfo
import com.aries.launcher.Launcher
import com.aries.launcher.LauncherAppState
import com.aries.launcher.prime.PrimeProActivity
import com.aries.launcher.welcomeguide.ThemeChooseView
import com.aries.launcher.widget.weather.GifView
import com.lib.jalraro.PictureEffectSettingActivity
import java.io.File

/** Runs one of several posted actions, chosen by [kind], on [arg1] and [arg2]. */
class ActionRunnable : Runnable {

    /**
     * Selects the branch in run: values 0 through 8 each have their own case, and any other value
     * falls through to the GIF-stopping case.
     */
    @JvmField
    val kind: Int
    /**
     * The meaning and required type of arg1 and arg2 depend on kind, and a mismatch throws
     * ClassCastException inside run rather than here.
     */
    @JvmField
    val arg1: Any?
    @JvmField
    val arg2: Any?

    constructor(kind: Int, arg1: Any?, arg2: Any?) {
        this.kind = kind
        this.arg1 = arg1
        this.arg2 = arg2
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val instance = arg1 as NewtonCradleEffect
                // If the heart mask cannot be decoded, the action ends before any bitmap in the
                // list is touched.
                val mask = try {
                    BitmapFactory.decodeResource(instance.context!!.resources, R.drawable.ic_picture_mask_heart)
                } catch (e: Exception) {
                    return
                }

                // A null arg2 stops the action here, before the cache directory is read.
                if ((arg2 as File?) == null) return

                try {
                    var index = 0
                    // The loop never runs when imagesFromResources is set. Otherwise a list of 2
                    // bitmaps processes indices 0 and 1, and a list of 5 processes 0 to 2 and then
                    // returns at index 3.
                    while (index < instance.bitmaps!!.size && !instance.imagesFromResources) {
                        // only the first three images are cached
                        if (index >= 3) {
                            return
                        }

                        val path = instance.context!!.externalCacheDir.toString() + "/" + NewtonCradleEffect.DEFAULT_IMAGE_NAMES[index]
                        // decodeFile returns null when the cached file is missing or cannot be
                        // decoded. The crop is then rebuilt from the in-memory bitmap and saved,
                        // so a later run can read it back from disk.
                        var bitmapCrop = BitmapFactory.decodeFile(path)
                        if (bitmapCrop == null) {
                            bitmapCrop = PictureEffectSettingActivity.cropWithMask(instance.bitmaps!![index] as Bitmap, mask)
                            JalraRoHelper.saveBitmap(bitmapCrop, path)
                        }

                        instance.bitmaps!![index] = bitmapCrop
                        ++index
                    }
                } catch (e: Exception) {
                    // A failure partway through keeps the entries already replaced and leaves the
                    // later ones as they were.
                    return
                }
            }
            1 -> (arg1 as ResourcesCompat.FontCallback).onFontRetrieved(arg2 as Typeface)
            2 -> {
                val consumer = arg1 as WindowAreaControllerImpl.RearDisplaySessionConsumer
                consumer.b.onSessionEnded()
            }
            3 -> {
                val lastClickPrimeKey = PrimeProActivity.lastClickPrimeKey
                val result = arg1 as a0_2
                val activity = arg2 as PrimeProActivity
                // The string from b() is matched against three fixed ids. For the matching id, the
                // string from a() is shown on that plan's price view and also stored under its own
                // preference key. An unmatched id changes nothing.
                if (TextUtils.equals("holo_prime_all", result.b())) {
                    activity.binding.ppvForever.setPrice(result.a())
                    PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "one_time_price", result.a())
                } else if (TextUtils.equals("pie_launcher_subscription_yearly", result.b())) {
                    activity.binding.ppvYear.setPrice(result.a())
                    PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "year_sub_price", result.a())
                } else if (TextUtils.equals("pie_launcher_subscription_month", result.b())) {
                    activity.binding.ppvMonth.setPrice(result.a())
                    PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "month_sub_price", result.a())
                }
            }
            4 -> {
                val strictMode = FragmentStrictMode
                val policy = arg1 as FragmentStrictMode.OnViolationListener
                policy.onViolation(arg2 as Violation)
            }
            5 -> {
                val effectSettingActivity = arg1 as PictureEffectSettingActivity
                val dialog = arg2 as Dialog?

                PictureEffectSettingActivity.pictureEffects

                try {
                    // A failure while dismissing is ignored, so the broadcast and finish below
                    // still run.
                    dialog?.dismiss()
                } catch (ex: Exception) {
                }

                val intent = Intent("action_change_live_effect_item")
                // Setting the package limits delivery of this broadcast to receivers in the same
                // app.
                intent.setPackage(effectSettingActivity.packageName)
                intent.putExtra("extra_tab", effectSettingActivity.layoutMode)
                effectSettingActivity.sendBroadcast(intent)
                effectSettingActivity.finish()
            }
            6 -> {
                val launcher = arg1 as Launcher
                @Suppress("UNCHECKED_CAST")
                val itemInfos = arg2 as ArrayList<ItemInfo>?
                launcher.bindItems(itemInfos, false)
                // The launcher's mScreenRunnable is cleared only after bindItems returns.
                launcher.mScreenRunnable = null
            }
            7 -> {
                val manager = arg1 as WallpaperManager?
                val bitmap = arg2 as Bitmap?
                try {
                    // API 24 and up sets it with a backup allowed, and older releases call setBitmap
                    // directly. Any failure is swallowed and the wallpaper is left unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // A null crop hint applies the whole bitmap, and true allows the wallpaper
                        // to be backed up.
                        manager?.setBitmap(bitmap, null, true)
                    } else {
                        manager?.setBitmap(bitmap)
                    }
                } catch (e: Exception) {
                    val messageException = e.message
                }
            }
            8 -> {
                val themeChooseView = arg1 as ThemeChooseView?
                ThemeChooseView.prepareShortcuts(themeChooseView, arg2 as LauncherAppState?)
            }
            else -> {
                // This branch handles every kind outside 0 to 8, not just one value.
                GifView.stopGifDrawable(arg1 as GifView?, arg2 as Drawable?)
            }
        }
    }
}
