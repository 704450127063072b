package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import aries.horoscope.launcher.R;

import app.click.TaskCallback;
import app.click.TaskRunnable;
import app.theme.preview.ThemeGridAdapter;

import java.util.ArrayList;

import model.ThemeInfo;

/**
 * The store's "latest" page: a grid of the online themes of the store's config
 * (ThemeConfigService), in the order the sort setting (theme_latest_sort) gives.
 */
public class ThemeLatestView extends TabView {
    // the loader (TaskRunnable) reads the package name and preferences through this context
    public final Context context;
    public final ArrayList<ThemeInfo> themes = new ArrayList<>();
    // the next position the loader gives a theme
    public int themeIndex;
    public GridView gridView;
    public ThemeGridAdapter adapter;

    public ThemeLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onCreate() {
        gridView = new GridView(context);
        gridView.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_online));
        adapter = new ThemeGridAdapter(context, themes);
        gridView.setAdapter(adapter);
        addView(gridView);
        update();
    }

    /**
     * Reads the config's themes off the main thread (TaskRunnable), then hands the list to the
     * callback, which puts it in themes and has the grid redrawn (notifyThemesChanged).
     */
    @Override
    public void update() {
        themeIndex = 0;
        ArrayList<ThemeInfo> loaded = new ArrayList<>();
        Runnable load = new TaskRunnable(loaded, 6, this, false);
        new Thread(new TaskRunnable(5, new TaskCallback(1, this, loaded), load)).start();
    }

    public void notifyThemesChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
