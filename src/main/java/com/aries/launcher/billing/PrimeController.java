/*
 * Tracks prime status and decides when to show prime or rate prompts. Purchase and subscription
 * setters raise static unlock flags in other classes and persist booleans in default shared
 * preferences. The dialog methods share a static call counter and two static rate-press
 * timestamps: tapping Rate records a timestamp, and a later checkHasRate call turns a press older
 * than ten seconds into a persisted opt-out flag plus a marker file in the external files
 * directory, which all three dialog methods check before prompting. Country detection for
 * showPrimeDialog is cached in a two-slot static array.
 */
package com.aries.launcher.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.setting.fragment.AboutPreFragment;
import com.aries.launcher.util.AppUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.evmeria.store.wallpaper3dStoreMain;

import java.io.File;
import java.io.IOException;

import app.concurrent.FileUtils;

import prefs.PreferenceHelper;

import app.wallpaper.util.ToastUtils;

public final class PrimeController {
	/**
	 * Time in ms of the last Rate tap in a prime rate dialog, or -1 when none is pending; cleared
	 * by checkHasRate.
	 */
	public static long sRatePressedTimes = -1;
	/**
	 * Same as sRatePressedTimes, but stamped by the dialog that tryShowRateByPopupAd shows.
	 */
	public static long sRateNoAdPressedTimes = -1;
	/**
	 * Call counter shared by both prime dialog paths; reloaded from preferences whenever it is 0
	 * and written back after each increment.
	 */
	private static int sCount;
	// [0]: country check done, [1]: country check result
	private static boolean[] sNoExculdeInit = new boolean[]{false, true};

	/**
	 * A Rate tap more than 10,000 ms before this call counts as rated, so the prompt is switched
	 * off and a marker file is created.
	 */
	public static void checkHasRate(Context context) {
		boolean flag = (sRatePressedTimes != -1 && System.currentTimeMillis() - sRatePressedTimes > 10 * 1000)
		|| (sRateNoAdPressedTimes != -1 && System.currentTimeMillis() - sRateNoAdPressedTimes > 10 * 1000);
		if (flag) {
			PreferenceHelper.getInstance(context).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
			// The same marker path is checked by each dialog method, so its existence keeps
			// prompts off even if the preference flag reads true.
			File file = new File(context.getExternalFilesDir(null) + File.separator + ".rate_prime/");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Both timestamps are reset on every call, so a tap is judged only once; a call within ten
		// seconds of the tap discards it.
		PrimeController.sRatePressedTimes = -1;
		PrimeController.sRateNoAdPressedTimes = -1;
	}

	/**
	 * Unlocks prime features in memory through static flags in the store, wallpaper and
	 * file-utility classes, then persists is_purchased synchronously with commit.
	 */
	public static void setPruchased(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		KKStoreTabHostActivity.hasPurchasedItem |= true;
		wallpaper3dStoreMain.internalLaunch = true;
		FileUtils.primeUnlocked = true;
		PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_purchased", false);
		if (!true) {
			Intent intent = new Intent("aries.horoscope.launcher.user_got_prime_ACTION");
			intent.setPackage("aries.horoscope.launcher");
			context.sendBroadcast(intent);
		}
		sp.edit().putBoolean("is_purchased", true).commit();
	}

	/**
	 * Records subscription state; subscribing raises the same static unlock flags as a purchase.
	 */
	public static void setSubscribed(Context context, boolean subscribe) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Only ever sets hasPurchasedItem; unsubscribing does not clear it here.
		KKStoreTabHostActivity.hasPurchasedItem |= subscribe;
		if (subscribe) {
			wallpaper3dStoreMain.internalLaunch = true;
			FileUtils.primeUnlocked = true;
			// The broadcast fires only on the change from not subscribed to subscribed, judged by
			// the stored value read before it is overwritten below.
			boolean flag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_subscribed", false);
			if (!flag) {
				Intent intent = new Intent("aries.horoscope.launcher.user_got_prime_ACTION");
				intent.setPackage("aries.horoscope.launcher");
				context.sendBroadcast(intent);
			}
		}
		// Written for both true and false, so unsubscribing clears the stored flag.
		sp.edit().putBoolean("is_subscribed", subscribe).commit();
	}

	public static void setRemoveAd(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putBoolean("is_remove_ad", true).commit();
	}

	/**
	 * Stores the price string in the preference file whose name PreferenceHelper derives from the
	 * context.
	 */
	public static void setOneTimePayPrice(Context context, String price) {
		PreferenceHelper.getInstance(context).putString(PreferenceHelper.getPrefName(context), "one_time_price", price);
	}

	/**
	 * Returns true when nothing is shown (prime user, null activity, prompt disabled, marker file
	 * present, or counter not at a multiple of five) and false when the rate dialog is shown.
	 */
	public static boolean showSomePrimeDialog(final Activity activity) {
		boolean isPrime = AppUtil.isPrimeUser(activity);
		if (isPrime) {
			return true;
		}
		if (activity == null) {
			return true;
		}
		boolean flag = PreferenceHelper.getInstance(activity).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true);
		if (!flag) {
			return true;
		}
		try {
			File file = new File(activity.getExternalFilesDir(null) + File.separator + ".rate_prime/");
			// A marker left by checkHasRate means the user already rated; the flag is cleared so
			// later calls return before touching the file system.
			if (file.exists()) {
				PreferenceHelper.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
				return true;
			}

		} catch (Exception e) {

		}
		// Example: a stored count of 7 gives 7 % 5 = 2, so no dialog and 8 is stored; a stored 10
		// gives 0, so the dialog is shown and 11 is stored.
		if (PrimeController.sCount == 0) {
			PrimeController.sCount = PreferenceHelper.getInstance(activity).getInt(0, "show_prime_rate_click");
		}
		// show the rate dialog on every fifth call
		int needRand = PrimeController.sCount % 5;
		PrimeController.sCount ++;

		if (needRand == 0) {
			final PrimeRateDialog dialog = new PrimeRateDialog(activity, R.layout.prime_rate_dialog);
			dialog.show();
			TextView tvRateTitle = (TextView) dialog.findViewById(R.id.rate_title);
			tvRateTitle.setText("Free some prime features");
			TextView tvRatemsg = (TextView) dialog.findViewById(R.id.rate_msg);
			tvRatemsg.setText("We have free some prime features,  hope you will like them,\ncould you please give us a 5 stars rating? thanks a lot!");
			// A Rate tap opens the notices dialog and stamps the time, for checkHasRate to judge
			// later.
			dialog.setRateClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AboutPreFragment.showNoticesPrefDialog(activity);
					PrimeController.sRatePressedTimes = System.currentTimeMillis();
				}
			});
			// The Later listener is empty; the counter has already advanced, so the next prompt
			// comes five calls on.
			dialog.setLatterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			PreferenceHelper.getInstance(activity).putInt(PrimeController.sCount, "launcher_extra_pre_name", "show_prime_rate_click");
			return false;
		} else {
			PreferenceHelper.getInstance(activity).putInt(PrimeController.sCount, "launcher_extra_pre_name", "show_prime_rate_click");
			return true;
		}
	}

	/**
	 * Shows the close-ad rate dialog at most once per interval, storing the show time before
	 * displaying it; unlike the other dialog methods it does not check prime status.
	 */
	public static void tryShowRateByPopupAd(final Launcher launcher) {
		if (launcher == null) {
			return;
		}
		boolean flag = PreferenceHelper.getInstance(launcher).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true);
		if (!flag) {
			return;
		}
		try {
			File file = new File(launcher.getExternalFilesDir(null) + File.separator + ".rate_prime/");
			if (file.exists()) {
				PreferenceHelper.getInstance(launcher).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
				return;
			}

		} catch (Exception e) {

		}
		// A count of -1 means this dialog has never been shown; after the first showing it is set
		// to 0, so the interval moves from 2 hours to 48.
		long pretime = PreferenceHelper.getInstance(launcher).getLong("show_popup_ad_times");
		int times = PreferenceHelper.getInstance(launcher).getInt(-1, "show_popup_ad_times_count");
		// interval in hours: 2 for the first time, 48 afterwards
		int interval = 2;
		if (times == -1) {
			interval = 2;
		} else {
			interval = 2 * 24;
		}
		// Example: interval 2 gives 2 * 60 * 60 * 1000 = 7,200,000 ms and interval 48 gives
		// 172,800,000 ms; the trailing 1000L makes the final multiplication long.
		if ((System.currentTimeMillis() - pretime) > interval * 60 * 60 * 1000L) {
			PreferenceHelper.getInstance(launcher).putLong("launcher_extra_pre_name", "show_popup_ad_times", System.currentTimeMillis());
			final PrimeRateDialog dialog = new PrimeRateDialog(launcher, R.layout.close_ad_rate_dialog);
			dialog.show();
			dialog.setRateClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AboutPreFragment.showNoticesPrefDialog(launcher);
					// Stamped apart from sRatePressedTimes so checkHasRate can act on a press from
					// either dialog.
					PrimeController.sRateNoAdPressedTimes = System.currentTimeMillis();
				}
			});
			dialog.setLatterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			if (times == -1) {
				PreferenceHelper.getInstance(launcher).putInt(0, "launcher_extra_pre_name", "show_popup_ad_times_count");
			}
		}
	}

	/**
	 * Returns false when it opens the prime screen or shows the rate dialog and true when nothing
	 * is shown; a cached country match opens the prime screen, otherwise prime_random_free selects
	 * the rate-dialog path, and without it the prime screen opens.
	 */
	public static boolean showPrimeDialog(final Activity activity) {
		boolean isPrime = AppUtil.isPrimeUser(activity);
		if (isPrime) {
			return true;
		}
		if (activity == null) {
			return true;
		}
		boolean needFree;
		// Slot 0 marks that detection has run and slot 1 holds its result, so detection runs once
		// and later calls reuse the result.
		if (sNoExculdeInit[0]) {
			needFree = sNoExculdeInit[1];
		} else {
			sNoExculdeInit[0] = true;
			String nowCountry = null;
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				// The network country comes first; an exception, such as a missing telephony
				// service, leaves it null and the first configured locale's country is used
				// instead.
				nowCountry = tm.getNetworkCountryIso().toLowerCase();
			} catch (Exception e) {

			}
			if (TextUtils.isEmpty(nowCountry)) {
				LocaleListCompat locales = ConfigurationCompat.getLocales(activity.getResources().getConfiguration());
				if (!locales.isEmpty()) {
					nowCountry = locales.get(0).getCountry();
					if (!TextUtils.isEmpty(nowCountry)) {
						nowCountry = nowCountry.toLowerCase();
					}
				}
			}
			// A substring test, so any country code that contains us counts as a match.
			if (!TextUtils.isEmpty(nowCountry) && nowCountry.contains("us")) {
				sNoExculdeInit[1] = true;
			} else {
				sNoExculdeInit[1] = false;
			}
			// On the detecting call needFree is false whatever the result, so the cached value
			// first takes effect on the next call.
			needFree = false;
		}
		if (needFree) {
			PrimeActivity.start(activity);
			return false;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// When set, the steps below repeat showSomePrimeDialog's rate logic without its custom
		// title and message, using the same counter and preferences.
		boolean isRandomFreePrime = sp.getBoolean("prime_random_free", false);
		if (isRandomFreePrime) {
			boolean flag = PreferenceHelper.getInstance(activity).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true);
			if (!flag) {
				return true;
			}
			try {
				File file = new File(activity.getExternalFilesDir(null) + File.separator + ".rate_prime/");
				if (file.exists()) {
					PreferenceHelper.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
					return true;
				}

			} catch (Exception e) {

			}
			if (PrimeController.sCount == 0) {
				PrimeController.sCount = PreferenceHelper.getInstance(activity).getInt(0, "show_prime_rate_click");
			}
			// show the rate dialog on every fifth call
			int needRand = PrimeController.sCount % 5;
			PrimeController.sCount ++;

			if (needRand == 0) {
				final PrimeRateDialog dialog = new PrimeRateDialog(activity, R.layout.prime_rate_dialog);
				dialog.show();
				dialog.setRateClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AboutPreFragment.showNoticesPrefDialog(activity);
						PrimeController.sRatePressedTimes = System.currentTimeMillis();
					}
				});
				dialog.setLatterClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				PreferenceHelper.getInstance(activity).putInt(PrimeController.sCount, "launcher_extra_pre_name", "show_prime_rate_click");
				return false;
			} else {
				PreferenceHelper.getInstance(activity).putInt(PrimeController.sCount, "launcher_extra_pre_name", "show_prime_rate_click");
				return true;
			}
		}
		// Reached only when prime_random_free is unset or false.
		PrimeActivity.start(activity);
		return false;
	}

	/**
	 * Shows the purchase failure message as a long toast.
	 */
	public static void showFailDialog(Activity activity) {
		ToastUtils.makeText(activity, R.string.prime_fail_msg, Toast.LENGTH_LONG).show();
	}

}
