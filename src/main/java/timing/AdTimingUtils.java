package timing;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The ad config the server gives, kept in the "damixgg_pref" file (numbers as floats, as the ad
 * beans read them), and the spacing of ads: how often they may be asked for and shown.
 */
public final class AdTimingUtils {

    /** The ad config's address; while it is empty, StartupTask fetches no config. */
    public static String adUrl = "";

    private static final String PREFS = "damixgg_pref";
    private static final String LAST_SHOWN = "last_ad_show_time";

    private AdTimingUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores every value of the config object under its own key. Text that is no object throws. */
    public static void cacheAdConfig(Context context, String configText) throws JSONException {
        JSONObject config = new JSONObject(configText);
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = config.get(key);
            if (value instanceof Number) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.commit();
    }

    /** The least time between two requests of one ad, in seconds (30 unless the config says). */
    public static long getRequestIntervalSeconds(Context context) {
        return (long) prefs(context).getFloat("ad_req_interval_s", 30f);
    }

    /** Whether ad_interval_min minutes (0 unless the config says) have passed since the last ad shown. */
    public static boolean canShowAd(Context context) {
        SharedPreferences prefs = prefs(context);
        long since = System.currentTimeMillis() - prefs.getLong(LAST_SHOWN, 0L);
        return since >= prefs.getFloat("ad_interval_min", 0f) * 60000L;
    }

    public static void recordAdShown(Context context) {
        prefs(context).edit().putLong(LAST_SHOWN, System.currentTimeMillis()).commit();
    }

    /** An ad shown as a screen opens counts like any other. */
    public static void recordLaunch(Context context) {
        recordAdShown(context);
    }
}
