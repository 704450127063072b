/*
 * Shows the wallpapers flagged as new in a two-column vertical RecyclerView tab. refreshItems
 * rebuilds the shared items list from the stored wallpaper data and can move tag-matched items to
 * the front. bindAdapter then wraps items in a new adapter. onCreate must run first so
 * recyclerView exists. onStart loads only while needsReload is true, update always reloads, and
 * onDestroy empties the list and turns the reload flag off.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import model.WallpaperItem;

import app.concurrent.FileUtils;

import app.wallpaper2.LatestItemDecoration;
import app.wallpaper2.WallpaperLatestAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final ArrayList items = new ArrayList();
    /**
     * Read once as a pixel size from the shared item-spacing dimension.
     */
    public final float itemSpacing;
    public WallpaperLatestAdapter adapter;
    public boolean needsReload = true;
    public RecyclerView recyclerView;

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        LayoutInflater.from(activity).inflate(R.layout.wallpaper_latest_view_list, this, true);
        itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
    }

    /**
     * Each call creates a new adapter and a new GridLayoutManager over the same items list, so
     * scroll state is not carried over.
     */
    public final void bindAdapter() {
        adapter = new WallpaperLatestAdapter(activity, items);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final void refreshItems() {
        items.clear();
        String data = FileUtils.getWallpaperData();
        // With no stored data the list stays empty and the loop below does nothing.
        if (!TextUtils.isEmpty(data)) {
            items.addAll(FileUtils.parseWallpapers(data));
        }
        Iterator iterator = items.iterator();
        List filter = new ArrayList();
        while (iterator.hasNext()) {
            WallpaperItem item = (WallpaperItem) iterator.next();
            if (!item.isNew) {
                iterator.remove();
                continue;
            }
            // Tag matching runs only for items kept as new. Only a new wallpaper whose tag
            // contains themeRootPath can therefore be moved to the front below.
            if (!TextUtils.isEmpty(KKStoreTabHostActivity.themeRootPath)) {
                for (String tag : item.tags) {
                    if (tag.toLowerCase().contains(KKStoreTabHostActivity.themeRootPath.toLowerCase())) {
                        filter.add(item);
                        break;
                    }
                }
            }
        }
        // Promotion happens only with more than four matches. For example, six matches are
        // shuffled and cut to four, except when themeRootPath is "win11", where all six move.
        // Three matches leave the parsed order unchanged.
        if (filter.size() > 4) {
            Collections.shuffle(filter);
            if (!TextUtils.equals("win11", KKStoreTabHostActivity.themeRootPath)) {
                filter = filter.subList(0, 4);
            }
            List l = new ArrayList();
            for (int i = 0; i < filter.size(); i++) {
                l.add(((WallpaperItem) filter.get(i)).id);
            }
            // Walking backwards keeps the remaining indices valid while removing. Every item whose
            // id is among the promoted ones is removed, so duplicate ids are removed as well
            // before the promoted items are inserted at the front.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (l.contains(((WallpaperItem) items.get(i)).id)) {
                    items.remove(i);
                }
            }
            items.addAll(0, filter);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onCreate() {
        recyclerView = findViewById(R.id.wallpaper_item_rv);
        recyclerView.addItemDecoration(new LatestItemDecoration(this));
    }

    @Override
    public final void onDestroy() {
        needsReload = false;
        items.clear();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on an even position disables that cell and makes it non-clickable. Clicks on odd
        // positions do nothing.
        if (position % 2 == 0) {
            view.setClickable(false);
            view.setEnabled(false);
        }
    }

    @Override
    public final void onStart() {
        // needsReload starts true, so the first onStart loads and binds. Later onStart calls skip
        // the reload until update rebuilds the list directly.
        if (needsReload) {
            refreshItems();
            bindAdapter();
            needsReload = false;
        }
    }

    @Override
    public final void update() {
        refreshItems();
        bindAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
