package recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The apps the server recommends: the list cached in da_cache/recommend_data.json under the
 * external cache, the one list in memory, and their media files.
 */
public final class AppRepository {

    /** The recommended apps not installed yet; RecommendLoadTask refills it from the cache file. */
    public static final ArrayList recommendApps = new ArrayList();
    /** The same list, as the ad loader names it. */
    public static final ArrayList items = recommendApps;

    private AppRepository() {
    }

    private static File cacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "da_cache");
    }

    /**
     * The answer as the cache file keeps it: one line holding an object with the "recommend_data"
     * array; a bare array is wrapped in one. Text that is no JSON object or array throws.
     */
    public static String processRecommend(Context context, String response) throws JSONException {
        Object value = new JSONTokener(response).nextValue();
        if (value instanceof JSONArray) {
            return new JSONObject().put("recommend_data", value).toString();
        }
        if (value instanceof JSONObject) {
            return value.toString();
        }
        throw new JSONException("not a recommend list: " + response);
    }

    /** Replaces the cache file with text. */
    public static void saveRecommend(Context context, String text) throws IOException {
        File dir = cacheDir(context);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "recommend_data.json"))) {
            writer.write(text);
        }
    }

    /** Where the media of url is kept: its last path segment in the cache folder. */
    public static File getMediaFile(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(cacheDir(context), name != null ? name : String.valueOf(url.hashCode()));
    }

    /**
     * Opens a recommended app: the app itself when it is installed, else its page at uri. source
     * names the place of the click and goes along as the referrer.
     */
    public static void openApp(Context context, String packageName, Uri uri, String source) {
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        intent.putExtra(Intent.EXTRA_REFERRER_NAME, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app to open the page
            e.printStackTrace();
        }
    }
}
