/*
 * Shows the wallpapers of a single category, whose name arrives as the "wallpaper_data" extra.
 * onCreate reads the category before initToolbar, which uses it as the title, and before
 * loadWallpapers, which filters by it. The filtered list is then handed by reference to a
 * LatestWallpaperAdapter for the grid. Tapping a cell opens either the cropper or the set screen.
 * A receiver registered for the online-wallpaper action is unregistered in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import model.WallpaperItem;

import app.theme.fragment.ThemeActionReceiver;
import app.theme.fragment.WallpaperFragment;

import app.concurrent.FileUtils;

import app.wallpaper2.LatestWallpaperAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class WallpaperEachCategoryActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public final Handler handler = new Handler();
    /**
     * Holds WallpaperItem objects and is shared by reference with gridAdapter, so clearing it also
     * empties what the adapter reads.
     */
    public ArrayList wallpapers;
    public String category;
    public LatestWallpaperAdapter gridAdapter;
    public GridView photoGrid;
    public ProgressDialog progressDialog;
    public ThemeActionReceiver updateReceiver;
    public String storedData;

    /**
     * Rebuilds the list from FileUtils.getWallpaperData(). Null or empty data leaves an empty
     * list. Otherwise the list is replaced with a freshly parsed one, and items whose category
     * does not match are removed. The match ignores case, and only the requested category is
     * trimmed, so " Animal " matches "animal" but not " animal". category must be non-null
     * whenever data is present.
     */
    public final void loadWallpapers() {
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList();
        }
        storedData = null;
        storedData = FileUtils.getWallpaperData();
        if (storedData != null && storedData.length() != 0) {
            wallpapers = FileUtils.parseWallpapers(storedData);
            Iterator iter = wallpapers.iterator();
            //Filter wallpapers by category
            while (iter.hasNext()) {
                WallpaperItem wallpaperItem = (WallpaperItem) iter.next();
                //not matching
                if (!wallpaperItem.category.equalsIgnoreCase(category.trim())) {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        if (getMToolbar() != null) {
            getMToolbar().setTitle(category);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        {
            // FileUtils.prepare runs before super.onCreate, ahead of any toolbar or layout setup.
            FileUtils.prepare();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_each_category_activity);
        photoGrid = findViewById(R.id.photo_grid);
        // The toolbar title comes from category, so category must be read before initToolbar.
        category = (String) getIntent().getSerializableExtra("wallpaper_data");
        initToolbar();

        // The list must be loaded before the adapter is built, because the adapter keeps this
        // exact list object.
        loadWallpapers();

        photoGrid.setOnItemClickListener(this);
        // gridAdapter is null on a fresh create, so this only clears a previous adapter.
        if (gridAdapter != null) {
            gridAdapter.clear();
        }
        ArrayList items = wallpapers;
        LatestWallpaperAdapter latestAdapter = new LatestWallpaperAdapter();
        // The adapter's cache holds at most 22 entries.
        latestAdapter.cache = new LruCache<>(22);
        latestAdapter.items = items;
        int columns = getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Cells are square-ish, sized from the width minus 6px. For example, 1080 pixels and 3
        // columns give (1080 - 6) / 3 = 358 by integer division. The float multiply comes after
        // the division and does not change the result.
        latestAdapter.itemHeight = (int) ((FileUtils.screenWidth - 6) / columns * 1.0f);
        latestAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        gridAdapter = latestAdapter;
        photoGrid.setAdapter(latestAdapter);

        updateReceiver = new ThemeActionReceiver(this, 5);
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from the app itself.
        ContextCompat.registerReceiver(this, updateReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final int getToolbarBackgroundColor() {
        return 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK go straight to super. An OK result with null data is dropped
        // without calling super, and only an OK result with data reaches super.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Assumes onCreate completed, since both wallpapers and gridAdapter are first set there.
        wallpapers.clear();
        gridAdapter.clear();
        unregisterReceiver(updateReceiver);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent wallpaperSetActivity = new Intent();
        // The static WallpaperFragment.isWinnerLauncher flag chooses the crop screen over the
        // plain set screen. Either one receives the cell's tag as "wallpaper_data".
        wallpaperSetActivity.setClass(this, WallpaperFragment.isWinnerLauncher ? WallpaperCropperActivity.class : WallpaperSetActivity.class);
        wallpaperSetActivity.putExtra("wallpaper_data", (Serializable) view.getTag());
        startActivityForResult(wallpaperSetActivity, 1);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
