/*
 * Static billing and prompt helpers. verifyPurchase checks a Base64 SHA1withRSA signature against
 * a built-in public key. The set methods store purchase, ad-removal and subscription flags in the
 * default SharedPreferences and raise static unlock flags in other classes. The show methods
 * decide whether to open a PrimeRateDialog or PrimeActivity. The rate prompts share one gate: the
 * show_prime_rate_flag preference and a ".rate_prime" marker in the app's external files
 * directory, which checkHasRate creates once a rate press is more than ten seconds old. The static
 * sCount is shared by showSomePrimeDialog and showPrimeDialog, so calls to either advance the same
 * every-fifth-call cycle.
 */
package com.aries.launcher.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import com.aries.launcher.Launcher;
import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.util.Themes;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.evmeria.store.wallpaper3dStoreMain;

import prefs.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Locale;

public abstract class Security {
    private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy6qJYvGEg90QM+dGzjvubqCS0CM92FRSdVy0yZTt7iDjS2n5I03w9xs7i6E0dAtJYvARVacQhUkDh59DYmVq4bg+pqmXl3Qo/LGKbaQI7qEpiFkeEFK7h/xLFX7PQDvC5cwii0mdKIU1d4sIHP6Okh+0kwAjJRd5UroBqrr0+OeFOEASew+/Z7r4Cw8jVsY9Nrg0LzKQOD2ACJ75x9GQPaqSyYQIiubis1M48XeWabY9PLC/p3+kmPIaZnMI+9FzMV4OdW7xHvkuXKDEdnOs5M/BJ4mk1fhj+SqLrZqufsh95sdWoSMCSToWEAEEUI/R098sjeXo3SlmbdowBCTdewIDAQAB";
    /**
     * Index 0 records that the country check has run and index 1 holds its result, so the check
     * runs at most once per process.
     */
    private static final boolean[] sNoExculdeInit = new boolean[]{
            false,
            true
    };
    /**
     * Compared against System.currentTimeMillis, so it holds a time in milliseconds; -1 means no
     * rate press is pending, and checkHasRate resets it.
     */
    public static long sRatePressedTimes = -1l;
    /**
     * Verifies with the RSA public key that the input signature matches the input signedData.
     *
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature  the signature supplied with the signed data
     * @return true if the data and signature match
     * @throws IOException if the public key specification is invalid
     */
    public static boolean verifyPurchase(String signedData, String signature) throws IOException {
        // Empty data or an empty signature fails at once, before any crypto call.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE64_PUBLIC_KEY) ||
                TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key is parsed on every call; a malformed key spec is reported as IOException
            // rather than as false.
            key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }

        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Bad Base64 in the signature counts as a failed check, not an error.
            return false;
        }

        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // signedData is turned into bytes with the platform default charset before verifying.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // invalid key: treated as not verified
        } catch (SignatureException e) {
            // broken signature: treated as not verified
        }
        return false;
    }

    public static void checkHasRate(Context context){
        // && binds tighter than ||, so this passes when either timestamp is set and more than
        // 10,000 ms old; e.g. a press 12 s ago passes, one 5 s ago does not.
        if (sRatePressedTimes != -1
                && ((System.currentTimeMillis() - sRatePressedTimes) > 10*1000)
                || sRateNoAdPressedTimes != -1
                && ((System.currentTimeMillis() -  sRateNoAdPressedTimes) > 10*1000)){
            //rate now
            PrefsHelper.getInstance(context).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
            // An empty marker file; once it exists, the show methods write the flag false and skip
            // the prompt.
            File file = new File(context.getExternalFilesDir(null)
                    + File.separator + ".rate_prime/");
            if (!file.exists()){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both timestamps are cleared even when the time test fails, so a press younger than ten
        // seconds is dropped rather than checked again.
        sRatePressedTimes = -1;
        sRateNoAdPressedTimes = -1;
    }

    public static void setPruchased(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The static unlock flags are set before anything is stored, so code in this process that
        // reads them sees the purchase at once.
        KKStoreTabHostActivity.hasPurchasedItem |= true;
        wallpaper3dStoreMain.internalLaunch = true;
        FileUtils.primeUnlocked = true;

        PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_purchased", false);
        //此处不发送会员广播
        if (1 == 0) {
            Intent intent = new Intent("aries.horoscope.launcher.user_got_prime_ACTION");
            intent.setPackage("aries.horoscope.launcher");
            context.sendBroadcast(intent);
        }

        // commit writes synchronously, so is_purchased is stored by the time this returns.
        prefs.edit()
                .putBoolean("is_purchased", true)
                .commit();
    }


    public static void setRemoveAd(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean("is_remove_ad", true)
                .commit();
    }

    public static void setSubscribed(Context context, boolean isSubscribed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The OR keeps an earlier purchase flag set, so passing false never clears it.
        KKStoreTabHostActivity.hasPurchasedItem |= isSubscribed;
        if (isSubscribed) {
            wallpaper3dStoreMain.internalLaunch = true;
            FileUtils.primeUnlocked = true;

            // Read before the write below, so the broadcast goes out only on the change from not
            // subscribed to subscribed.
            boolean alreadySubscribed = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_subscribed", false);
            if (!alreadySubscribed) {
                Intent intent = new Intent("aries.horoscope.launcher.user_got_prime_ACTION");
                intent.setPackage("aries.horoscope.launcher");
                context.sendBroadcast(intent);
            }
        }

        // Written after the check above; storing false records the lost subscription, but the
        // static unlock flags stay as they were.
        prefs.edit()
                .putBoolean("is_subscribed", isSubscribed)
                .commit();
    }

    /**
     * Shared cycle counter; while it is zero, the next show call loads it from PrefsHelper.
     */
    private static int sCount = 0;

    /**
     * Returns false only when it shows the rate dialog; every other path returns true.
     */
    public static boolean showSomePrimeDialog(Activity context) {
        if (Themes.isPrimeUser(context)) {
            return true;
        }

        if (context == null) {
            return true;
        }

        // Once rating is recorded this flag is false, and the prompt is skipped from then on.
        if (!PrefsHelper.getInstance(context).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
            return true;
        }
        try {
            File file = new File(context.getExternalFilesDir(null)
                    + File.separator + ".rate_prime/");
            // Finding the marker also writes the flag false, so later calls stop at the preference
            // check.
            if (file.exists()){
                PrefsHelper.getInstance(context).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                return true;
            }
        } catch (Exception e) {}

        if (sCount == 0) {
            sCount = PrefsHelper.getInstance(context).getInt(0, "show_prime_rate_click");
        }
        // Only every fifth call shows the dialog; e.g. a stored count of 0 shows it on calls 1, 6
        // and 11, while a stored 7 gives current 2 and shows it on the fourth call.
        final int current = sCount % 5;
        sCount++;

        if (current == 0) {
            PrimeRateDialog dialog = new PrimeRateDialog(context, R.layout.prime_rate_dialog);
            dialog.show();

            TextView tvTitle = (TextView) dialog.findViewById(R.id.rate_title);
            tvTitle.setText("Free some prime features");

            TextView tvMsg = (TextView) dialog.findViewById(R.id.rate_msg);
            tvMsg.setText("We have free some prime features,  hope you will like them,\n" +
                    "could you please give us a 5 stars rating? thanks a lot!");

            dialog.setRateClickListener(new PrimeController$1(context, 0));
            dialog.setLatterClickListener(new PrimeController$2());
            // The advanced count is saved whether or not the dialog shows, so the cycle carries on
            // after a restart.
            PrefsHelper.getInstance(context).putInt(sCount, "launcher_extra_pre_name", "show_prime_rate_click");

            return false;
        } else {
            PrefsHelper.getInstance(context).putInt(sCount, "launcher_extra_pre_name", "show_prime_rate_click");
            return true;
        }
    }

    /**
     * Returns true at once for prime users; otherwise the result depends on a one-time country
     * check and the prime_random_free preference, and it returns false whenever PrimeActivity or
     * the rate dialog opens.
     */
    public static boolean showPrimeDialog(Activity context) {
        if (Themes.isPrimeUser(context)) {
            return true;
        }

        if (context == null) {
            return true;
        }

        if (!sNoExculdeInit[0]) {
            sNoExculdeInit[0] = true;
            String iso = null;
            try {
                // Tries the network country first, e.g. "us"; a missing service or a null ISO
                // throws, is caught, and leaves the device locale as the fallback.
                iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toLowerCase();
            } catch (Exception ignor) {}
            if (TextUtils.isEmpty(iso)) {
                LocaleListCompat list = ConfigurationCompat.getLocales(context.getResources().getConfiguration());
                if (!list.isEmpty()) {
                    Locale locale = list.get(0);
                    iso = locale.getCountry();
                    if (!TextUtils.isEmpty(iso)) {
                        iso = iso.toLowerCase();
                    }
                }
            }
            boolean isUs;
            // contains rather than equals, so any code holding "us" counts.
            if (!TextUtils.isEmpty(iso) && (iso.contains("us"))) {
                isUs = true;
            } else {
                isUs = false;
            }
            // The first call only stores the result and goes on; from the second call, a true
            // result opens PrimeActivity directly.
            sNoExculdeInit[1] = isUs;
        } else if (sNoExculdeInit[1]) {
            PrimeActivity.start(context);
            return false;
        }

        // With prime_random_free false, PrimeActivity opens; with true, the rate prompt runs on
        // the shared five-call cycle.
        boolean shouldShow = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_random_free", false);

        if (shouldShow) {
            if (!PrefsHelper.getInstance(context).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
                return true;
            }
            try {
                File file = new File(context.getExternalFilesDir(null)
                        + File.separator + ".rate_prime/");
                if (file.exists()){
                    PrefsHelper.getInstance(context).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                    return true;
                }
            } catch (Exception e) {}

            if (sCount == 0) {
                sCount = PrefsHelper.getInstance(context).getInt(0, "show_prime_rate_click");
            }
            // Same cycle as showSomePrimeDialog; since sCount is shared, calls to both methods
            // count together.
            final int current = sCount % 5;
            sCount++;

            if (current == 0) {
                PrimeRateDialog dialog = new PrimeRateDialog(context, R.layout.prime_rate_dialog);
                dialog.show();
                dialog.setRateClickListener(new PrimeController$3(context));
                dialog.setLatterClickListener(new PrimeController$4());
                PrefsHelper.getInstance(context).putInt(sCount, "launcher_extra_pre_name", "show_prime_rate_click");
                return false;
            }
            PrefsHelper.getInstance(context).putInt(sCount, "launcher_extra_pre_name", "show_prime_rate_click");
            return true;
        } else {
            PrimeActivity.start(context);
            return false;
        }
    }

    public static long sRateNoAdPressedTimes = -1l;
    private static final String SHOW_POPUP_AD_TIMES = "show_popup_ad_times";
    private static final String SHOW_POPUP_AD_TIMES_COUNT = "show_popup_ad_times_count";
    public static void tryShowRateByPopupAd(final Launcher launcher) {
        if (launcher == null) {
            return;
        }
        if (!PrefsHelper.getInstance(launcher).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
            return;
        }

        try {
            File file = new File(launcher.getExternalFilesDir(null)
                    + File.separator + ".rate_prime/");
            if (file.exists()){
                PrefsHelper.getInstance(launcher).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                return;
            }
        } catch (Exception e) {}

        PrefsHelper prefsHelper = PrefsHelper.getInstance(launcher);
        // Reads PrefsHelper's cache of SharedPreferences directly and adds the opened file to that
        // cache on a miss.
        HashMap prefsCache = (HashMap) prefsHelper.prefsCache;
        SharedPreferences preferences = (SharedPreferences) prefsCache.get("launcher_extra_pre_name");
        if (preferences == null) {
            preferences = ((Context) prefsHelper.context).getSharedPreferences("launcher_extra_pre_name", Context.MODE_PRIVATE);
            prefsCache.put("launcher_extra_pre_name", preferences);
        }
        long time = preferences.getLong(SHOW_POPUP_AD_TIMES, -1L);
        int count = PrefsHelper.getInstance(launcher).getInt(-1, SHOW_POPUP_AD_TIMES_COUNT);
        //第一次间隔两个小时弹框，之后间隔48小时
        int hour = count == -1 ? 2 : 48;
        // 2 h is 7,200,000 ms and 48 h is 172,800,000 ms; a stored time of -1, meaning never
        // shown, passes either test.
        if (System.currentTimeMillis() - time > hour * 60 * 60 * 1000L) {
            // The show time is stored before the dialog opens, so the interval is measured from
            // the last display.
            PrefsHelper.getInstance(launcher).putLong("launcher_extra_pre_name", System.currentTimeMillis(), SHOW_POPUP_AD_TIMES);
            PrimeRateDialog dialog = new PrimeRateDialog(launcher, R.layout.close_ad_rate_dialog);
            dialog.show();
            dialog.setRateClickListener(new PrimeController$5(launcher, 0));
            dialog.setLatterClickListener(new PrimeController$6());

            // Writing 0 marks the first display and switches later intervals to 48 hours.
            if (count == -1) {
                PrefsHelper.getInstance(launcher).putInt(0, "launcher_extra_pre_name", SHOW_POPUP_AD_TIMES_COUNT);
            }
        }
    }
}
