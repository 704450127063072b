/*
 * Runs one of several unrelated jobs chosen by type, casting owner and payload to whatever that
 * job needs. TaskCallback posts type 0 to show a downloaded recommendation file on its activity.
 * Types 1, 2, 4 and 5 are one-shot actions on a billing listener, a pending click, a preferences
 * editor and a chained callback, and type 3 scans the device's video store for an image selector.
 * Any other type fetches the theme store configuration, turns its JSON into ThemeInfo entries,
 * filters and orders them, and appends them to the payload list.
 */
package app.click;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import aries.horoscope.launcher.R;

import app.animation.ParticleComparator;
import app.concurrent.FileUtils;
import app.helper.AppUtils;

import callback.BackCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.a1_2;
import com.da.config.activity.AppRecommendActivity;
import com.da.config.view.MediaView;
import com.gallery.imageselector.entry.Image;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeLatestView;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.material.widget.ClickableView;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import imageloader.ImageSelectCallback;

import model.ThemeInfo;

/**
 * Runnable whose work depends on {@link #type}; {@link #owner} and {@link #payload} are
 * interpreted per type.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Types 0 to 5 each have their own branch in run(); every other value runs the theme
     * configuration branch.
     */
    public final int type;
    public final Object payload;
    public final Object owner;

    /**
     * The argument order differs from the three-argument constructor, and the boolean is never
     * stored or read.
     */
    public TaskRunnable(Object payload, int type, Object owner, boolean ignored) {
        this.type = type;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Expects payload to be a Context and owner an ImageSelectCallback; any exception is
     * swallowed, so on failure the callback is simply never called.
     */
    private void loadVideoList() {
        Context context = (Context) this.payload;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Objects.toString(uri);
            // Rows come back sorted by date_added in ascending order, oldest first; the reverse
            // below makes the delivered list newest first.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data", "title", "date_added", "_id", "duration"}, null, null, "date_added");
            ArrayList imageList = new ArrayList();
            if (cursor != null) {
                try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    // The extension is everything after the last dot; with no dot, lastIndexOf
                    // gives -1 and the whole path is used. For example, "/movies/clip.MP4" yields
                    // "MP4", which matches nothing below because the comparisons are
                    // case-sensitive.
                    String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                    if (!extension.equals("mp4") && !extension.equals("mkv") && !extension.equals("avi") && !extension.equals("dat") && !extension.equals("asf") && !extension.equals("mov") && !extension.equals("flv") && !extension.equals("f4v") && !extension.equals("rmvb") && !extension.equals("ts") && !extension.equals("vob") && !extension.equals("webm")) {
                        extension.equals("wmv");
                    }
                    // Only rows whose extension exactly matches one of these thirteen lowercase
                    // names are kept; every other row is skipped.
                    if (extension.equals("mp4") || extension.equals("mkv") || extension.equals("webm") || extension.equals("avi") || extension.equals("dat") || extension.equals("asf") || extension.equals("mov") || extension.equals("flv") || extension.equals("f4v") || extension.equals("rmvb") || extension.equals("ts") || extension.equals("vob") || extension.equals("wmv")) {
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                        long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                        // The content URI is the video collection URI with the row's _id appended,
                        // so each entry can be opened through the resolver as well as by path.
                        imageList.add(new Image(path, dateAdded, title, duration, ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndex("_id")))));
                    }
                }
                } finally {
                    // Closing in finally releases the cursor even when a row fails to read partway
                    // through the loop.
                    cursor.close();
                }
            }
            // Reversing the ascending query order puts the most recently added video first.
            Collections.reverse(imageList);
            ArrayList resultList = FileUtils.buildImageList(context, imageList, true);
            ((ImageSelectCallback) this.owner).onResult(resultList);
        } catch (Exception ignored) {
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays null if fetching the configuration throws, which makes the isEmpty check below end
        // the run quietly.
        String config = null;
        Object owner = this.owner;
        Object payload = this.payload;
        switch (this.type) {
            case 0:
                // owner is the TaskCallback that posted this runnable, and its own owner is the
                // activity whose media view is updated.
                TaskCallback taskCallback = (TaskCallback) owner;
                // A finishing activity is left alone, so a download that completes late does not
                // touch a closing screen.
                if (((AppRecommendActivity) taskCallback.owner).isFinishing()) {
                    return;
                }
                File file = (File) payload;
                if (file == null || !file.exists()) {
                    return;
                }
                String name = file.getName();
                // The file name decides how it is shown: ".png" as an image, ".gif" as an
                // animation, and any other name as a video. For example, "banner.mp4" reaches the
                // video branch.
                if (name.endsWith(".png")) {
                    AppRecommendActivity appRecommendActivity = (AppRecommendActivity) taskCallback.owner;
                    appRecommendActivity.mediaView.showImage(file);
                    return;
                }
                if (!name.endsWith(".gif")) {
                    MediaView mediaView = ((AppRecommendActivity) taskCallback.owner).mediaView;
                    if (file.exists()) {
                        mediaView.videoView.setVideoPath(file.getAbsolutePath());
                        mediaView.videoView.setVisibility(View.VISIBLE);
                        mediaView.videoView.start();
                    }
                    return;
                }
                AppRecommendActivity appRecommendActivity2 = (AppRecommendActivity) taskCallback.owner;
                appRecommendActivity2.mediaView.showGif(file);
                return;
            case 1:
                // payload is the billing client and owner the SKU details listener; the fixed
                // result a1_2.n is passed to B with 24 and 8, and then sent to the listener with a
                // null details list.
                com.android.billingclient.api.d_2 billingClient = (com.android.billingclient.api.d_2) payload;
                BillingResult billingResult = a1_2.n;
                billingClient.B(24, 8, billingResult);
                ((SkuDetailsResponseListener) owner).onSkuDetailsResponse(billingResult, null);
                return;
            case 2:
                ClickableView clickableView = (ClickableView) owner;
                // The pending flag is cleared before the listener runs and is cleared even when no
                // listener is set.
                clickableView.clickPending = false;
                View view = (View) payload;
                View.OnClickListener onClickListener = clickableView.onClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            case 3:
                loadVideoList();
                return;
            case 4:
                ((SharedPreferences.Editor) payload).remove((String) owner).commit();
                return;
            case 5:
                ((Runnable) payload).run();
                BackCallback callback = (BackCallback) owner;
                if (callback != null) {
                    callback.back("");
                    return;
                }
                return;
            default:
                try {
                    config = ThemeConfigService.getThemeConfig();
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                // Collects candidates from both JSON arrays in order; they reach payload only
                // after the filtering below, so a parse failure leaves payload as it was.
                ArrayList themeList = new ArrayList();
                try {
                    JSONObject configJson = new JSONObject(config);
                    // "layer_themes" entries are read first and "themes" entries second, and both
                    // take their positions from the same running themeLatestView.themeIndex.
                    JSONArray layerThemes = configJson.optJSONArray("layer_themes");
                    ThemeLatestView themeLatestView = (ThemeLatestView) owner;
                    if (layerThemes != null && layerThemes.length() > 0) {
                        for (int i = 0; i < layerThemes.length(); i++) {
                            JSONObject themeJson = layerThemes.getJSONObject(i);
                            ThemeInfo themeInfo = new ThemeInfo();
                            ArrayList categories = themeInfo.categories;
                            ArrayList previews = themeInfo.previews;
                            themeInfo.name = themeJson.optString("theme_name");
                            themeInfo.themeDir = FileUtils.themeDir;
                            themeInfo.themeId = themeJson.optInt("theme_id");
                            themeInfo.likeNum = themeJson.optInt("theme_like");
                            themeInfo.zipSize = themeJson.optDouble("zip_size");
                            // Only a prime_tag of exactly 1 marks a theme as prime; one host
                            // package marks every theme prime regardless.
                            themeInfo.isPrime = themeJson.optInt("prime_tag") == 1;
                            if ("launcher.mi.launcher.v2".equals(themeLatestView.getContext().getPackageName())) {
                                themeInfo.isPrime = true;
                            }
                            previews.clear();
                            JSONArray previewArray = themeJson.optJSONArray("theme_preview");
                            if (previewArray != null) {
                                for (int j = 0; j < previewArray.length(); j++) {
                                    String preview = previewArray.getString(j);
                                    int themeMode = ThemePrefs.ZERO;
                                    // Uri.encode escapes every character outside the listed set,
                                    // so a space in a preview URL becomes %20 while slashes,
                                    // colons and query separators stay as they are.
                                    String encodedPreview = Uri.encode(preview, "-![.:/,%?&=]");
                                    if (encodedPreview != null) {
                                        // A preview containing the marker never adds an entry of
                                        // its own. Only for one host package does it replace the
                                        // first earlier preview that contains its stripped,
                                        // query-free form. For example, after "a/x.jpg" has been
                                        // added, "a/ZZZ_winner_x.jpg?v=2" strips to "a/x.jpg" and
                                        // replaces it; without an earlier match it is dropped.
                                        if (encodedPreview.contains("ZZZ_winner_")) {
                                            if ("com.winner.launcher".equals(themeLatestView.context.getPackageName())) {
                                                // Replace the matching earlier preview with this variant
                                                String stripped = encodedPreview.replace("ZZZ_winner_", "");
                                                String withoutQuery = Pattern.compile("\\?.*").matcher(stripped).replaceAll("");
                                                for (int k = 0; k < previews.size(); k++) {
                                                    if (((String) previews.get(k)).contains(withoutQuery)) {
                                                        previews.set(k, encodedPreview);
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            previews.add(encodedPreview);
                                        }
                                    }
                                }
                            }
                            // A theme with no preview is skipped. A missing "category_name" makes
                            // getJSONArray throw, which ends the whole parse in the catch at the
                            // bottom.
                            if (previews != null && previews.size() > 0) {
                                themeInfo.previewUrl = (String) previews.get(0);
                                categories.clear();
                                JSONArray categoryArray = themeJson.getJSONArray("category_name");
                                for (int j = 0; j < categoryArray.length(); j++) {
                                    categories.add(categoryArray.getString(j));
                                }
                                if (categories != null && categories.size() > 0) {
                                    themeInfo.category = (String) categories.get(0);
                                    String zipUrl = themeJson.optString("zip_url");
                                    int themeMode = ThemePrefs.ZERO;
                                    // downloadUrl and zipUrl get the same encoded value, and an
                                    // empty "zip_url" leaves the theme out of the list.
                                    themeInfo.downloadUrl = themeInfo.zipUrl = Uri.encode(zipUrl, "-![.:/,%?&=]");
                                    if (!TextUtils.isEmpty(themeInfo.zipUrl)) {
                                        themeInfo.isOnline = true;
                                        themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
                                        // The prefix "com.welrovan.theme." is 19 characters long,
                                        // so this gives back the theme name. For example,
                                        // "com.welrovan.theme.Ocean" yields "Ocean", which is
                                        // looked up as themeDir + "Ocean".
                                        String themeFileName = themeInfo.packageName.substring(19);
                                        // Only themes that are not downloaded yet are listed
                                        if (!new File(themeInfo.themeDir + themeFileName).exists()) {
                                            // Each listed theme takes the current index, and the
                                            // index then advances, so positions stay unique across
                                            // both arrays and across repeated runs on the same
                                            // view.
                                            themeInfo.position = themeLatestView.themeIndex;
                                            themeLatestView.themeIndex++;
                                            themeList.add(themeInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same steps as the layer loop, except that "tag_category" is also read into
                    // tags, which the wallpaper-path matching below depends on.
                    JSONArray themesArray = configJson.optJSONArray("themes");
                    if (themesArray != null) {
                        for (int i = 0; i < themesArray.length(); i++) {
                            JSONObject themeJson2 = themesArray.getJSONObject(i);
                            ThemeInfo themeInfo2 = new ThemeInfo();
                            ArrayList tags = themeInfo2.tags;
                            ArrayList categories2 = themeInfo2.categories;
                            ArrayList previews2 = themeInfo2.previews;
                            themeInfo2.name = themeJson2.optString("theme_name");
                            themeInfo2.themeDir = FileUtils.themeDir;
                            themeInfo2.themeId = themeJson2.optInt("theme_id");
                            themeInfo2.likeNum = themeJson2.optInt("theme_like");
                            themeInfo2.zipSize = themeJson2.optDouble("zip_size");
                            themeInfo2.isPrime = themeJson2.optInt("prime_tag") == 1;
                            if ("launcher.mi.launcher.v2".equals(themeLatestView.getContext().getPackageName())) {
                                themeInfo2.isPrime = true;
                            }
                            tags.clear();
                            JSONArray tagArray = themeJson2.optJSONArray("tag_category");
                            if (tagArray != null) {
                                for (int j = 0; j < tagArray.length(); j++) {
                                    tags.add(tagArray.getString(j));
                                }
                            }
                            previews2.clear();
                            JSONArray previewArray2 = themeJson2.optJSONArray("theme_preview");
                            if (previewArray2 != null) {
                                for (int j = 0; j < previewArray2.length(); j++) {
                                    String preview2 = previewArray2.getString(j);
                                    int themeMode = ThemePrefs.ZERO;
                                    String encodedPreview2 = Uri.encode(preview2, "-![.:/,%?&=]");
                                    if (encodedPreview2 != null) {
                                        if (encodedPreview2.contains("ZZZ_winner_")) {
                                            if ("com.winner.launcher".equals(themeLatestView.context.getPackageName())) {
                                                String stripped2 = encodedPreview2.replace("ZZZ_winner_", "");
                                                String withoutQuery2 = Pattern.compile("\\?.*").matcher(stripped2).replaceAll("");
                                                for (int k = 0; k < previews2.size(); k++) {
                                                    if (((String) previews2.get(k)).contains(withoutQuery2)) {
                                                        previews2.set(k, encodedPreview2);
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            previews2.add(encodedPreview2);
                                        }
                                    }
                                }
                            }
                            // Unlike the layer loop, this one skips a theme with no previews
                            // through continue; the effect is the same.
                            if (previews2 == null || previews2.size() <= 0) {
                                continue;
                            }
                            themeInfo2.previewUrl = (String) previews2.get(0);
                            categories2.clear();
                            JSONArray categoryArray2 = themeJson2.getJSONArray("category_name");
                            for (int j = 0; j < categoryArray2.length(); j++) {
                                categories2.add(categoryArray2.getString(j));
                            }
                            if (categories2 != null && categories2.size() > 0) {
                                themeInfo2.category = (String) categories2.get(0);
                                String zipUrl2 = themeJson2.optString("zip_url");
                                int themeMode = ThemePrefs.ZERO;
                                themeInfo2.downloadUrl = themeInfo2.zipUrl = Uri.encode(zipUrl2, "-![.:/,%?&=]");
                                if (!TextUtils.isEmpty(themeInfo2.zipUrl)) {
                                    themeInfo2.isOnline = true;
                                    themeInfo2.packageName = "com.welrovan.theme." + themeInfo2.name;
                                    String themeFileName2 = themeInfo2.packageName.substring(19);
                                    if (!new File(themeInfo2.themeDir + themeFileName2).exists()) {
                                        themeInfo2.position = themeLatestView.themeIndex;
                                        themeLatestView.themeIndex++;
                                        themeList.add(themeInfo2);
                                    }
                                }
                            }
                        }
                    }
                    // Holds the themes whose tag matched the wallpaper path so the sort step can
                    // move them toward the front.
                    ArrayList tagMatchedThemes = new ArrayList();
                    Iterator iterator = themeList.iterator();
                    nextTheme:
                    while (iterator.hasNext()) {
                        ThemeInfo themeInfo3 = (ThemeInfo) iterator.next();
                        // When the wallpaper root path is set, a theme is added if any of its tags
                        // is a substring of that path, and the category check is skipped.
                        // Otherwise only themes whose category is "Latest", ignoring case, are
                        // added. For example, the tag "Win" matches the path "/themes/Win/bg".
                        if (!TextUtils.isEmpty(KKStoreTabHostActivity.wallpaperRootPath)) {
                            Iterator tagIterator = themeInfo3.tags.iterator();
                            while (tagIterator.hasNext()) {
                                String tag = (String) tagIterator.next();
                                if (KKStoreTabHostActivity.wallpaperRootPath.contains(tag)) {
                                    ((ArrayList) payload).add(themeInfo3);
                                    tagMatchedThemes.add(themeInfo3);
                                    continue nextTheme;
                                }
                            }
                        }
                        if (themeInfo3.category.equalsIgnoreCase("Latest")) {
                            ((ArrayList) payload).add(themeInfo3);
                        }
                    }
                    // If nothing passed the filter, the run stops here without sorting or adding
                    // built-in entries.
                    if (!AppUtils.isCollectionNotEmpty((ArrayList) payload)) {
                        return;
                    }
                    // A stored value of another type makes getInt throw; the key is then removed,
                    // and the list falls back to sort type 0.
                    SharedPreferences sharedPreferences = themeLatestView.context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
                    int sortType;
                    try {
                        sortType = sharedPreferences.getInt("theme_latest_sort", 0);
                    } catch (Exception sortException) {
                        sharedPreferences.edit().remove("theme_latest_sort").apply();
                        sortType = 0;
                    }
                    // Sort type 0 shuffles the list and then lifts tag matches. If the path is
                    // exactly "Win" or there are at most two matches, all matches move to the
                    // front in shuffled order. Otherwise only two random matches are swapped into
                    // slots 0 and 1; with five matches, the other three stay where the shuffle
                    // left them.
                    if (sortType == 0) {
                        Collections.shuffle((ArrayList) payload);
                        if (AppUtils.isCollectionNotEmpty(tagMatchedThemes)) {
                            Collections.shuffle(tagMatchedThemes);
                            if (TextUtils.equals(KKStoreTabHostActivity.wallpaperRootPath, "Win") || tagMatchedThemes.size() <= 2) {
                                ((ArrayList) payload).removeAll(tagMatchedThemes);
                                ((ArrayList) payload).addAll(0, tagMatchedThemes);
                            } else {
                                // The swap needs tagMatchedThemes.get(0) and get(1) to be in
                                // payload; both were added there together at the match step.
                                Collections.swap((ArrayList) payload, 0, ((ArrayList) payload).indexOf(tagMatchedThemes.get(0)));
                                Collections.swap((ArrayList) payload, 1, ((ArrayList) payload).indexOf((ThemeInfo) tagMatchedThemes.get(1)));
                            }
                        }
                    } else if (sortType == 1) {
                        // Sort type 1 orders the list by ParticleComparator(3); any other stored
                        // value keeps the order the filter produced.
                        Collections.sort((ArrayList) payload, new ParticleComparator(3));
                    }
                    // For one host package, four built-in entries are created and inserted at
                    // random positions. The first is marked as the default theme, has no zip URL
                    // and uses a bundled wallpaper resource.
                    if (TextUtils.equals(themeLatestView.getContext().getPackageName(), "launcher.mi.launcher.v2")) {
                        ThemeInfo themeInfo4 = new ThemeInfo();
                        themeInfo4.name = "MIUI Light Luxury";
                        themeInfo4.packageName = themeLatestView.getContext().getPackageName() + ".Mi10";
                        themeInfo4.isApplied = false;
                        themeInfo4.previews.add("https://cdn.example/constellation_theme/miui_preview_defalut_2.jpg");
                        themeInfo4.previewUrl = "https://cdn.example/constellation_theme/miui_preview_defalut_2.jpg";
                        themeInfo4.themeDir = FileUtils.themeDir;
                        themeInfo4.isOnline = true;
                        ArrayList themes = themeLatestView.themes;
                        // All four built-in entries take the size of the view's current themes
                        // list as their position, so they share one position value.
                        themeInfo4.position = themes.size();
                        themeInfo4.zipSize = 0.12d;
                        themeInfo4.wallpaperResId = R.drawable.wallpaper_default;
                        themeInfo4.likeNum = 7398;
                        themeInfo4.baseLikeCount = 7398;
                        themeInfo4.isDefault = true;
                        ThemeInfo themeInfo5 = new ThemeInfo();
                        themeInfo5.name = "MIUI Man";
                        themeInfo5.packageName = "com.welrovan.theme.MIUI Man";
                        themeInfo5.isOnline = true;
                        themeInfo5.zipUrl = "https://cdn.example/constellation_theme/MIUI Man.zip";
                        themeInfo5.previews.add("https://cdn.example/constellation_theme/miui_preview_man_2.jpg");
                        themeInfo5.previewUrl = "https://cdn.example/constellation_theme/miui_preview_man_2.jpg";
                        themeInfo5.themeDir = FileUtils.themeDir;
                        themeInfo5.isApplied = false;
                        themeInfo5.position = themes.size();
                        themeInfo5.likeNum = 5342;
                        themeInfo5.zipSize = 0.12d;
                        ThemeInfo themeInfo6 = new ThemeInfo();
                        themeInfo6.name = "MIUI Lady";
                        themeInfo6.packageName = "com.welrovan.theme.MIUI Lady";
                        themeInfo6.isOnline = true;
                        themeInfo6.zipUrl = "https://cdn.example/constellation_theme/MIUI Lady.zip";
                        themeInfo6.previews.add("https://cdn.example/constellation_theme/miui_preview_lady_2.jpg");
                        themeInfo6.previewUrl = "https://cdn.example/constellation_theme/miui_preview_lady_2.jpg";
                        themeInfo6.themeDir = FileUtils.themeDir;
                        themeInfo6.isApplied = false;
                        themeInfo6.position = themes.size();
                        themeInfo6.likeNum = 4811;
                        themeInfo6.zipSize = 0.12d;
                        ThemeInfo themeInfo7 = new ThemeInfo();
                        themeInfo7.name = "MIUI Business";
                        themeInfo7.packageName = "com.welrovan.theme.MIUI Business";
                        themeInfo7.isOnline = true;
                        themeInfo7.zipUrl = "https://cdn.example/constellation_theme/MIUI Business.zip";
                        themeInfo7.previews.add("https://cdn.example/constellation_theme/miui_preview_business_2.jpg");
                        themeInfo7.previewUrl = "https://cdn.example/constellation_theme/miui_preview_business_2.jpg";
                        themeInfo7.themeDir = FileUtils.themeDir;
                        themeInfo7.isApplied = false;
                        themeInfo7.position = themes.size();
                        themeInfo7.zipSize = 0.13d;
                        themeInfo7.likeNum = 3951;
                        ((ArrayList) payload).add(Math.min(new Random().nextInt(4), ((ArrayList) payload).size()), themeInfo7);
                        ((ArrayList) payload).add(Math.min(new Random().nextInt(5), ((ArrayList) payload).size()), themeInfo5);
                        ((ArrayList) payload).add(Math.min(new Random().nextInt(6), ((ArrayList) payload).size()), themeInfo6);
                        ((ArrayList) payload).add(Math.min(new Random().nextInt(7), ((ArrayList) payload).size()), themeInfo4);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    /**
     * The main constructor; unlike the four-argument one, it takes owner before payload.
     */
    public TaskRunnable(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
