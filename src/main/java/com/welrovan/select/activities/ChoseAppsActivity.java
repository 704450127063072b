/*
 * Shows a picker list of apps with a letter ruler beside it. Intent extras set the title, the
 * preselected apps, a selection cap and a click position. onCreate builds the list in a fixed
 * order: copy the shared entry list, sort it, apply the package filter, move preselected entries
 * to the front, and fill letterIndex and the ruler's letters. Only then does it attach the
 * adapter, the layout manager and a scroll listener. RulerView reads letterIndex and recyclerView
 * straight from this activity to jump the list when a letter is touched.
 */
package com.welrovan.select.activities;

import app.click.ClickHandler;
import app.click.ClickHandler2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.animation.ParticleComparator;

import com.welrovan.select.view.RulerView;

import app.pinyin.PinyinRegistry;
import app.pinyin.ConverterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import ui.ChoseAppsAdapter;
import ui.LetterScrollListener;
import selection.LetterSelectListener;

public class ChoseAppsActivity extends BaseCompatActivity implements LetterSelectListener {
    public RecyclerView recyclerView;
    public RulerView rulerView;
    public LinearLayout buttonLayout;
    public String title;

    /**
     * Working copy of the shared entries, filled in initAppList and released in onDestroy.
     */
    public ArrayList appList;
    public ArrayList selectedApps;

    // 字母索引
    public final HashMap<String, Integer> letterIndex = new HashMap<>();

    // 常量定义
    private static final String INTENT_EXTRA_ACTIVITY_TITLE   = "extra_activity_title";
    /**
     * A caller must put its values under these exact strings; an int extra that is left out keeps
     * the field's default below, and a missing title or selection list stays null.
     */
    private static final String INTENT_EXTRA_SELECTED_APPS    = "extra_selected_apps";
    private static final String INTENT_EXTRA_MAX_SELECT       = "extra_max_select";
    private static final String INTENT_EXTRA_FILTER_PACKAGES  = "extra_filter_pkgs";
    private static final String INTENT_EXTRA_CLICK_POSITION   = "extra_click_position";

    /**
     * Stays -1 when the caller sends no click position, while maxSelect defaults to no practical
     * limit.
     */
    public int clickPosition = -1;
    public int maxSelect = Integer.MAX_VALUE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lib_applist_activity);

        Intent intent = this.getIntent();
        // Without an intent, every field keeps its default.
        if (intent != null) {
            this.selectedApps = intent.getParcelableArrayListExtra(INTENT_EXTRA_SELECTED_APPS);
            this.title = intent.getStringExtra(INTENT_EXTRA_ACTIVITY_TITLE);
            this.maxSelect = intent.getIntExtra(INTENT_EXTRA_MAX_SELECT, this.maxSelect);
            this.clickPosition = intent.getIntExtra(INTENT_EXTRA_CLICK_POSITION, -1);
        }

        this.recyclerView = this.findViewById(R.id.rv);
        this.buttonLayout = this.findViewById(R.id.button_layout);
        this.rulerView = this.findViewById(R.id.ruler_view);
        // RulerView casts this listener back to ChoseAppsActivity to reach letterIndex and
        // recyclerView, so the field has to point at this activity.
        this.rulerView.listener = this;
        if (this.title != null) {
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.title);
            }
        }

        this.buttonLayout.setVisibility(View.VISIBLE);
        ((Button) this.findViewById(R.id.done)).setOnClickListener(new ClickHandler(this, 12));
        ((Button) this.findViewById(R.id.cancel)).setOnClickListener(new ClickHandler2(this, 6));

        // 初始化应用列表
        initAppList();

        // 排序应用列表
        sortAppList();

        // 处理过滤包名
        processFilterPackages();

        // 已选应用置顶
        ArrayList selectedList = moveSelectedToTop();

        // 设置字母索引
        setupLetterIndex(selectedList);

        // Attached only after the list and the letter index have been built above.
        this.recyclerView.setAdapter(new ChoseAppsAdapter(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 添加滚动监听
        this.recyclerView.addOnScrollListener(new LetterScrollListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the copy ends this activity's hold on the entries; the shared PinyinRegistry
        // list is not touched because appList is a clone of it.
        this.appList.clear();
        this.appList = null;
    }

    private void initAppList() {
        // Fills the list only once. The shared list is cloned under its own lock so another thread
        // can't change it mid-copy, and later structural edits to appList don't reach the shared
        // list.
        if (this.appList == null) {
            ArrayList entries = PinyinRegistry.entries;
            synchronized(entries) {
                this.appList = (ArrayList) entries.clone();
            }
        }
    }

    private void processFilterPackages() {
        Intent intent = this.getIntent();
        String filterPackages = intent.getStringExtra(INTENT_EXTRA_FILTER_PACKAGES);
        if (!TextUtils.isEmpty(filterPackages)) {
            ArrayList filtered = new ArrayList();
            Iterator iterator = this.appList.iterator();
            if (iterator.hasNext()) {
                android.support.v4.media.SharedHelpers.checkNotNull(iterator.next());
                throw null;
            }
            this.appList.removeAll(filtered);
        }
    }

    private void sortAppList() {
        // Runs before moveSelectedToTop, so the entries left behind keep this sorted order.
        Collections.sort(this.appList, new ParticleComparator(2));
    }

    private ArrayList moveSelectedToTop() {
        ArrayList selected = new ArrayList();
        Iterator iterator = this.appList.iterator();
        if (iterator.hasNext()) {
            android.support.v4.media.SharedHelpers.checkNotNull(iterator.next());
            throw null;
        }
        // removeAll followed by addAll(0, …) puts the selected entries first, in the order they
        // were found, and leaves the rest in sorted order; for example [a, b, c] with b selected
        // becomes [b, a, c].
        this.appList.removeAll(selected);
        this.appList.addAll(0, selected);
        return selected;
    }

    private void setupLetterIndex(ArrayList selected) {
        ArrayList sectionLetters = new ArrayList();
        // Key "1" is the top cell of the ruler, which is drawn as an icon; it maps to position 0,
        // the start of the preselected block.
        this.letterIndex.clear();
        this.letterIndex.put("1", 0);
        int selectedCount = selected.size();
        if (selectedCount < this.appList.size()) {
            ConverterManager.getInstance();
            android.support.v4.media.SharedHelpers.checkNotNull(this.appList.get(selectedCount));
            throw null;
        } else {
            // Reached when every entry is preselected or the list is empty; sectionLetters is
            // still empty here, so the ruler gets only the "1" cell.
            StringBuilder builder = new StringBuilder("1");

            for(int index = 0; index < sectionLetters.size(); ++index) {
                builder.append((String)sectionLetters.get(index));
            }

            RulerView ruler = this.rulerView;
            ruler.letters = builder.toString();
            // Resetting the alpha and setting the selection range to -1 means no cell is
            // highlighted.
            ruler.paint.setAlpha(100);
            ruler.selectedStart = -1;
            ruler.selectedEnd = -1;
            ruler.letters = new String(new StringBuilder().append(ruler.letters));
            // Uses the same spacing math as RulerView.onSizeChanged. In onCreate the view has not
            // been laid out yet, so its height is 0 and the gap falls to 0 here; onSizeChanged
            // recomputes it once the view is sized.
            ruler.contentHeight = ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom();
            ruler.totalHeight = ruler.letters.length() * ruler.fontSize;
            if (ruler.totalHeight < ruler.contentHeight && ruler.letters.length() > 0) {
                ruler.cellGap = (ruler.contentHeight - ruler.totalHeight) / ruler.letters.length();
                ruler.totalHeight = ruler.contentHeight;
            } else {
                ruler.cellGap = 0.0f;
            }
            ruler.invalidate();
        }
    }
}
