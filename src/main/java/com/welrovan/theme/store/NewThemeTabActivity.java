package com.welrovan.theme.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.concurrent.FileUtils;
import app.jalraro.clock.SelectionClickListener;
import app.theme.messages.ThemeMessageHandler;
import app.theme.preview.ThemeGridAdapter;
import model.ThemeInfo;

/**
 * The store's themes narrowed by tags: the online themes of the store's config that carry every
 * selected tag, in a grid, or an empty view when none does. Downloaded themes are marked as such.
 */
public class NewThemeTabActivity extends AppCompatActivity {
    public final ArrayList<ThemeInfo> allThemes = new ArrayList<>();
    // the themes shown
    public final ArrayList<ThemeInfo> items = new ArrayList<>();
    public final ArrayList<String> selectedTags = new ArrayList<>();
    // the filter popup's tag groups; the config gives one group (each theme's tag_category), which
    // is offered as styles, the other groups stay empty
    public final ArrayList<String> styleTags = new ArrayList<>();
    public final ArrayList<String> shapeTags = new ArrayList<>();
    public final ArrayList<String> colorTags = new ArrayList<>();
    public final ArrayList<String> lifeTags = new ArrayList<>();
    // the tag picked in each group while the filter popup is open, as its index in the group
    public String selectedStyle;
    public String selectedShape;
    public String selectedColor;
    public String selectedLife;
    public ViewGroup rootView;
    // the popup's confirm (FilterClickListener) sees the four groups as colour, style, size and
    // type: the same lists in the order the popup hands them over, and its picks as ids
    public final ArrayList<String> selectedItems = selectedTags;
    public final ArrayList<String> colorNames = styleTags;
    public final ArrayList<String> styleNames = shapeTags;
    public final ArrayList<String> sizeNames = colorTags;
    public final ArrayList<String> typeNames = lifeTags;
    public String colorId;
    public String styleId;
    public String sizeId;
    public String typeId;
    public View contentView;
    public View emptyView;
    // the grid's adapter; themeAdapter is the same adapter under the name the receivers use
    public BaseAdapter adapter;
    public BaseAdapter themeAdapter;
    public ThemeMessageHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_theme_tab_activity);
        rootView = findViewById(R.id.new_theme_root);
        handler = new ThemeMessageHandler(this, 1);
        contentView = findViewById(R.id.new_theme_grid);
        emptyView = findViewById(R.id.new_theme_empty);
        adapter = themeAdapter = new ThemeGridAdapter(this, items);
        ((GridView) contentView).setAdapter(adapter);
        new Thread(() -> {
            ArrayList<ThemeInfo> loaded = loadThemes();
            runOnUiThread(() -> {
                allThemes.clear();
                allThemes.addAll(loaded);
                styleTags.clear();
                for (ThemeInfo theme : loaded) {
                    for (String tag : theme.tags) {
                        if (!styleTags.contains(tag)) {
                            styleTags.add(tag);
                        }
                    }
                }
                reloadThemeData();
                refreshThemeList();
            });
        }).start();
    }

    // the "themes" of the store's config, each with its name, tags, previews and zip
    private static ArrayList<ThemeInfo> loadThemes() {
        ArrayList<ThemeInfo> themes = new ArrayList<>();
        String config = ThemeConfigService.getThemeConfig();
        if (TextUtils.isEmpty(config)) {
            return themes;
        }
        try {
            JSONArray array = new JSONObject(config).optJSONArray("themes");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ThemeInfo theme = new ThemeInfo();
                theme.name = json.optString("theme_name");
                theme.themeId = json.optInt("theme_id");
                theme.likeNum = json.optInt("theme_like");
                theme.isPrime = json.optInt("prime_tag") == 1;
                JSONArray tags = json.optJSONArray("tag_category");
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    theme.tags.add(tags.getString(j));
                }
                JSONArray previews = json.optJSONArray("theme_preview");
                for (int j = 0; previews != null && j < previews.length(); j++) {
                    theme.previews.add(previews.getString(j));
                    theme.imageUrls.add(previews.getString(j));
                }
                theme.previewUrl = theme.previews.isEmpty() ? null : theme.previews.get(0);
                theme.downloadUrl = theme.zipUrl = json.optString("zip_url");
                theme.packageName = "com.welrovan.theme." + theme.name;
                theme.fileName = theme.name;
                theme.isOnline = theme.isStoreTheme = theme.downloadable = true;
                themes.add(theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themes;
    }

    /** Puts one tag per entry of tags into the popup's group layout, the selected index marked. */
    public void fillFilterLayout(ArrayList<String> tags, FlowLayout layout, String selected) {
        layout.removeAllViews();
        layout.selectedValue = selected;
        layout.selectionCleared = selected == null;
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = new TextView(this);
            tagView.setText(tags.get(i));
            tagView.setPadding(padding, padding / 2, padding, padding / 2);
            boolean picked = String.valueOf(i).equals(selected);
            tagView.setSelected(picked);
            tagView.setTextColor(getResources().getColor(picked ? R.color.new_theme_primary_color : R.color.theme_text_color));
            tagView.setOnClickListener(new SelectionClickListener(layout, i, 1));
            layout.addView(tagView);
        }
    }

    /** Marks each theme downloaded or not by whether its folder is on disk (after a download or an uninstall). */
    public void reloadThemeData() {
        for (ThemeInfo theme : allThemes) {
            theme.downloaded = FileUtils.themeRootPath != null
                    && new File(FileUtils.themeRootPath + theme.name).exists();
        }
    }

    /** Shows the themes that carry every selected tag; message 7 swaps the grid and the empty view. */
    public void refreshThemeList() {
        items.clear();
        for (ThemeInfo theme : allThemes) {
            if (theme.tags.containsAll(selectedTags)) {
                items.add(theme);
            }
        }
        handler.sendEmptyMessage(7);
    }
}
