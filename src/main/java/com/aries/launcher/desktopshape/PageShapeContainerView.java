/*
 * A RecyclerView offers a grid of page-shape previews and applies the tapped one to the
 * workspace's current page, with a way to undo those previews later. onFinishInflate builds the
 * shape list for whichever launcher flag is set. It then picks a grid layout, and outside the
 * vertical bar layout it measures a sample item to size the cells and the span count. The nested
 * Adapter binds the items and handles item clicks: before the first preview on a page it records
 * that page's theme style, screen id and star count in mPreviewSelectItems, then calls
 * updateLovePath. resetPreviewItem walks the workspace pages, restores recorded styles where a
 * page changed, and clears the map.
 */
package com.aries.launcher.desktopshape;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.CellLayout;
import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.aries.launcher.Workspace;
import com.aries.launcher.galaxy.GalaxyPage;
import com.aries.launcher.util.Themes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.concurrent.FileUtils;
import app.effects.PreviewResettable;

/**
 * 桌面特效
 */
public class PageShapeContainerView extends RecyclerView implements PreviewResettable {

    /**
     * Keyed by the workspace child index returned by getCurrentPage, and holds the page state from
     * before its first preview. Only the first click on a page writes an entry, so later previews
     * on the same page keep the original state. Both reset paths clear the map.
     */
    private final HashMap<Integer, Adapter.ResetPageInfo> mPreviewSelectItems = new HashMap<>();

    /**
     * Created in onFinishInflate and null before that; resetPreviewItem checks for null and falls
     * back to clearing the map itself.
     */
    private Adapter mAdapter;
    /**
     * Built in onFinishInflate; list order is the adapter position used by clicks and resets.
     * Every branch puts the "none" entry at index 0, and the later swaps never move index 0.
     */
    private ArrayList<PageShapeItem> mShapeItems;
    /**
     * Defaults to 2 rows for the horizontal grid; the measuring code in onFinishInflate may
     * replace it with the screen width divided by the item width.
     */
    private int spanCount = 2;
    /**
     * Cell size forced onto each bound item, but only when preSizeHeight is above 0. That only
     * happens in portrait, outside the vertical bar layout, when the items fit in under two screen
     * widths.
     */
    private int preSizeHeight, preSizeWidth;

    /**
     * One selectable shape: a title, a preview drawable, the count passed as the first argument to
     * updateLovePath, and the style key that is compared with GalaxyPage.getThemeStyle and with
     * the recorded ResetPageInfo.themeStyle.
     */
    static class PageShapeItem {
        final String shapeTitle;
        final int iconId;
        final int itemNum;
        final String themeStyle;

        PageShapeItem(String shapeTitle, int iconId, int itemNum, String themeStyle) {
            this.shapeTitle = shapeTitle;
            this.iconId = iconId;
            this.itemNum = itemNum;
            this.themeStyle = themeStyle;
        }
    }

    /**
     * Fills the list before creating the adapter, because getItemCount reads mShapeItems, and then
     * chooses the layout manager, whose span and orientation depend on the list size.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mShapeItems = new ArrayList<>();
        Resources resources = getResources();
        // The flags are tested in order, so if several are set the first matching branch wins; the
        // final else branch is the default list.
        if (Utilities.IS_LOVE_LAUNCHER) {
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.icon_shape_none),
                    R.drawable.ic_none,
                    8, "none"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_love_arrow),
                    R.drawable.path_preview_love_arrow,
                    0, "love_arrow"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_simple),
                    R.drawable.path_preview_love_simple,
                    8, "simple"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_love_rainbow),
                    R.drawable.path_preview_love_rainbow,
                    8, "love_rainbow"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_love),
                    R.drawable.path_preview_love_lux,
                    8, "lux"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_love_planet),
                    R.drawable.path_preview_love_planet,
                    3, "love_planet"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_color),
                    R.drawable.path_preview_love_color,
                    8, "color"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_love_stamp),
                    R.drawable.path_preview_love_stamp,
                    0, "love_stamp"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_business),
                    R.drawable.path_preview_love_biz,
                    8, "biz"));

            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_glitter_pink),
                    R.drawable.path_preview_love_1,
                    8, "love_1"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_ice_blue),
                    R.drawable.path_preview_love_2,
                    8, "love_2"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_christmas),
                    R.drawable.path_preview_love_4,
                    8, "love_4"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_paint),
                    R.drawable.path_preview_love_5,
                    11, "love_5"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_heart),
                    R.drawable.path_preview_love_3,
                    8, "love_3"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_neo_love),
                    R.drawable.path_preview_love_6,
                    10, "love_6"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_line),
                    R.drawable.path_preview_love_7,
                    9, "love_7"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_star_bright),
                    R.drawable.path_preview_love_8,
                    8, "love_8"));
            // Four entries share the same title string but differ in drawable and style key, so
            // they show the same label with different previews.
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_star_bright),
                    R.drawable.path_preview_love_9,
                    8, "love_9"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_star_bright),
                    R.drawable.path_preview_love_10,
                    8, "love_10"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_star_bright),
                    R.drawable.path_preview_love_11,
                    8, "love_11"));
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            //--start-- aries theme
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.icon_shape_none),
                    R.drawable.ic_none,
                    8, "none"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_chunv),
                    R.drawable.theme_xz_chunv_pre_low,
                    8, "chunv"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_circle),
                    R.drawable.theme_path_preview_circle,
                    8, "circle"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_tiancheng),
                    R.drawable.theme_xz_tiancheng_pre_low,
                    8, "tiancheng"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_baiyang),
                    R.drawable.theme_xz_baiyang_pre_low,
                    8, "baiyang"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_tianxie),
                    R.drawable.theme_xz_tianxie_pre_low,
                    8, "tianxie"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_jinniu),
                    R.drawable.theme_xz_jinniu_pre_low,
                    8, "jinniu"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_sheshou),
                    R.drawable.theme_xz_sheshou_pre_low,
                    11, "sheshou"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shuangzi),
                    R.drawable.theme_xz_shuangzi_pre_low,
                    8, "shuangzi"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_mojie),
                    R.drawable.theme_xz_mojie_pre_low,
                    10, "mojie"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_juxie),
                    R.drawable.theme_xz_juxie_pre_low,
                    8, "juxie"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shuiping),
                    R.drawable.theme_xz_shuiping_pre_low,
                    9, "shuiping"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shizi),
                    R.drawable.theme_xz_shizi_pre_low,
                    8, "shizi"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shuangyu),
                    R.drawable.theme_xz_shuangyu_pre_low,
                    9, "shuangyu"));
            //--end-- aries theme
        } else if (Utilities.IS_13_LAUNCHER) {
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.icon_shape_none),
                    R.drawable.ic_none,
                    8, "none"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_galaxy_colorful_15),
                    R.drawable.theme_path_preview_colorful15,
                    10, "colorful15"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_galaxy_beauty_15),
                    R.drawable.theme_path_preview_beauty15,
                    11, "beauty15"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_galaxy_lines_15),
                    R.drawable.theme_path_preview_lines15,
                    10, "lines15"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_galaxy_transistor_15),
                    R.drawable.theme_path_preview_transistor_15,
                    7, "transistor15"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_android_15),
                    R.drawable.theme_path_preview_android_15,
                    0, "android_15"));
        } else {
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.icon_shape_none),
                    R.drawable.ic_none,
                    8, "none"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_all_seeing),
                    R.drawable.theme_path_preview_all_seeing,
                    6, "all_seeing"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_star_chipping),
                    R.drawable.theme_path_preview_star_chipping,
                    9, "star_chipping"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.path_shape_tesseract),
                    R.drawable.theme_path_preview_tesseract,
                    6, "tesseract"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_baiyang),
                    R.drawable.theme_path_preview_baiyang,
                    0, "baiyang"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_circle),
                    R.drawable.theme_path_preview_circle,
                    8, "circle"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_jinniu),
                    R.drawable.theme_path_preview_jinniu,
                    0, "jinniu"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_default_2),
                    R.drawable.theme_path_preview_circle1,
                    0, "circle_two"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shuangzi),
                    R.drawable.theme_path_preview_shuangzi,
                    0, "shuangzi"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_default_3),
                    R.drawable.theme_path_preview_circle2,
                    0, "circle_three"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_juxie),
                    R.drawable.theme_path_preview_juxie,
                    0, "juxie"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_galaxy_moon),
                    R.drawable.theme_path_preview_moon,
                    0, "moon"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shizi),
                    R.drawable.theme_path_preview_shizi,
                    0, "shizi"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_chunv),
                    R.drawable.theme_path_preview_chunv,
                    0, "chunv"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_tiancheng),
                    R.drawable.theme_path_preview_tiancheng,
                    0, "tiancheng"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_tianxie),
                    R.drawable.theme_path_preview_tianxie,
                    0, "tianxie"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_sheshou),
                    R.drawable.theme_path_preview_sheshou,
                    0, "sheshou"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_mojie),
                    R.drawable.theme_path_preview_mojie,
                    0, "mojie"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shuiping),
                    R.drawable.theme_path_preview_shuiping,
                    0, "shuiping"));
            mShapeItems.add(new PageShapeItem(resources.getString(R.string.theme_xz_shuangyu),
                    R.drawable.theme_path_preview_shuangyu,
                    0, "shuangyu"));
        }

        Context context = getContext();
        mAdapter = new Adapter(this, context);
        // The launcher is needed here only for its device profile, which decides the grid shape
        // below.
        Launcher mLauncher = Launcher.getLauncher(getContext());

        setAdapter(mAdapter);
        // In the vertical bar layout the grid scrolls vertically with 5 columns and nothing is
        // measured, so preSizeHeight stays 0 and items keep their layout-file sizes.
        if (mLauncher.mDeviceProfile.isVerticalBarLayout()) {
            setLayoutManager(new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false));
        } else {
            // Provisional manager; the measuring branch below always replaces it at the end with
            // the final span and orientation.
            setLayoutManager(new GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false));

            //自适应最小高度 加宽
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Measure the width and height via a dummy view
            View dummyView = LayoutInflater.from(getContext()).inflate(R.layout.page_shape_item, this, false);
            // A ViewHolder is built around a detached sample view only so it can be measured at up
            // to the full screen size; it also sets the adapter as that view's click listener,
            // which has no effect because the view is never shown.
            View page = new ViewHolder(mAdapter, dummyView).itemView;
            page.measure(
                    View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
            );
            preSizeWidth = page.getMeasuredWidth();
            int orientation = RecyclerView.VERTICAL;
            // Tests whether all items in one row would take less than two screen widths. For
            // example, 20 items at 100px on a 1080px screen gives 2000 < 2160, so spanCount
            // becomes 10 and the grid scrolls vertically in two rows. At 120px each, 2400 ≥ 2160,
            // so it scrolls horizontally with 2 rows.
            if (mShapeItems.size() * preSizeWidth < metrics.widthPixels * 2) {
                spanCount = metrics.widthPixels / preSizeWidth;
                if (!mLauncher.mDeviceProfile.isLandscape) {
                    // Two rows split the overview effect pane below its title. For example, a
                    // 700px pane with a 100px title gives cells 300px tall; the width stays the
                    // measured one.
                    preSizeHeight = (mLauncher.mDeviceProfile.getOverViewEffectHeight()
                            - resources.getDimensionPixelSize(R.dimen.overview_pane_title_height)) / 2;

                    //预览效果 拼接方式调换
                    if (mShapeItems.size() > 6) {
                        // Reorders the first seven entries into a0, a2, a4, a6, a1, a5, a3, so
                        // that a vertical grid with wide rows shows them in a different order.
                        // Index 0 is untouched, and since clicks and resets look items up by their
                        // new index, their behaviour follows the new order.
                        Collections.swap(mShapeItems, 1, 2);
                        Collections.swap(mShapeItems, 2, 4);
                        Collections.swap(mShapeItems, 3, 6);
                    }

                } else {
                    // In landscape, both sizes are zeroed so onBindViewHolder leaves the layout
                    // params alone, and the items form a single horizontal row.
                    preSizeWidth = preSizeHeight = 0;
                    spanCount = 1;
                    orientation = RecyclerView.HORIZONTAL;
                }
            } else {
                // Too many items for two screen widths: the grid scrolls horizontally with
                // spanCount rows, which is the default 2 here.
                orientation = RecyclerView.HORIZONTAL;
            }
            setLayoutManager(new GridLayoutManager(context, spanCount,
                    orientation, false));
        }
    }

    /**
     * Delegates to the adapter once it exists. Before inflation has finished there is nothing to
     * restore, so it just drops any recorded state and reports true.
     */
    @Override
    public boolean resetPreviewItem() {
        if (mAdapter != null) {
            return mAdapter.resetPreviewItem();
        } else {
            mPreviewSelectItems.clear();
            return true;
        }
    }

    /**
     * Reads the container's list, cell sizes and preview map directly. The same instance is the
     * click listener for every item view, and it finds the clicked item through the position
     * stored in the view's tag.
     */
    private static class Adapter extends RecyclerView.Adapter<ViewHolder> implements OnClickListener {
        private final Context mContext;
        private final Launcher mLauncher;
        final PageShapeContainerView container;

        public Adapter(PageShapeContainerView container, Context context) {
            this.container = container;
            this.mContext = context;
            this.mLauncher = Launcher.getLauncher(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.page_shape_item, parent, false);

            return new ViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The existing params object is changed in place and only when a cell size was
            // computed; otherwise the XML sizes from page_shape_item are used.
            if (container.preSizeHeight > 0) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = container.preSizeWidth;
                layoutParams.height = container.preSizeHeight;
            }
            ViewHolder.getIvItem(holder).setImageResource(container.mShapeItems.get(position).iconId);
            ViewHolder.getTvItem(holder).setText(container.mShapeItems.get(position).shapeTitle);
            // The position is stored on the clickable fl_item view at every bind, so a recycled
            // view always reports its current position to onClick.
            ViewHolder.getItem(holder).setTag(position);
        }

        @Override
        public int getItemCount() {
            return container.mShapeItems.size();
        }

        @Override
        public void onClick(View v) {
            // Only the fl_item view is registered with this listener, and this check keeps any
            // other view id from being handled.
            if (v.getId() == R.id.fl_item) {
                int position = (int) v.getTag();
                PageShapeItem shapeItem = container.mShapeItems.get(position);
                Workspace workspace = mLauncher.getWorkspace();
                if (workspace != null) {
                    int cuPage = workspace.getCurrentPage();
                    // The current page index also serves as the key into mPreviewSelectItems,
                    // matching the child index loop in resetPreviewItem.
                    CellLayout targetPage = (CellLayout) workspace.getChildAt(cuPage);
                    GalaxyPage galaxyPage = targetPage.getGalaxyPage();
                    if (galaxyPage != null) {
                        String lastThemeStyle = galaxyPage.getThemeStyle();
                        // Remember the page's original shape so the preview can be undone
                        if (container.mPreviewSelectItems.get(cuPage) == null) {
                            // The state is taken before updateLovePath changes the page, so
                            // resetPreviewItem can compare against the pre-preview style and use
                            // the screen id and star count for its special cases.
                            ResetPageInfo resetPageInfo = new ResetPageInfo();
                            resetPageInfo.screenId = galaxyPage.getScreenId();
                            resetPageInfo.themeStyle = lastThemeStyle;
                            resetPageInfo.allStarSize = galaxyPage.allStar.size();
                            container.mPreviewSelectItems.put(cuPage, resetPageInfo);
                        }

                        // The last argument is false only for position 0, the "none" entry, and
                        // true for every other shape.
                        galaxyPage.updateLovePath(shapeItem.itemNum,
                                shapeItem.themeStyle, position != 0);

                        // Applying a preview is allowed for everyone; for non-prime users this
                        // only raises FileUtils.showPrimeDialog.
                        if (!Themes.isPrimeUser(mLauncher)) {
                            FileUtils.showPrimeDialog = true;
                        }
                    }
                }
            }
        }

        /**
         * For each page index with a record and a GalaxyPage, the page is restored only if its
         * current style is not "none" and differs from the recorded one. A page previewed to
         * "none", or left unchanged, is not touched. The method returns true if any page matched a
         * list entry, and the map is cleared in every case.
         */
        public boolean resetPreviewItem() {
            boolean res = false;

            Workspace workspace = mLauncher.getWorkspace();
            if (workspace != null) {
                for (int i = 0; i < workspace.getChildCount(); i++) {
                    if (container.mPreviewSelectItems.get(i) != null &&
                            workspace.getChildAt(i) instanceof CellLayout &&
                            ((CellLayout) workspace.getChildAt(i)).getGalaxyPage() != null) {
                        GalaxyPage galaxyPage = ((CellLayout) workspace.getChildAt(i)).getGalaxyPage();
                        if (!TextUtils.equals("none", galaxyPage.getThemeStyle())
                                && !TextUtils.equals(galaxyPage.getThemeStyle(),
                                container.mPreviewSelectItems.get(i).themeStyle)) {
                            // Restore the shape the page had before it was previewed
                            try {
                                // The recorded style is searched for in the current list. If it is
                                // not there, nothing is reapplied for that page and res stays
                                // false for it.
                                for (int index = 0; index < container.mShapeItems.size(); index++) {
                                    PageShapeItem shapeItem = container.mShapeItems.get(index);
                                    ResetPageInfo resetPageInfo = container.mPreviewSelectItems.get(i);
                                    if (TextUtils.equals(shapeItem.themeStyle, resetPageInfo.themeStyle)) {
                                        int allStarSize = resetPageInfo.allStarSize;
                                        String themeStyle = resetPageInfo.themeStyle;
                                        long screenId = resetPageInfo.screenId;
                                        // Special cases cover a page recorded as "none" that still
                                        // has stars. On screen 0 with more than 4 stars it gets
                                        // "circle", and on screen 1 or 2 with any stars it gets
                                        // "circle_two" or "circle_three". For example, screen 0
                                        // with 6 stars gets "circle"; with 3 stars it falls
                                        // through and the "none" entry at index 0 is reapplied
                                        // with false.
                                        if (Utilities.IS_NEW_STYLE_LAUNCHER && screenId < 3) {
                                            if (TextUtils.equals(themeStyle, "none")
                                                    && screenId == 0 && allStarSize > 4) {
                                                galaxyPage.updateLovePath(0, "circle", true);
                                            } else if (TextUtils.equals(themeStyle, "none")
                                                    && screenId == 1 && allStarSize > 0) {
                                                galaxyPage.updateLovePath(0, "circle_two", true);
                                            } else if (TextUtils.equals(themeStyle, "none")
                                                    && screenId == 2 && allStarSize > 0) {
                                                galaxyPage.updateLovePath(0, "circle_three", true);
                                            } else {
                                                galaxyPage.updateLovePath(shapeItem.itemNum,
                                                        shapeItem.themeStyle, index != 0);
                                            }
                                        } else if (Utilities.IS_ARIES_LAUNCHER &&
                                                TextUtils.equals(themeStyle, "none") &&
                                                screenId == 0 && allStarSize > 4) {
                                            galaxyPage.updateLovePath(0, "circle", true);
                                        } else {
                                            galaxyPage.updateLovePath(shapeItem.itemNum,
                                                    shapeItem.themeStyle, index != 0);
                                        }
                                        res = true;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            // Cleared even when the workspace is null, so the next preview session records fresh
            // pre-preview state for every page.
            container.mPreviewSelectItems.clear();

            return res;
        }

        /**
         * Snapshot of one page before its first preview: its screen id, its theme style, and the
         * size of GalaxyPage.allStar, which drives the circle restore cases.
         */
        final static class ResetPageInfo {
            long screenId;
            String themeStyle;
            int allStarSize;
        }

    }

    /**
     * Looks up the image, title and clickable frame once per inflated view and registers the
     * adapter as the frame's click listener. The static getters give the adapter access to the
     * private fields.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivItem;
        private final TextView tvItem;
        private final View item;

        public ViewHolder(@NonNull Adapter adapter, View view) {
            super(view);
            ivItem = view.findViewById(R.id.iv_item);
            item = view.findViewById(R.id.fl_item);
            tvItem = view.findViewById(R.id.tv_item);
            item.setOnClickListener(adapter);
        }

        static ImageView getIvItem(ViewHolder holder) {
            return holder.ivItem;
        }

        static TextView getTvItem(ViewHolder holder) {
            return holder.tvItem;
        }

        static View getItem(ViewHolder holder) {
            return holder.item;
        }
    }

    /**
     * The shape list and adapter are not built here; they stay null until onFinishInflate runs
     * after inflation from layout XML.
     */
    public PageShapeContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes the style attribute through to RecyclerView unchanged; the two-argument constructor
     * calls this one with 0.
     */
    public PageShapeContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
