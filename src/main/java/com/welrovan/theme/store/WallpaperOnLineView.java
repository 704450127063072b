/*
 * Shows a grid of online wallpapers inside a tab. onCreate must run before onStart, since it finds
 * the grid and makes this view its click listener. onStart fills the list from the store's JSON
 * and attaches a fresh adapter, but only while needsReload is set. update refills the list and
 * notifies the adapter, and tapping a cell opens the wallpaper-setting screen with that cell's
 * tag.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import aries.horoscope.launcher.R;

import gallery.WallpaperAdapter;
import data.WallpaperStore;

import java.util.ArrayList;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ArrayList wallpapers;
    private WallpaperAdapter adapter;
    /**
     * Starts true so the first onStart loads; it is cleared after loading and in onDestroy, so
     * later onStart calls skip the rebuild.
     */
    private boolean needsReload = true;
    private Context context;

    public WallpaperOnLineView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.play_wallpaper_online_view, this,
                true);
    }
    public WallpaperOnLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.play_wallpaper_online_view, this, true);
    }

    @Override
    public final void onStart() {
        if (needsReload) {
            loadWallpapers();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new WallpaperAdapter(context, wallpapers);
            gridView.setAdapter(adapter);
            needsReload = false;
        }
    }

    @Override
    public final void onStop() {
    }

    private void loadWallpapers() {
        // Clearing the existing list before each load keeps repeated loads from adding the same
        // entries twice.
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList();
        }

        String jsonContent = WallpaperStore.getWallpaperData();
        // A null or empty payload skips parsing and leaves the list empty.
        if (jsonContent != null && jsonContent.length() != 0) {
            wallpapers.addAll(WallpaperStore.parseWallpapers(jsonContent));
        }
    }

    @Override
    public final void onCreate() {
        gridView = findViewById(R.id.photo_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onDestroy() {
        needsReload = false;
        if (wallpapers != null) {
            wallpapers.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public final void update() {
        loadWallpapers();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent i = new Intent(getContext(), WallpaperSetActivity.class);
        // The tapped cell's tag travels as the "wallpaper_data" extra; a tag that isn't
        // Serializable makes this cast throw.
        i.putExtra("wallpaper_data", (java.io.Serializable)view.getTag());
        ((Activity) getContext()).startActivityForResult(i, 1);
    }
}
