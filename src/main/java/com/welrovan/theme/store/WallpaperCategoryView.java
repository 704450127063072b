/*
 * Lays out a grid of fixed wallpaper categories inside a tab and opens a per-category screen when
 * one is tapped. The layout is inflated in the constructor, but the grid and its CategoryAdapter
 * are built only in onCreate. Until onCreate runs, adapter is null and update does nothing. A tap
 * passes the tapped cell's tag to WallpaperEachCategoryActivity under "wallpaper_data". That
 * activity reads the value back as the category String that filters its list.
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

import java.io.Serializable;

import app.concurrent.FileUtils;

import app.wallpaper2.CategoryAdapter;

public class WallpaperCategoryView extends TabView implements AdapterView.OnItemClickListener {

    public CategoryAdapter adapter;
    public GridView categoryGrid;
    /**
     * The constructor casts the context to Activity, so inflating this view from any other kind of
     * context throws ClassCastException.
     */
    public final Activity activity;

    public WallpaperCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        // Inflating with attachToRoot true puts category_grid under this view, which is what lets
        // findViewById in onCreate find it.
        LayoutInflater.from(activity).inflate(R.layout.wallpaper_category_view, this, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperEachCategoryActivity.class);
        // The cell's tag must implement Serializable or this cast throws. The receiving activity
        // casts the extra to String and uses it as the category name.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

    @Override
    public final void onCreate() {
        categoryGrid = findViewById(R.id.category_grid);
        categoryGrid.setOnItemClickListener(this);
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        // The nineteen drawables pair with the names array by position, so adding or reordering a
        // category means changing both this list and the string array in the same order.
        categoryAdapter.pictures = new int[]{R.drawable.wallpaper_categories_scenery, R.drawable.wallpaper_categories_animal,
                R.drawable.wallpaper_categories_plants, R.drawable.wallpaper_categories_people, R.drawable.wallpaper_categories_still_life,
                R.drawable.wallpaper_categories_sports, R.drawable.wallpaper_categories_city, R.drawable.wallpaper_categories_galaxies,
                R.drawable.wallpaper_categories_food, R.drawable.wallpaper_categories_dreamworld, R.drawable.wallpaper_categories_cartoon,
                R.drawable.wallpaper_categories_love, R.drawable.wallpaper_categories_arts, R.drawable.wallpaper_categories_simplicity,
                R.drawable.wallpaper_categories_car, R.drawable.wallpaper_categories_technology, R.drawable.wallpaper_categories_festival,
                R.drawable.wallpaper_categories_solid_color, R.drawable.wallpaper_categories_others};
        // This empty array is replaced a few lines below by the string resource, which is the
        // array the adapter actually sees.
        categoryAdapter.names = new String[19];
        Context context = activity;
        categoryAdapter.context = context;
        categoryAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int columns = context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
        // Each cell's share of the width after columns + 1 gaps, made about 3% taller than wide.
        // For example, a screen width of 1080, 3 columns and 10px spacing give (1080 - 40) / 3 =
        // 346 by integer division, then 346 * 1.03 = 356.38, truncated to 356. The columns
        // resource must be positive.
        categoryAdapter.itemHeight = (int) ((FileUtils.screenWidth - (columns + 1) * spacing) / columns * 1.03f);
        categoryAdapter.names = context.getResources().getStringArray(R.array.wallpaper_categories_name);
        adapter = categoryAdapter;
        categoryGrid.setAdapter(categoryAdapter);
    }

    @Override
    public final void update() {
        // The adapter is null when update is called before onCreate.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
