/*
 * Builds and shows a grid of themes the user can pick from, and opens a download or apply screen
 * when one is tapped. The list is filled in two stages: builtin entries are added synchronously
 * for whichever launcher flag is set, then a background task reads the theme config JSON, keeps
 * only themes whose folder exists on disk, and posts them to the main thread to append. The theme
 * list and a package-to-position map are shared between the view, its nested adapter and that
 * posted task. setApply should run before the list is built, because each entry's applied flag is
 * computed once, at build time, from the stored package.
 */
package com.aries.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.prime.CallbackDispatcher;
import com.aries.launcher.util.Slog;
import com.aries.launcher.util.Themes;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.config.ThemeConfigService;

import theme.ThemeResolver;

import app.concurrent.FileUtils;
import app.sort.EntryOrderComparator;
import app.wallpaper2.ThemeListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.wallpaper.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ThemeInfo;

/**
 * A tab page that owns the theme grid and handles its item clicks; the lifecycle callbacks
 * (onStart, update, onDestroy) drive when the data is rebuilt or released.
 */
public class MineThemeTabView extends TabView implements AdapterView.OnItemClickListener {
    public static final int DEFAULT_STYLE = 0;

    private final Context mContext;
    private final GridView mThemeGridView;
    /**
     * Package key of the currently applied theme, set only through setApply; compared against each
     * entry's pkg to set its applied flag.
     */
    private String mApplyThemePkg;
    private ThemeListAdapter mThemeListAdapter;
    /**
     * Backing list for the grid; rebuilt in place by initThemeData and appended to later from the
     * main thread when the config load finishes.
     */
    private ArrayList<ThemeInfo> mThemeDataList;
    /**
     * Maps each theme's package key to its position in mThemeDataList; builtin entries store
     * info.index, downloaded ones store the list size at the time they are appended.
     */
    private HashMap<String, Integer> mApplyMap;
    /**
     * Guards onStart so the list and adapter are built once; onDestroy also sets it to false, so a
     * later onStart does not rebuild anything.
     */
    private boolean isFirstShow = true;

    public MineThemeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout attached to this view, so the grid is then found by id among its own
     * children; the map made here is cleared again by each initThemeData call.
     */
    public MineThemeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);

        mThemeGridView = findViewById(R.id.grid_view);
        mThemeGridView.setOnItemClickListener(this);
        mApplyMap = new HashMap<>();
    }

    // Accessors used by the list adapter and the refresh callback
    public static void notifyThemeListChanged(MineThemeTabView view) {
        view.mThemeListAdapter.notifyDataSetChanged();
    }

    public static HashMap getApplyMap(MineThemeTabView view) {
        return view.mApplyMap;
    }

    public static Context getViewContext(MineThemeTabView view) {
        return view.mContext;
    }

    public static ArrayList getThemeDataList(MineThemeTabView view) {
        return view.mThemeDataList;
    }

    /**
     * TextUtils.equals also returns true when both values are null, so before setApply runs a null
     * pkg would match.
     */
    public static boolean isApplyingTheme(MineThemeTabView view, String pkg) {
        return TextUtils.equals(pkg, view.mApplyThemePkg);
    }

    /**
     * Rebuilds both the list and the map from scratch: builtin entries first, in a fixed order
     * chosen by the launcher flag, then the Native entry, then the downloaded themes once the
     * background load posts them. Each builtin's index equals its list position because it is read
     * from size() just before add().
     */
    private void initThemeData() {
        Slog.traceMethodStart();
        // The existing list object is cleared and reused rather than replaced, so any holder of
        // this reference sees the rebuilt contents.
        if (mThemeDataList != null) {
            mThemeDataList.clear();
        } else {
            mThemeDataList = new ArrayList<>();
        }

        if (mApplyMap == null) {
            mApplyMap = new HashMap<>();
        } else {
            mApplyMap.clear();
        }

        // Only one branch runs; the flags are tested in this order, so if several were true the
        // first match wins.
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            ThemeInfo info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_galaxy_star);
            info.pkg = "aries.horoscope.launcher.galaxy_star";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            // Taking size() before add() makes index equal the entry's position; for example the
            // first entry gets 0 and the second gets 1.
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

        } else if (Utilities.IS_LOVE_LAUNCHER) {
            ThemeInfo info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_love_simple);
            info.pkg = "aries.horoscope.launcher.love_simple";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_love_shine);
            info.pkg = "aries.horoscope.launcher.love_shine";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_love_biz);
            info.pkg = "aries.horoscope.launcher.love_biz";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_love_color);
            info.pkg = "aries.horoscope.launcher.love_color";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_love_lux);
            info.pkg = "aries.horoscope.launcher.love_lux";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            ThemeInfo info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_blur);
            info.pkg = "aries.horoscope.launcherblur_xz_style";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);


            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_baiyang);
            info.pkg = "aries.horoscope.launcher.xz_aries";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            // The folder path plus info.name is what onItemClick tests to decide between
            // downloading and applying this entry.
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Aries.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Aries.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Aries.jpg";
            info.scale = 0.29;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_jinniu);
            info.pkg = "aries.horoscope.launcher.xz_taurus";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Taurus.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Taurus.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Taurus.jpg";
            info.scale = 0.38;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_shuangzi);
            info.pkg = "aries.horoscope.launcher.xz_gemini";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Gemini.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Gemini.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Gemini.jpg";
            info.scale = 0.39;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_juxie);
            info.pkg = "aries.horoscope.launcher.xz_cacer";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Cancer.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Cancer.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Cancer.jpg";
            info.scale = 0.38;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_shizi);
            info.pkg = "aries.horoscope.launcher.xz_leo";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Leo.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Leo.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Leo.jpg";
            info.scale = 0.52;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_chunv);
            info.pkg = "aries.horoscope.launcher.xz_virgo";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Virgo.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Virgo.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Virgo.jpg";
            info.scale = 0.55;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_tiancheng);
            info.pkg = "aries.horoscope.launcher.xz_libra";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Libra.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Libra.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Libra.jpg";
            info.scale = 0.49;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_tianxie);
            info.pkg = "aries.horoscope.launcher.xz_scorpio";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Scorpio.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Scorpio.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Scorpio.jpg";
            info.scale = 0.45;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_sheshou);
            info.pkg = "aries.horoscope.launcher.xz_sagittarius";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Sagittarius.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Sagittarius.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Sagittarius.jpg";
            info.scale = 0.31;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_mojie);
            info.pkg = "aries.horoscope.launcher.xz_capricorn";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Capricorn.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Capricorn.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Capricorn.jpg";
            info.scale = 0.38;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_shuiping);
            info.pkg = "aries.horoscope.launcher.xz_aquarius";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Aquarius.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Aquarius.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Aquarius.jpg";
            info.scale = 0.29;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_xz_shuangyu);
            info.pkg = "aries.horoscope.launcher.xz_pisces";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            info.path = FileUtils.themePath;
            info.zipUrl = "https://assets.store.example/constellation_theme/Pisces.zip";
            info.previews.add("https://assets.store.example/constellation_theme/Pisces.jpg");
            info.previewUrl = "https://assets.store.example/constellation_theme/Pisces.jpg";
            info.scale = 0.31;
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);
        } else if (Utilities.IS_13_LAUNCHER) {
            ThemeInfo info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_internal_13);
            info.pkg = "com.welrovan.theme.internal_13";
            info.builtin = true;
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);

            info = new ThemeInfo();
            info.name = mContext.getString(R.string.theme_wallpaper_color_theme);
            info.pkg = "com.welrovan.theme.wallpaper_adapter";
            info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
            info.index = mThemeDataList.size();
            mThemeDataList.add(info);
            mApplyMap.put(info.pkg, info.index);
        }
        // The Native entry is added whichever flag matched, even when none did, so the list always
        // holds at least one entry after this method. Example: under the love flag it lands at
        // position 5, after the five love entries.
        ThemeInfo info = new ThemeInfo();
        info.name = mContext.getString(R.string.native_theme);
        info.pkg = "aries.horoscope.launcher.Native";
        info.applied = TextUtils.equals(info.pkg, mApplyThemePkg);
        info.builtin = true;
        info.index = mThemeDataList.size();
        mThemeDataList.add(info);
        mApplyMap.put(info.pkg, info.index);

        // Load the downloaded themes listed in the theme config in the background
        ToastUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A failure reading the config is treated like a missing config: nothing more is
                // added and only the builtin entries remain.
                String json = null;
                try {
                    json = ThemeConfigService.getThemeConfig();
                } catch (Exception e) {
                    json = null;
                }

                if (json!=null) {
                    // Collected on this worker thread and handed to the main thread only when
                    // complete, so the shared list is never changed from here.
                    final ArrayList<ThemeInfo> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject1 = new JSONObject(json);
                        JSONArray jsonArray1 = jsonObject1.optJSONArray("layer_themes");
                        if (jsonArray1 != null && jsonArray1.length()>0) {
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject object = jsonArray1.getJSONObject(i);

                                ThemeInfo info = new ThemeInfo();

                                // These are the ThemeInfo's own lists, so clearing and adding to
                                // them fills the info directly.
                                ArrayList<String> categories = info.categories;
                                ArrayList<String> previews = info.previews;

                                info.name = object.optString("theme_name");
                                info.path = FileUtils.themePath;
                                info.id = object.optInt("theme_id");
                                info.likeNum = object.optInt("theme_like");

                                previews.clear();
                                JSONArray value = object.optJSONArray("theme_preview");
                                if (value != null) {
                                    for (int j = 0; j < value.length(); j++) {
                                        String preview = value.getString(j);
                                        // Characters in the allow string stay as they are while
                                        // others are percent-encoded, so a URL keeps its slashes,
                                        // query and existing escapes; for example a space in "a
                                        // b.jpg" becomes "a%20b.jpg".
                                        previews.add(Uri.encode(preview, "-![.:/,%?&=]"));
                                    }
                                }
                                // The first preview, when there is one, becomes the single preview
                                // shown in the grid.
                                if (previews != null && previews.size() > 0) {
                                    info.previewUrl = previews.get(0);
                                }

                                categories.clear();
                                // getJSONArray throws when "category_name" is absent. That
                                // exception reaches the outer catch and ends parsing for the
                                // whole config. An empty array leaves category unset.
                                JSONArray array = object.getJSONArray("category_name");
                                for (int j = 0; j < array.length(); j++) {
                                    categories.add(array.getString(j));
                                }
                                if (!categories.isEmpty()) {
                                    info.category = categories.get(0);
                                }

                                // optString gives an empty string when zip_url is absent, never
                                // null.
                                info.zipUrl = object.optString("zip_url");

                                info.builtin = true;
                                // The package key is derived from the name, e.g. theme_name "Foo"
                                // gives "com.welrovan.theme.Foo". Two config entries with the same
                                // name share one key.
                                info.pkg = "com.welrovan.theme." + info.name;
                                info.applied = isApplyingTheme(MineThemeTabView.this, info.pkg);
                                // Only config themes whose folder already exists are listed; an
                                // entry found nowhere on disk is dropped silently.
                                File file = new File(info.path+info.name);
                                if (file.exists()) {
                                    info.lastModified = file.lastModified();
                                    list.add(info);
                                } else {
                                    try {
                                        // Falls back to the SD card theme folder; any exception
                                        // here skips just this entry, not the whole config.
                                        info.path = Themes.getSDCardThemePath();
                                        File localFile = new File(info.path+info.name);
                                        // listFiles returns null when the path is not a directory
                                        // or cannot be read, so a plain file with the theme's name
                                        // is not accepted.
                                        if (localFile.exists() && localFile.listFiles()!=null) {
                                            info.lastModified = localFile.lastModified();
                                            list.add(info);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // Same parsing as the layer_themes loop, except the first folder tried is
                        // Themes.getThemePath() and the SD card check uses list() instead of
                        // listFiles().
                        JSONArray jsonArray2 = jsonObject1.optJSONArray("themes");
                        if (jsonArray2 != null && jsonArray2.length()>0) {
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject object = jsonArray2.getJSONObject(i);

                                ThemeInfo info = new ThemeInfo();

                                ArrayList<String> categories = info.categories;
                                ArrayList<String> previews = info.previews;

                                info.name = object.optString("theme_name");
                                info.path = Themes.getThemePath();
                                info.id = object.optInt("theme_id");
                                info.likeNum = object.optInt("theme_like");

                                previews.clear();
                                JSONArray value = object.optJSONArray("theme_preview");
                                if (value!=null) {
                                    for (int j=0; j<value.length(); j++) {
                                        String preview = value.getString(j);
                                        previews.add(Uri.encode(preview, "-![.:/,%?&=]"));
                                    }
                                }
                                if (previews!=null && previews.size()>0) {
                                    info.previewUrl = previews.get(0);
                                }

                                categories.clear();
                                // As in the first loop, a missing category_name throws and ends
                                // parsing for all remaining entries, including the rest of both
                                // arrays.
                                JSONArray array = object.getJSONArray("category_name");
                                for (int j=0; j<array.length(); j++) {
                                    categories.add(array.getString(j));
                                }
                                if (!categories.isEmpty()) {
                                    info.category = categories.get(0);
                                }

                                info.zipUrl = object.optString("zip_url");

                                info.builtin = true;
                                info.pkg = "com.welrovan.theme." + info.name;
                                info.applied = isApplyingTheme(MineThemeTabView.this, info.pkg);
                                File file = new File(info.path+info.name);
                                if (file.exists()) {
                                    info.lastModified = file.lastModified();
                                    list.add(info);
                                } else {
                                    try {
                                        info.path = Themes.getSDCardThemePath();
                                        File localFile = new File(info.path+info.name);
                                        if (localFile.exists() && localFile.list()!=null) {
                                            info.lastModified = localFile.lastModified();
                                            list.add(info);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // Sorting happens on the worker thread before the post, so the main thread
                        // only appends.
                        Collections.sort(list, new EntryOrderComparator(0));
                        // Appending on the main looper means the shared list and map change on the
                        // thread the adapter reads them from.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i=0; i<list.size(); i++) {
                                    // The map entry is written before the contains check and uses
                                    // the current size, so it records the position the entry will
                                    // take if appended. Example: with six builtin entries under
                                    // the love flag, the first downloaded theme maps to 6.
                                    mApplyMap.put(list.get(i).pkg, mThemeDataList.size());
                                    ThemeInfo info = list.get(i);
                                    // The duplicate test relies on ThemeInfo's equals; entries it
                                    // considers equal are appended only once.
                                    if (!mThemeDataList.contains(info)) {
                                        mThemeDataList.add(info);
                                    }
                                }
                                // The adapter is still null if this posts before onStart has
                                // created it; the list is filled anyway and shown when the adapter
                                // is set.
                                if (mThemeListAdapter != null) {
                                    mThemeListAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new CallbackDispatcher(this, 15));

        Slog.traceMethodEnd();
    }

    @Override
    public final void onStart() {
        // Runs once: builds the data, replaces any earlier adapter after recycling it, and binds
        // the new one to the grid.
        if (isFirstShow) {
            initThemeData();
            if (mThemeListAdapter != null) {
                mThemeListAdapter.recycle();
            }
            // The adapter is given this view so it can reach the context and data list through the
            // static accessors.
            mThemeListAdapter = new LauncherThemeListAdapter(this, mContext, mThemeDataList);
            mThemeGridView.setAdapter(mThemeListAdapter);
            isFirstShow = false;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String pkg = mThemeDataList.get(position)
                .pkg;
        if (position < mThemeDataList.size()) {
            ThemeInfo info = mThemeDataList.get(position);
            // Under the aries flag, every entry except the blur style opens the download screen
            // unless a folder named after the theme exists in FileUtils.themePath or in the SD
            // card theme path.
            if (Utilities.IS_ARIES_LAUNCHER && !TextUtils.equals("aries.horoscope.launcherblur_xz_style", info.pkg) && !FileUtils.fileExists(FileUtils.themePath + info.name) &&
                    !FileUtils.fileExists(Themes.getSDCardThemePath() + info.name)) {
                Intent intent = new Intent(mContext, ThemeDownloadActivity.class);
                intent.putExtra("theme_data", info);
                mContext.startActivity(intent);
                return;
            }
            // Otherwise the apply screen receives the theme, its grid position and, when known,
            // the logo background colour the adapter cached for that package.
            Intent intent = new Intent(mContext, ThemeApplyActivity.class);
            intent.putExtra("theme_data", info);
            intent.putExtra("position", position);
            // The colour comes from the adapter's per-package map and is left out of the intent
            // when no colour is stored.
            Integer logoBgColor = mThemeListAdapter.mLogoBgColors.get(info.pkg);
            if (logoBgColor != null) {
                intent.putExtra("theme_icon_bg_color", logoBgColor);
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    public final void onDestroy() {
        // Recycles the adapter and empties the shared list and map; isFirstShow stays false, so
        // onStart will not rebuild afterwards.
        isFirstShow = false;
        mThemeListAdapter.recycle();
        mThemeDataList.clear();
        mApplyMap.clear();
        try {
            mContext.unregisterReceiver(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void update() {
        // Rebuilds the data in place and refreshes the existing adapter, recomputing every applied
        // flag from the current mApplyThemePkg and starting a fresh config load.
        initThemeData();
        if (mThemeListAdapter != null) {
            mThemeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setApply(String pkg) {
        // A null or empty package falls back to this app's own package name; the list only
        // reflects the change on the next initThemeData or update.
        mApplyThemePkg = pkg;
        if (TextUtils.isEmpty(mApplyThemePkg)) {
            mApplyThemePkg = mContext.getPackageName();
        }
    }

    /**
     * Grid adapter that resolves a preview bitmap for each builtin package and keeps a
     * back-reference to its owning view for the context and data list.
     */
    static final class LauncherThemeListAdapter extends ThemeListAdapter {
        final MineThemeTabView owner;

        public LauncherThemeListAdapter(MineThemeTabView pmtv, Context context, ArrayList objects) {
            super(context, objects);
            owner = pmtv;
        }

        /**
         * Returns a cached preview for pkg, decoding it on first request. The cache holds a
         * one-slot array per package in mBitmaps; a known builtin package is mapped to a code and
         * then to a drawable name, and any other package uses getPreviewDrawableResId. Example:
         * the love_biz package maps to code 1 and loads theme_preview_love_biz.
         */
        @Override
        public final Bitmap getBitmapByPkg(String pkg) {
            int i = -1;
            Bitmap[] bitmaps = (Bitmap[]) mBitmaps.get(pkg);
            MineThemeTabView pmtv = owner;
            Context context = MineThemeTabView.getViewContext(pmtv);
            // Reached when nothing is cached yet or the slot is still empty; returns null only
            // when there is no slot and the owner has no data list.
            if (bitmaps == null || bitmaps[0] == null) {
                if (bitmaps == null && MineThemeTabView.getThemeDataList(pmtv) == null) {
                    return null;
                }
                try {
                    // Tries the theme package's own context so its resources are used; when that
                    // package is not installed, the owner's context is used instead.
                    context = MineThemeTabView.getViewContext(pmtv).createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e2) {
                    context = MineThemeTabView.getViewContext(pmtv);
                }
                if (context == null) {
                    return null;
                }
                // Creates the slot on first use so later calls find it in mBitmaps even if
                // decoding leaves it empty.
                if (bitmaps == null) {
                    bitmaps = new Bitmap[1];
                    mBitmaps.put(pkg, bitmaps);
                }
            }
            if (bitmaps[0] == null) {
                Resources resources = context.getResources();
                // Package keys not listed here leave i at -1, which falls through to the default
                // branch below.
                switch (pkg) {
                    case "com.welrovan.theme.internal_13":
                        i=5;
                        break;
                    case "com.welrovan.theme.wallpaper_adapter":
                        i=10;
                        break;
                    case "aries.horoscope.launcher.Native":
                        i=6;
                        break;
                    case "aries.horoscope.launcher.xz_aries":
                        i=0;
                        break;
                    case "aries.horoscope.launcher.galaxy_star":
                        i=9;
                        break;
                    case "aries.horoscope.launcher.love_simple":
                        i=7;
                        break;
                    case "aries.horoscope.launcher.love_shine":
                        i=4;
                        break;
                    case "aries.horoscope.launcher.love_biz":
                        i=1;
                        break;
                    case "aries.horoscope.launcher.love_color":
                        i=3;
                        break;
                    case "aries.horoscope.launcher.love_lux":
                        i=2;
                        break;
                    case "aries.horoscope.launcherblur_xz_style":
                        i=8;
                        break;
                    default:
                        break;
                }

                int previewId;
                // Each name is looked up in the chosen context's resources, but always under the
                // owner's package name.
                switch (i) {
                    case 0:
                        previewId = resources.getIdentifier("theme_preview_xz_baiyang", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 1:
                        previewId = resources.getIdentifier("theme_preview_love_biz", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 2:
                        previewId = resources.getIdentifier("theme_preview_love_lux", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 3:
                        previewId = resources.getIdentifier("theme_preview_love_color", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 4:
                        previewId = resources.getIdentifier("theme_preview_love_shine", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 5:
                        previewId = resources.getIdentifier("theme_preview_internal_13", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 6:
                        previewId = resources.getIdentifier("theme_preview_native", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 7:
                        previewId = resources.getIdentifier("theme_preview_love_simple", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 8:
                        previewId = resources.getIdentifier("theme_preview_xz_blur", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 9:
                        previewId = resources.getIdentifier("theme_preview_galaxy_star", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    case 10:
                        previewId = resources.getIdentifier("theme_preview_wallpaper_adapter", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                        break;
                    default:
                        // Unrecognised packages, including downloaded themes, take their resource
                        // id from getPreviewDrawableResId on the resolved context.
                        previewId = getPreviewDrawableResId(context);
                        break;
                }
                // The resource is decoded with a target size of 360 by 640 and stored in the slot,
                // so later calls return the same bitmap without decoding again.
                bitmaps[0] = ThemeResolver.decodeSampledBitmap(resources, previewId, 360, 640);
            }
            return bitmaps[0];
        }

    }
}
