package com.welrovan.theme.store;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import app.theme.preview.ThemeGridAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.ThemeInfo;

/**
 * The store's "categories" page: the categories of the themes that the latest page loaded; a tap
 * on one shows its themes; update (and each new list of the latest page) shows the categories again.
 */
public class ThemeCategoryView extends TabView {
    public final LinkedHashMap<String, ArrayList<ThemeInfo>> categories = new LinkedHashMap<>();
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<ThemeInfo> shown = new ArrayList<>();
    public ListView categoryList;
    public GridView themeGrid;
    public ArrayAdapter<String> categoryAdapter;
    public ThemeGridAdapter themeAdapter;
    // where the themes come from: the latest page of the same store screen
    public ThemeLatestView source;

    public ThemeCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        Context context = getContext();
        categoryList = new ListView(context);
        categoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener((parent, view, position, id) -> showCategory(names.get(position)));
        themeGrid = new GridView(context);
        themeGrid.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_online));
        themeAdapter = new ThemeGridAdapter(context, shown);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setVisibility(GONE);
        addView(categoryList);
        addView(themeGrid);
        if (source != null && source.adapter != null) {
            // the categories follow each new list of the latest page
            source.adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    update();
                }
            });
        }
    }

    /** Groups the loaded themes by their categories and shows the list of categories. */
    @Override
    public void update() {
        categories.clear();
        if (source != null) {
            synchronized (source.themes) {
                for (ThemeInfo theme : source.themes) {
                    for (String category : theme.categories) {
                        ArrayList<ThemeInfo> list = categories.get(category);
                        if (list == null) {
                            categories.put(category, list = new ArrayList<>());
                        }
                        list.add(theme);
                    }
                }
            }
        }
        names.clear();
        names.addAll(categories.keySet());
        categoryAdapter.notifyDataSetChanged();
        themeGrid.setVisibility(GONE);
        categoryList.setVisibility(VISIBLE);
    }

    public void showCategory(String name) {
        shown.clear();
        if (categories.containsKey(name)) {
            shown.addAll(categories.get(name));
        }
        themeAdapter.notifyDataSetChanged();
        categoryList.setVisibility(GONE);
        themeGrid.setVisibility(VISIBLE);
    }
}
