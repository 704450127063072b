package androidx.profileinstaller;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.helper.AppUtils;
import recommend.AppRepository;
import recommend.RecommendApp;

/**
 * Kind 0 starts the profile install. Any other kind rebuilds the shared recommendation list from
 * the cached JSON file.
 */
public final class RecommendLoadTask implements Runnable {
    public final int kind;
    public final Context context;

    public RecommendLoadTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The library's own write, on this thread, with no diagnostics.
                ProfileInstaller.writeProfile(this.context);
                return;
            default:
                Context context = this.context;
                File externalCacheDir = context.getExternalCacheDir();
                StringBuilder builder = new StringBuilder();
                if (externalCacheDir != null) {
                    File file = new File(new File(externalCacheDir, "da_cache"), "recommend_data.json");
                    // A missing or zero-length file leaves the builder empty, which gives an empty
                    // list below.
                    if (file.exists() && file.length() > 0) {
                        try {
                            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                            while (true) {
                                String line = bufferedReader.readLine();
                                // Reading stops at end of file (readLine returns null) or at the
                                // first empty line. Lines are joined with no separator.
                                if (!TextUtils.isEmpty(line)) {
                                    builder.append(line);
                                } else {
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String content = builder.toString();
                JSONObject root = null;
                try {
                    // Text that is empty or not valid JSON leaves root null, and no items are
                    // produced.
                    if (!TextUtils.isEmpty(content)) {
                        root = new JSONObject(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList items = new ArrayList();
                if (root != null) {
                    JSONArray recommendArray = root.optJSONArray("recommend_data");
                    if (recommendArray != null) {
                        for (int i = 0; i < recommendArray.length(); i++) {
                            JSONObject entry = recommendArray.optJSONObject(i);
                            // Array elements that are not objects are skipped. Missing fields come
                            // back as empty strings.
                            if (entry != null) {
                                String appName = entry.optString("appname");
                                String packageName = entry.optString("pkgname");
                                String description = entry.optString("app_description");
                                String icon = entry.optString("icon");
                                String bigResource = entry.optString("big_resource");
                                String trackLink = entry.optString("tracklink");
                                entry.optInt("ad_interval_min");
                                try {
                                    // Apps that are already installed are not recommended.
                                    if (!TextUtils.isEmpty(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                                        continue;
                                    }
                                } catch (Exception ignored) {
                                }
                                RecommendApp app = new RecommendApp(appName, icon, packageName, description, bigResource);
                                // The link the item's tap opens when the app is not installed.
                                app.resourceUrl = trackLink;
                                items.add(app);
                            }
                        }
                    }
                }
                // An empty result keeps the previous shared list rather than clearing it.
                if (AppUtils.isCollectionNotEmpty(items)) {
                    ArrayList recommendApps = AppRepository.recommendApps;
                    // The clear and the refill happen under the list's own lock, so readers that
                    // lock it never see it half-filled.
                    synchronized (recommendApps) {
                        recommendApps.clear();
                        recommendApps.addAll(items);
                    }
                }
                return;
        }
    }
}
