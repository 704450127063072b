package androidx.core.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.util.HashMap;
import java.util.Random;

/**
 * Small shared helpers of the app's own code that the optimiser outlined into this package:
 * random spreads for the particle code, string building, and finding a view's activity.
 */
public final class CommonHelpers {

    private CommonHelpers() {
    }

    /** A random value in [-b, a - b): nextFloat() * a - b ((2, 1) gives [-1, 1)). */
    public static float randomSpread(Random random, float a, float b) {
        return random.nextFloat() * a - b;
    }

    /** A per-id setting key: the key followed by the id. */
    public static String perIdKey(String key, long id) {
        return key + id;
    }

    /** The message followed by what was received. */
    public static String withReceived(Object received, String message) {
        return message + received;
    }

    public static String finishWith(StringBuilder sb, String value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /** Logs a failure of {@code where} (the tag), with the message prefix. */
    public static void logFailure(Throwable e, String prefix, String where) {
        Log.e(where, prefix + e, e);
    }

    /** The analytics parameters of one event: a single key and value. */
    public static HashMap<String, String> singleParam(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /** The activity a (wrapped) context belongs to, null when there is none. */
    public static Context findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) break;
            c = base;
        }
        return c instanceof Activity ? c : null;
    }

    /** The activity a (wrapped) context belongs to when it hosts launcher views, else null. */
    public static Context findLauncherActivity(Context context) {
        Context c = findActivity(context);
        return c instanceof com.aries.launcher.ActivityContext ? c : null;
    }
}
