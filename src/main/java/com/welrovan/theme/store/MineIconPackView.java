/*
 * Lists installed icon packs in a grid and lets the user apply or uninstall one. initThemeData
 * rebuilds the themes list and the positionByPackage map by querying PackageManager for activities
 * that match five launcher-theme intents. addThemes skips packages already listed, so a pack
 * answering several intents appears once. onCreate and update then append a placeholder entry
 * labelled with the theme_page_empty string. onItemClick treats that placeholder as a link to a
 * store search and any other item as a pack, offering apply and uninstall through
 * PackDeleteClickListener. setApply has to run before the data loads, because addThemes compares
 * each package with applyPackage when it marks the applied pack.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import theme.ThemeResolver;

import app.wallpaper.gl.DeferredActionRunnable;

import app.wallpaper2.PackDeleteClickListener;
import app.wallpaper2.StringListAdapter;
import app.wallpaper2.ThemeListAdapter;

import app.wallpaper.util.ToastUtils;

import wallpaper2.WallpaperUtils;

import model.ThemeInfo;

/**
 * As a TabView it overrides the lifecycle hooks onCreate, update, onDestroy and setApply, and it
 * also acts as its own grid click listener.
 */
public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {
    public GridView gridView;
    public ThemeListAdapter adapter;
    /**
     * Holds ThemeInfo entries in query order, with the placeholder always appended as the last
     * element; positionByPackage maps each package name to the position that addThemes set for it.
     */
    public ArrayList themes;
    public String applyPackage;
    public HashMap positionByPackage;
    public ProgressDialog progressDialog;
    public Context context;

    public MineIconPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    public MineIconPackView(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        // grid_view only exists if the two- or three-argument constructor inflated theme_list_view
        // first.
        gridView = findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);

        positionByPackage = new HashMap();
        initThemeData();

        // Recycles an adapter left from an earlier onCreate before it is replaced.
        if (adapter != null) {
            adapter.recycle();
        }
        ThemeInfo emptyInfo = new ThemeInfo();
        emptyInfo.label = getResources().getString(R.string.theme_page_empty);
        // The placeholder is added after the scan so it comes last; onItemClick finds it by its
        // label, not by its position.
        themes.add(emptyInfo);
        adapter = new ThemeListAdapter(context, themes);
        gridView.setAdapter(adapter);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The size check guards the themes.get call; the placeholder is recognised by its label
        // being equal to the theme_page_empty string.
        if (i < themes.size() && TextUtils.equals(((ThemeInfo) themes.get(i)).label, getResources().getString(
                R.string.theme_page_empty))) {
            // The placeholder item opens a store search for icon packs
            Intent intent = new Intent("android.intent.action.VIEW");
            // First tries the market: URI bound to the store app. If startActivitySafely reports
            // failure, it falls back to the https search page, and it shows the
            // no_google_play_toast message only if that also fails.
            intent.setData(Uri.parse("market://search?q=icon pack&c=apps"));
            intent.setPackage("com.android.vending");
            if (!WallpaperUtils.startActivitySafely(context, intent)) {
                intent.setData(Uri.parse("https://play.google.com/store/search?q=icon pack&c=apps"));
                // The package is cleared so the web URL is no longer bound to the store app and
                // any handler for the link can open it.
                intent.setPackage(null);
                if (!WallpaperUtils.startActivitySafely(context, intent)) {
                    ToastUtils.makeText(context, 0, context.getString(R.string.no_google_play_toast)).show();
                }
            }
        } else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, ThemeResolver.getDialogTheme(context));
            String pkg = ((ThemeInfo) themes.get(i)).packageName;
            ListView listView = new ListView(context);
            ArrayList optionList = new ArrayList();
            optionList.add(context.getString(R.string.theme_apply));
            optionList.add(context.getString(R.string.theme_uninstall));
            StringListAdapter stringListAdapter = new StringListAdapter(context, optionList);
            listView.setAdapter(stringListAdapter);
            // The dialog items are, in order, apply and uninstall; PackDeleteClickListener
            // receives this view, the clicked position and the package so it can act on the
            // choice.
            builder.setItems((CharSequence[]) optionList.toArray(new String[0]),
                    new PackDeleteClickListener(this, i, pkg));
            builder.show();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (adapter != null) {
            adapter.recycle();
        }
        themes.clear();
        positionByPackage.clear();
    }

    @Override
    public final void update() {
        initThemeData();
        ThemeInfo emptyInfo = new ThemeInfo();
        emptyInfo.label = getResources().getString(R.string.theme_page_empty);
        themes.add(emptyInfo);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setApply(String apply) {
        applyPackage = apply;
        if (applyPackage == null) {
            applyPackage = context.getPackageName();
        }
    }

    /**
     * Clears the existing collections instead of replacing them, so the adapter built on themes
     * keeps seeing the same list when update calls this and then notifies it.
     */
    public final void initThemeData() {
        Context context = this.context;
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }
        if (positionByPackage == null) {
            positionByPackage = new HashMap();
        } else {
            positionByPackage.clear();
        }
        // Any Exception or OutOfMemoryError is logged with its own tag, and whatever was added
        // before the failure stays in themes; callers still append the placeholder.
        try {
            PackageManager packageManager = context.getPackageManager();
            List list_GO_ICONPACK;
            List list_ADW_ICONPACK;
            List list_OPPO_ICONPACK;
            List list_FEDE_ICONPACK;
            List list_ANDDOES_ICONPACK;

            // The queries run in a fixed order, and addThemes skips duplicates, so a pack that
            // matches several intents keeps the label and position from the first query that found
            // it.
            list_GO_ICONPACK = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            addThemes(packageManager, list_GO_ICONPACK);
            list_ADW_ICONPACK = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            addThemes(packageManager, list_ADW_ICONPACK);
            list_OPPO_ICONPACK = packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
            addThemes(packageManager, list_OPPO_ICONPACK);
            Intent intentFede = new Intent("android.intent.action.MAIN");
            intentFede.addCategory("com.fede.launcher.THEME_ICONPACK");
            list_FEDE_ICONPACK = packageManager.queryIntentActivities(intentFede, 0);
            addThemes(packageManager, list_FEDE_ICONPACK);
            Intent intentAnddoes = new Intent("android.intent.action.MAIN");
            intentAnddoes.addCategory("com.anddoes.launcher.THEME");
            list_ANDDOES_ICONPACK = packageManager.queryIntentActivities(intentAnddoes, 0);
            addThemes(packageManager, list_ANDDOES_ICONPACK);
        } catch (Exception e) {
            ToastUtils.logError(context, "ThemeStore", "ex_initThemeData");
        } catch (OutOfMemoryError e) {
            ToastUtils.logError(context, "ThemeStore", "oom_initThemeData");
        }
    }

    public final void addThemes(PackageManager pm, List themeResolves) {
        // offset is the number of entries already present, and each new entry gets position index
        // + offset. Example: three packs from the first query take positions 0-2, and the entry at
        // index 1 of the next query gets 1 + 3 = 4. index also counts entries skipped as
        // duplicates.
        int offset = themes.size();
        for (int index = 0; index < themeResolves.size(); index++) {
            ResolveInfo info = (ResolveInfo) themeResolves.get(index);
            String packageName = info.activityInfo.packageName;
            boolean exist = false;
            // Does a linear scan of the current list for each candidate package.
            for (int i = 0, len = themes.size(); i < len; i++) {
                ThemeInfo themeInfo = (ThemeInfo) themes.get(i);
                if (TextUtils.equals(themeInfo.packageName, packageName)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                ThemeInfo packInfo = new ThemeInfo();
                packInfo.packageName = info.activityInfo.packageName;
                packInfo.label = info.activityInfo.loadLabel(pm).toString();
                // applied reflects applyPackage at scan time, so a later setApply changes nothing
                // until initThemeData runs again.
                packInfo.applied = TextUtils.equals(packInfo.packageName, applyPackage);
                packInfo.position = index + offset;
                themes.add(packInfo);
                positionByPackage.put(packInfo.packageName, packInfo.position);
            }
        }
    }

    /**
     * Does nothing for an already-applied entry. Otherwise it shows the dialog and posts
     * DeferredActionRunnable with the position and code 1 to run 100 ms later on this view, so
     * this call returns before the deferred work runs.
     */
    public final void applyTheme(int position) {
        if (!((ThemeInfo) themes.get(position)).applied) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.applying_theme));
            progressDialog.show();
            postDelayed(new DeferredActionRunnable(this, position, 1), 100L);
        }
    }
}
