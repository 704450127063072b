/*
 * Shows the app drawer as horizontally paged grids of app icons, with rows of suggested apps
 * placed ahead of the list on page 0. The app list comes in through setApps, addApps and
 * removeApps. filterApps copies and sorts it into mFilteredApps, and updatePageCounts turns its
 * size plus the padded suggestion count into mNumAppsPages. syncPages builds one
 * AppsCustomizeCellLayout per page, pooling the old pages' icon views, and syncAppsPageItems fills
 * a page's cells, mapping page numbers to children through the reversed indexToPage. The first
 * measure with a non-empty list marks the data ready and builds the pages, and that measure reads
 * mLauncher, so setup must run before it.
 */
package com.aries.launcher.allapps.horizontal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.PagedView;
import com.aries.launcher.ShortcutAndWidgetContainer;
import com.aries.launcher.SuggestAppInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.Workspace;
import com.aries.launcher.allapps.AllAppsContainerView;
import com.aries.launcher.allapps.AlphabeticalAppsList;
import com.aries.launcher.allapps.AppInfoComparator;
import com.aries.launcher.dragndrop.DragController.DragListener;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.effect.EffectManager;
import com.aries.launcher.effect.IEffect;
import com.aries.launcher.fontdata.UserFonts;
import com.aries.launcher.pageindicators.PageIndicatorDots;
import com.aries.launcher.pageindicators.PageIndicatorDots2;
import com.aries.launcher.userevent.nano.LauncherLogProto$Target;
import com.aries.launcher.views.RulerView;

import app.pinyin.ConverterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.helper.AppUtils;

import app.concurrent.FileUtils;

public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, DragSource, DropTarget,
        DragListener {

    /**
     * Grid size shared through static fields by every instance. The constructor seeds them from
     * the device profile's all-apps column count, with rows one fewer in landscape.
     * syncAppsPageItems overwrites them with mCellCountX and mCellCountY each time it fills a
     * page, so their value depends on which of the two ran last.
     */
    public static int ALLAPPS_PAGE_COUNTX;
    public static int ALLAPPS_PAGE_COUNTY;


    protected CellLayout mContent;
    private DeviceProfile mGrid;
    /**
     * Page size inside the padding, captured on the first data-ready measure; syncPages measures
     * each new page with these as AT_MOST limits, and both stay 0 until that measure.
     */
    private int mContentWidth;
    private int mContentHeight;

    /**
     * Columns and rows of each page, read from the drawer grid preference in onFinishInflate and
     * again on the first data-ready measure; their product is the cells-per-page figure behind
     * every page and index calculation.
     */
    protected int mCellCountX;
    protected int mCellCountY;


    /**
     * Row count from the device profile: the all-apps column count, minus one in landscape.
     */
    private int mMaxCountY;
    private AppsCustomizePagedView$OnClickPageIndicatorListener mPageIndicatorListener = null;
    private final LayoutInflater mLayoutInflater;
    private final AppsCustomizePagedView$ContentType mContentType = AppsCustomizePagedView$ContentType.Applications;

    private AppsCustomizePagedView$SortMode mSortMode = AppsCustomizePagedView$SortMode.Title;
    private final int mSaveInstanceStateItemIndex = -1;


    /**
     * Full app list kept in name order. addApps relies on that order for its binary search, and
     * setApps stores the caller's list object itself.
     */
    private ArrayList<AppInfo> mApps;
    /**
     * Display order: a copy of mApps re-sorted by mSortMode in filterApps; page counts and cell
     * positions all index into this list.
     */
    private ArrayList<AppInfo> mFilteredApps;


    /**
     * Filled by filterApps from the protected-components secure setting: the parsed component
     * names and their package names, in matching order.
     */
    private ArrayList<String> mProtectedPackages;
    private ArrayList<ComponentName> mProtectedApps;

    private Launcher mLauncher;
    /**
     * Number of pages, ceil((apps + padded suggestions) / cells per page), set by updatePageCounts
     * and used by syncPages and the page description.
     */
    private int mNumAppsPages;

    /**
     * Page-scroll effect, set only in 3D builds by init; while it is null, screenScrolled only
     * manages hardware layers.
     */
    private IEffect mEffect;

    /**
     * Fixed at NORMAL, so onTouch always returns false and never consumes icon touches.
     */
    private final AppsCustomizePagedView$State mState = AppsCustomizePagedView$State.NORMAL;

    /**
     * Icon containers of the pages, rebuilt at the end of syncPages so that entry i belongs to
     * getPageAt(i); cleanActive and jumpToPositionForLetterInApps walk them to set or clear the
     * highlight.
     */
    private final ArrayList<ShortcutAndWidgetContainer> mShortcutAndWidgetContainers =
            new ArrayList<ShortcutAndWidgetContainer>();
    /**
     * Adjusted list position last highlighted by jumpToPositionForLetterInApps; -1 means none, so
     * the next jump always applies.
     */
    private int lastActivePosition = -1;
    /**
     * Number of suggestions before padding, recorded by updateSuggestAppInfos; the letter jump
     * uses it to step over the padding cells.
     */
    private int mPredictedAppSize = 0;
    /**
     * Pool of icon views collected from the old pages in syncPages; syncAppsPageItems takes from
     * its end before inflating new ones.
     */
    private final ArrayList<BubbleTextView> mCacheBubbleTextView = new ArrayList<>();
    private View.OnLongClickListener mIconLongClickListener;


    /**
     * Drawer background style read from preferences; the values Light and Black select the
     * indicator colors.
     */
    String drawerColorStyle;

    /**
     * Drags that start in the drawer offer the app-info target, but neither the delete nor the
     * to-desktop target.
     */
    @Override
    public final boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public final float getIntrinsicIconScaleFactor() {
        LauncherAppState app = LauncherAppState.getInstance(getContext());
        DeviceProfile grid = app.getInvariantDeviceProfile().getDeviceProfile(getContext());
        // Ratio of drawer icon size to workspace icon size; for example, 48 px drawer icons
        // against 60 px workspace icons give 0.8.
        return (float) grid.allAppsIconSizePx / grid.iconSizePx;
    }

    @Override
    public final boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public final boolean supportsToDesktopDropTarget() {
        return false;
    }

    @Override
    public final void onDragEnd() {

    }

    @Override
    public final void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto$Target target,
            LauncherLogProto$Target targetParent) {

    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentIsRefreshable = true;
        mLayoutInflater = LayoutInflater.from(context);
        PackageManager packageManager = context.getPackageManager();

        mApps = new ArrayList<AppInfo>();
        mFilteredApps = new ArrayList<AppInfo>();

        LauncherAppState ai = LauncherAppState.getInstance(context);
        Canvas c = new Canvas();
        setEnableLooper(true);

        LauncherAppState app = LauncherAppState.getInstance(context);
        DeviceProfile deviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(context);

        // Only an AUTO setting is raised to YES, so an explicit choice from the layout is kept.
        if (getImportantForAccessibility() ==
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        Resources resources = getResources();
        // Rows start equal to the column count, one fewer in landscape. For example, 5 columns
        // give 5 rows in portrait and 4 in landscape, and the statics hold the same values until
        // the first page fill.
        mMaxCountY = deviceProfile.allAppsNumCols;
        ALLAPPS_PAGE_COUNTX = deviceProfile.allAppsNumCols;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMaxCountY = deviceProfile.allAppsNumCols - 1;
        }
        ALLAPPS_PAGE_COUNTY = mMaxCountY;

    }

    @Override
    public final void init() {
        super.init();
        Context context = getContext();
        float p = context.getResources().getInteger(R.integer.config_workspaceOverviewShrinkPercentage) / 100.0f;
        // In 3D builds a fixed effect index is chosen and its effect fetched; other builds leave
        // mEffect null.
        if (Utilities.IS_3D_LAUNCHER || Utilities.IS_3D_EFFECT_LAUNCHER) {
            mEffectIndex = 13;
            mEffect = EffectManager.getInstance().getEffect(mEffectIndex);
        }
    }

    /**
     * Set the page indicator so that we can sync this view's bounds with it.
     */
    public final void setParentView(View parent) {
        // The indicator is looked up in the parent, not in this view. onScrollChanged calls it
        // without a null check, so the parent must contain it before scrolling starts.
        mPageIndicator = parent.findViewById(R.id.apps_customize_page_indicator);

        // Only in note builds does a tap on the indicator reach onClick, which forwards it to the
        // page-indicator listener.
        if (Utilities.IS_NOTE_LAUNCHER) {
            mPageIndicator.setOnClickListener(this);
        }
        initParentViews(parent);
        drawerColorStyle = FileUtils.getDrawerBgColorStyle(getContext());

        // For dot indicators, Light and Black get the search text color as the active color and
        // other styles get white; the light inactive color is used only for Light. The other
        // indicator type is recolored here only for Light, while updateIndicator also covers the
        // remaining styles.
        if (mPageIndicator != null) {
            if (mPageIndicator instanceof PageIndicatorDots) {
                if (TextUtils.equals("Light", drawerColorStyle) || TextUtils.equals("Black", drawerColorStyle)) {
                    ((PageIndicatorDots) mPageIndicator).setActiveColor(getResources().getColor(R.color.all_apps_search_text));
                } else {
                    ((PageIndicatorDots) mPageIndicator).setActiveColor(Color.WHITE);
                }
                if (TextUtils.equals("Light", drawerColorStyle)) {
                    ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_light));
                } else {
                    ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_dark));
                }
            } else {
                if (TextUtils.equals("Light", drawerColorStyle)) {
                    ((PageIndicatorDots2) mPageIndicator).setActiveColor(0x00333333);
                    ((PageIndicatorDots2) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_light));
                }
            }
        }
    }

    /**
     * Set the click listener to trigger when the user clicks directly on the page indicator.
     */
    public final void setOnClickPageIndicatorListener(AppsCustomizePagedView$OnClickPageIndicatorListener listener) {
        mPageIndicatorListener = listener;
    }

    public final void setOnIconLongClickListener(View.OnLongClickListener listener) {
        // Read at bind time by syncAppsPageItems and applySuggestApp, so icons bound earlier keep
        // whatever listener was set then.
        mIconLongClickListener = listener;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LauncherAppState app = LauncherAppState.getInstance(getContext());
        mGrid = app.getInvariantDeviceProfile().getDeviceProfile(getContext());
        // This column count from the profile is replaced just below by the drawer grid preference.
        mCellCountX = mGrid.inv.numColumns;

        // The preference is read as single digits: its last character gives the columns and its
        // first gives the rows. A value starting with 5 and ending with 4 yields 4 columns and 5
        // rows, and an empty value or a non-digit at either end throws.
        String cellPort = AppUtils.getPrefDrawerPortraitGrid(getContext());
        String cellx = cellPort.charAt(cellPort.length() - 1) + "";
        String celly = cellPort.charAt(0) + "";
        mCellCountX = Integer.parseInt(cellx);
        mCellCountY = Integer.parseInt(celly);


        // Kept for getHitRectRelativeToDragLayer, which reports this view's hit rectangle.
        mCustomizePagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);


        mContent = new CellLayout(getContext(), null);
        mContent.setHapticFeedbackEnabled(false);
        mContent.setCellDimensions(mGrid.allAppsIconSizePx, mGrid.allAppsIconSizePx);
        mContent.setGridSize(ALLAPPS_PAGE_COUNTX, ALLAPPS_PAGE_COUNTY);
        mContent.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        mContent.setInvertIfRtl();

    }

    private AppsCustomizePagedView mCustomizePagedView;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidthSpec;
        int contentHeightSpec;

        // Set up the pages once the app list is available
        if (!isDataReady() && !mFilteredApps.isEmpty()) {
            // Runs once, because setDataIsReady makes later measures go straight to the base
            // class. An empty list keeps waiting, so no zero-page layout is built.
            setDataIsReady();
            // The measured size must be set first, because the content size below is read back
            // through getMeasuredWidth and getMeasuredHeight.
            setMeasuredDimension(width, height);

            LauncherAppState app = LauncherAppState.getInstance(getContext());
            DeviceProfile grid = app.getInvariantDeviceProfile().getDeviceProfile(getContext());
            // The grid is read again here, so a preference change made since inflation is picked
            // up before the pages are counted.
            String cellPort = AppUtils.getPrefDrawerPortraitGrid(getContext());
            String cellx = cellPort.charAt(cellPort.length() - 1) + "";
            String celly = cellPort.charAt(0) + "";
            mCellCountX = Integer.parseInt(cellx);
            mCellCountY = Integer.parseInt(celly);

            // Must follow the grid update, because the page count divides by columns times rows.
            updatePageCounts();

            // Compute the width and height to set for each page
            int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Padding is subtracted on both sides; for example, a width of 1080 with 24 px padding
            // left and right leaves 1032 for each page.
            int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            mContentWidth = measuredWidth;
            mContentHeight = measuredHeight;


            contentWidthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
            contentHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);

            AppsCustomizeLayout customizeLayout = (AppsCustomizeLayout) mLauncher.findViewById(R.id.apps_customize_pane);
            int page = Math.max(0, (mSaveInstanceStateItemIndex < 0 || mSaveInstanceStateItemIndex >= mFilteredApps.size()) ? 0
                    : mSaveInstanceStateItemIndex / (mCellCountX * mCellCountY));

            // Triggers the page refresh with the fresh counts and sizes before the base class
            // measures the children.
            invalidatePageData();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void updatePageCountsAndInvalidateData() {
        updatePageCounts();
        // Before the first data-ready measure only a layout is requested, because onMeasure does
        // the first build; after it, the pages are refreshed directly.
        if (!isDataReady()) {
            requestLayout();
        } else {
            invalidatePageData();
        }
    }

    private void updatePageCounts() {
        // Passing the field itself makes updateSuggestAppInfos skip its replace branch, and with
        // immediate false it rebinds nothing, so this cannot loop back into
        // updatePageCountsAndInvalidateData.
        updateSuggestAppInfos(mSuggestApps, false);
        int count = mFilteredApps.size();
        // Suggestions take cells just as apps do. For example, 30 apps plus 4 padded suggestions
        // on a 4 by 5 grid give ceil(34 / 20) = 2 pages, and no apps with no suggestions give 0
        // pages.
        mNumAppsPages = (int) Math.ceil((float) (count + mSuggestApps.size()) / (mCellCountX * mCellCountY));

    }

    @Override
    public final void screenScrolled(int screenCenter) {

        // The effect transforms the pages for the current scroll centre, then hardware layers are
        // matched to the pages now in view.
        if (mEffect != null) {
            mEffect.screenScrolled(this, screenCenter);
        }

        enableHwLayersOnVisiblePages();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /*
     * AllAppsView implementation
     */
    public final void setup(Launcher launcher) {
        // onMeasure and onClick dereference this launcher, and filterApps skips its settings read
        // while it is null.
        mLauncher = launcher;

        {
            // Stored sort mode: -1 (unset) keeps the current mode, 1 selects LaunchCount, 2
            // selects InstallTime, and any other value selects Title.
            int sortm = AppUtils.getIntCustomDefault(launcher, "ui_drawer_sort_mode", -1);
            if (sortm != -1) {
                AppsCustomizePagedView$SortMode mode;
                if (sortm == 1) {
                    mode = AppsCustomizePagedView$SortMode.LaunchCount;
                } else if (sortm == 2) {
                    mode = AppsCustomizePagedView$SortMode.InstallTime;
                } else {
                    mode = AppsCustomizePagedView$SortMode.Title;
                }
                // Only a change re-sorts the displayed list and refills each existing page in
                // place; the page count stays valid because the list size is unchanged.
                if (mSortMode != mode) {
                    mSortMode = mode;
                    Collections.sort(mFilteredApps, getSortComparator());
                    if (mContentType == AppsCustomizePagedView$ContentType.Applications) {
                        // The loop runs over the child count but passes page numbers; getPageAt
                        // maps each one back to a child, so every page is refilled once.
                        for (int i = 0; i < getChildCount(); i++) {
                            syncAppsPageItems(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of mSortMode: InstallTime lists the newest install first, then by name. No launch
     * counts are kept, so LaunchCount, like Title, orders by name.
     */
    private Comparator<AppInfo> getSortComparator() {
        final Comparator<AppInfo> byName = new AppInfoComparator(getContext()).getAppNameComparator();
        if (mSortMode == AppsCustomizePagedView$SortMode.InstallTime) {
            // Newest first: if a was installed at time 200 and b at 100, Long.compare(100, 200) is
            // below zero, so a sorts ahead. Equal install times fall back to the name order.
            return (a, b) -> a.firstInstallTime != b.firstInstallTime
                    ? Long.compare(b.firstInstallTime, a.firstInstallTime) : byName.compare(a, b);
        }
        return byName;
    }

    @Override
    public final void snapToPage(int whichPage, int delta, int duration) {
        super.snapToPage(whichPage, delta, duration);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onClick(View v) {
        AllAppsContainerView aav = mLauncher.getAppsView();
        // While the drawer is in select mode, the container handles the click and nothing is
        // launched.
        if (aav.mIsSelectMode) {
            aav.onClick(v);
            return;
        }


        // When we have exited all apps or are in transition, disregard clicks
        if (!mLauncher.isAppsViewVisible() ||
                mLauncher.getWorkspace().isSwitchingState()) return;

        // A tapped icon launches its app or info activity and drops its update dot.
        if (v instanceof BubbleTextView) {
            final BubbleTextView cell = (BubbleTextView) v;
            AppInfo info = (AppInfo) v.getTag();
            mLauncher.startAppShortcutOrInfoActivity(v);
            cell.setUpdatePoint(false);
        }
        // Indicator taps reach here only when setParentView registered this view on the indicator;
        // the stored listener is then invoked as the drawer container.
        if (v.getId() == R.id.apps_customize_page_indicator) {
            if (mPageIndicatorListener != null) {
                ((AllAppsContainerView) mPageIndicatorListener).onClickPageIndicator();
            }
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false, so key events keep their default handling.
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return mState == AppsCustomizePagedView$State.OVERVIEW;
    }

    @Override
    public final void syncPages() {
        // Cache the icons of the current pages, then remove all pages
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            CellLayout layout = (CellLayout) getPageAt(j);
            // syncAppsPageItems pulls views from this pool and detaches any view that still has a
            // parent before placing it.
            mCacheBubbleTextView.addAll(layout.removeAllViewAndCacheBubbleTextView());
        }
        // Every page is removed before new ones are added, so the page count ends up equal to
        // mNumAppsPages.
        removeAllViews();

        Context context = getContext();


        if (mContentType == AppsCustomizePagedView$ContentType.Applications) {
            for (int j = 0; j < mNumAppsPages; ++j) {
                // One empty page per counted page; syncAppsPageItems fills in the icons
                // separately.
                AppsCustomizeCellLayout cl = new AppsCustomizeCellLayout(context);
                cl.setGridSize(mCellCountX, mCellCountY);
                cl.setOnClickListener(mLauncher);
                final int childCount = cl.getChildCount();
                // Children are hidden while the page is measured against AT_MOST limits of the
                // content size, then shown again before the page is added.
                for (int i = 0; i < childCount; i++) cl.getChildAt(i).setVisibility(GONE);
                int contentWidthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
                int contentHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
                cl.setMinimumWidth(mContentWidth);
                cl.measure(contentWidthSpec, contentHeightSpec);
                int fastscroll_track_max_width = getResources().getDimensionPixelOffset(
                        R.dimen.fastscroll_track_max_width);
                int all_apps_recycleview_padding_start_end =
                        getResources().getDimensionPixelOffset(R.dimen.all_apps_recycleview_padding_start_end);
                // The padding is uneven: half the start/end padding on the left, the full amount
                // on the right, and the fast-scroll track width at the bottom.
                cl.setPadding(all_apps_recycleview_padding_start_end / 2, 0,
                        all_apps_recycleview_padding_start_end, fastscroll_track_max_width);

                for (int i = 0, n = cl.getChildCount(); i < n; i++) cl.getChildAt(i).setVisibility(VISIBLE);
                // Add the new page
                addView(cl, new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT,
                        PagedView.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Only Applications is supported, and mContentType is fixed to it, so this branch is
            // not reached.
            throw new RuntimeException("Invalid ContentType");
        }

        // Rebuilt after the pages exist, so entry i matches getPageAt(i), the order the highlight
        // code relies on.
        mShortcutAndWidgetContainers.clear();
        final int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            mShortcutAndWidgetContainers.add(((CellLayout) getPageAt(i)).getShortcutsAndWidgets());
        }
    }

    @Override
    public final void loadAssociatedPages(int page, boolean immediateAndOnly) {
        super.loadAssociatedPages(page, immediateAndOnly);
        if (mContentType != AppsCustomizePagedView$ContentType.Applications) return;

        RulerView rulerView = mLauncher.getAppsView().getRulerView();
        // The ruler is updated only while it is shown and not fully transparent.
        if (rulerView != null && rulerView.getVisibility() == View.VISIBLE &&
                rulerView.getAlpha() != 0) {
            AppsCustomizeCellLayout cl = (AppsCustomizeCellLayout) getPageAt(page);
            if (cl == null) return;

            ViewGroup container = cl.getShortcutsAndWidgets();
            if (container == null) return;


            // On page 0 the first children are the suggestion cells, so the first app is at index
            // mSuggestApps.size(), which counts the padding too. For example, 4 padded suggestions
            // put the first app at child 4.
            View first = container.getChildAt(page == 0 ? mSuggestApps.size() : 0);
            View last = container.getChildAt(container.getChildCount() - 1);
            String startIndex = "";
            String endIndex = "";

            if (first != null && first.getTag() instanceof ItemInfo) {
                ItemInfo firstInfo = (ItemInfo) first.getTag();
                // The titles of the page's first and last app pass through the converter and
                // become the start and end of the ruler range.
                startIndex = ConverterManager.getInstance().convert((String) firstInfo.title);
            }

            if (last != null && last.getTag() instanceof ItemInfo) {
                ItemInfo firstInfo = (ItemInfo) last.getTag();
                endIndex = ConverterManager.getInstance().convert((String) firstInfo.title);
            }
            // The third argument is false only in note builds.
            if (Utilities.IS_NOTE_LAUNCHER) {
                rulerView.lightRuler(startIndex, endIndex, false);
            } else {
                rulerView.lightRuler(startIndex, endIndex, true);
            }
        }
    }

    @Override
    public final void syncPageItems(int page, boolean immediate) {
        // mContentType is fixed to Applications, so every page goes to syncAppsPageItems.
        if (mContentType != AppsCustomizePagedView$ContentType.Widgets) {
            syncAppsPageItems(page);
        }
    }

    private void enableHwLayersOnVisiblePages() {

        int childCount = getChildCount();
        int[] visiblePages = mTempVisiblePagesRange;
        // Writes the first and last visible page numbers into the shared temporary array.
        getVisiblePages(visiblePages);
        int leftPage = visiblePages[0];
        int rightPage = visiblePages[1];
        // With a single visible page, also keep a hardware layer on a neighbouring page
        int drawBasePage;
        // With one visible page, a neighbour is added as the base page: the next page if there is
        // one, otherwise the previous one, and nothing for a single-page pager. For example, 5
        // pages with only page 4 visible give the range 3 to 4 with page 3 as the base.
        if (leftPage == rightPage) {
            if (rightPage < childCount - 1) {
                rightPage++;
                drawBasePage = rightPage;
            } else if (leftPage > 0) {
                leftPage--;
                drawBasePage = leftPage;
            } else {
                drawBasePage = -1;
            }
        } else {
            // With two or more visible pages, the page after the leftmost one is always layered.
            drawBasePage = leftPage + 1;
        }


        for (int j = 0; j < childCount; j++) {
            View pageView = (View) getPageAt(j);
            // Inside the range, a page keeps a layer if it is the base page, is not a CellLayout,
            // or its icons are not fully faded; every page outside the range drops its layer.
            if (leftPage <= j && j <= rightPage && (j == drawBasePage ||
                    !(pageView instanceof CellLayout) || ((CellLayout) pageView)
                    .getShortcutsAndWidgets().getAlpha() > 0)) {
                // Checked first, so an existing hardware layer is left as it is.
                if (pageView.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    pageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } else {
                pageView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public final void onDropCompleted(View target, DragObject d, boolean isFlingToDelete,
                                boolean success) {

        // A fling to delete needs no handling here.
        if (isFlingToDelete) return;

        if (!success) {
            if (target instanceof Workspace) {
                ItemInfo info = (ItemInfo) d.dragInfo;
            }
            // After a failed drop, the drag view is not kept for cleanup after the animation.
            d.deferDragViewCleanupPostAnimation = false;
        }


    }

    @Override
    public final boolean acceptDrop(DragObject d) {
        // Only application items are accepted
        return d.dragInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    @Override
    public final void onDrop(DragObject d) {

    }

    @Override
    public final void onDragEnter(DragObject d) {

    }

    @Override
    public final void onDragOver(DragObject d) {

    }

    @Override
    public final void onDragExit(DragObject d) {

    }

    @Override
    public final void onDragStart(DragObject dragObject, DragOptions options) {

    }

    @Override
    public final boolean isDropEnabled() {
        return false;
    }

    @Override
    public final void prepareAccessibilityDrop() {

    }

    @Override
    public final int indexToPage(int index) {
        // Pages are stored in reverse child order: with 3 children, page 0 is child 2 and page 2
        // is child 0. The mapping is its own inverse.
        return getChildCount() - index - 1;
    }

    @Override
    public final boolean beginDragging(final View v) {
        if (!super.beginDragging(v)) return false;
        return true;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        // Each page routes intercepted touches to this view and is made clickable as it is added,
        // so pages built by syncPages need no extra setup.
        if (child instanceof CellLayout) {
            CellLayout cl = (CellLayout) child;
            cl.setOnInterceptTouchListener(this);
            cl.setClickable(true);
        }
        super.onChildViewAdded(parent, child);
    }

    @Override
    public final void determineDraggingStart(android.view.MotionEvent ev) {


    }


    @Override
    public final void getHitRectRelativeToDragLayer(android.graphics.Rect outRect) {
        // Uses the view found by id in onFinishInflate, so it depends on that lookup having
        // succeeded.
        mCustomizePagedView.getHitRect(outRect);

    }

    public final void filterApps() {
        // Before setup there is no launcher, so the protected lists keep their previous value and
        // only the copy and sort below run.
        if (mLauncher != null) {
            String protectedApps = Settings.Secure.getString(mLauncher.getContentResolver(),
                    "protected_components");
            if (protectedApps == null) {
                protectedApps = "";
            }
            // Entries are separated by '|'. An absent setting becomes an empty string, whose
            // single empty entry does not parse, which leaves both lists empty.
            String[] components = protectedApps.split("\\|");
            int count = components.length;
            mProtectedApps = new ArrayList<>(count);
            mProtectedPackages = new ArrayList<>(count);
            for (String component : components) {
                // Entries that do not parse as a component name are dropped.
                ComponentName cn = ComponentName.unflattenFromString(component);
                if (cn != null) {
                    mProtectedApps.add(cn);
                    mProtectedPackages.add(cn.getPackageName());
                }
            }
        }
        // mFilteredApps is rebuilt as a copy of mApps sorted by mSortMode, then the page count and the
        // pages are refreshed.
        mFilteredApps = new ArrayList<>(mApps);

        Collections.sort(mFilteredApps, getSortComparator());
        updatePageCountsAndInvalidateData();
    }

    public final void setApps(List<AppInfo> list) {
        // The cast requires an ArrayList. The list object itself is kept, so later addApps and
        // removeApps calls change the caller's list in place.
        mApps = (ArrayList<AppInfo>) list;
        filterApps();
    }

    public final void addApps(ArrayList<AppInfo> list, boolean refilter) {
        int N = list.size();
        for (int i = 0; i < N; ++i) {
            AppInfo info = list.get(i);
            // Apps already present by equals are skipped; others go in at the binary-search
            // insertion point, so mApps stays in name order. For example, a result of -3 inserts
            // at index 2.
            if (!mApps.contains(info)) {
                int index = Collections.binarySearch(mApps, info,
                        new AppInfoComparator(getContext()).getAppNameComparator());
                // A non-negative result means the comparator matched an existing entry, and the
                // app is not added.
                if (index < 0) {
                    mApps.add(-(index + 1), info);
                }
            }
        }
        // With false, the displayed list and pages stay as they were until a later filterApps
        // call.
        if (refilter) {
            filterApps();
        }
    }

    public final void removeApps(ArrayList<AppInfo> list, boolean refilter) {
        int N = list.size();
        for (int i = 0; i < N; ++i) {
            AppInfo info = list.get(i);
            ComponentName removeComponent = info.intent.getComponent();
            int removeIndex = -1;
            int length = mApps.size();
            for (int j = 0; j < length; ++j) {
                // Apps are matched by their intent component, and for each removed app only the
                // first match is dropped.
                if (mApps.get(j).intent.getComponent().equals(removeComponent)) {
                    removeIndex = j;
                    break;
                }
            }
            if (removeIndex > -1) {
                mApps.remove(removeIndex);
            }
        }
        if (refilter) {
            filterApps();
        }
    }


    /**
     * Index of the page-scroll effect, set only in 3D builds.
     */
    private int mEffectIndex;

    public final void cleanActive() {
        // Resetting the last position lets the next letter jump highlight again, even at the same
        // index.
        lastActivePosition = -1;
        for (ShortcutAndWidgetContainer container : mShortcutAndWidgetContainers) {
            for (int j = 0; j < container.getChildCount(); ++j) {
                View view = container.getChildAt(j);
                if (view instanceof BubbleTextView) {
                    view.setActivated(false);
                }
            }
        }
    }

    public final void jumpToPositionForLetterInApps(int index) {
        int pageNum = mCellCountX * mCellCountY;
        // index is a position in the list; for example, index 25 with 20 cells per page moves to
        // page 1 and loads it before any highlight is set.
        int page = pageNum > 0 ? index / pageNum : 0;
        if (page != mCurrentPage) {
            setCurrentPage(page);
            loadAssociatedPages(page, true);
        }

        // Suggestions are padded to one, two or three full rows (X, 2X or 3X cells), mirroring
        // updateSuggestAppInfos.
        int appsPaddingPosition = mCellCountX;
        if (mPredictedAppSize > mCellCountX) {
            appsPaddingPosition = mCellCountX * 2;
            if (mPredictedAppSize > mCellCountX * 2) {
                appsPaddingPosition = mCellCountX * 3;
            }
        }

        int newIndex = index;
        // When padding cells sit between the suggestions and the apps, positions past the
        // suggestions shift by the padding count. With 4 columns and 3 suggestions the padding
        // ends at 4, so index 10 becomes 11. Counts already on a row boundary, or above three
        // rows, are not shifted.
        if (mPredictedAppSize > 0 && mPredictedAppSize < appsPaddingPosition
                && index >= mPredictedAppSize) {
            newIndex += appsPaddingPosition - mPredictedAppSize;
        }
        // Repeating the same position returns without touching the views.
        if (lastActivePosition != newIndex) {
            lastActivePosition = newIndex;
        } else {
            return;
        }

        pageNum = mCellCountX * mCellCountY;
        // firstIndex is the cell within its page; for example, 25 with 20 cells per page gives
        // page 1, cell 5.
        page = pageNum > 0 ? newIndex / pageNum : 0;
        int firstIndex = newIndex % pageNum;

        for (int i = 0; i < mShortcutAndWidgetContainers.size(); ++i) {
            ShortcutAndWidgetContainer container = mShortcutAndWidgetContainers.get(i);
            for (int j = 0; j < container.getChildCount(); ++j) {
                // Children are looked up by cell, column j % X and row j / X. Only the cell at
                // firstIndex on the target page is activated, and every other icon is cleared.
                View view = container.getChildAt(j % mCellCountX, j / mCellCountX);
                if (view instanceof BubbleTextView) {
                    view.setActivated(i == page && j == firstIndex);
                }
            }
        }

    }

    @Override
    public final void removeView(View child) {
        super.removeView(child);
    }

    @Override
    public final void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The indicator tracks the raw horizontal scroll against the maximum scroll.
        mPageIndicator.setScroll(l, mMaxScrollX);
    }

    @Override
    public final void overScroll(float amount) {

    }


    /**
     * Corner badge decoded on first use and shared by every download-type suggestion.
     */
    Bitmap mDownloadSuggestBitmap;


    private void applySuggestApp(BubbleTextView shortcut, AppInfo info, int pos) {
        if (mSuggestApps.size() > mCellCountX && (pos < mCellCountX || mSuggestApps.size() > mCellCountX * 2)) {
            final int rowLimit = mCellCountX * 2;
        }
        shortcut.setBottomLine();
        // Only entries with an intent get listeners. Other entries are cleared explicitly because
        // the view may be a pooled one still wired to an earlier app.
        if (info.intent != null) {
            shortcut.setOnClickListener(AppsCustomizePagedView.this);
            shortcut.setOnLongClickListener(mIconLongClickListener);
            shortcut.setOnTouchListener(AppsCustomizePagedView.this);
            shortcut.setOnKeyListener(AppsCustomizePagedView.this);
        } else {
            shortcut.setOnClickListener(null);
            shortcut.setOnLongClickListener(null);
            shortcut.setOnTouchListener(null);
            shortcut.setOnKeyListener(null);
        }
        if (info instanceof SuggestAppInfo) {
            SuggestAppInfo appInfo = (SuggestAppInfo) info;
            // Type 101 gets the download corner badge
            if (appInfo.infoType == 101) {
                if (mDownloadSuggestBitmap == null) {
                    mDownloadSuggestBitmap = BitmapFactory.decodeResource(mLauncher.getResources(), R.drawable.ic_app_new_installed);
                }
                Bitmap bg = mDownloadSuggestBitmap;
                shortcut.setCornerBitmap(bg);
                shortcut.applyFromApplicationInfo(info);
            } else {
                shortcut.applyFromApplicationInfo(info);
                shortcut.setCornerBitmap(null);
            }
            // Type 102 shows the update point
            shortcut.setUpdatePoint(appInfo.infoType == 102);
        } else {
            // Pooled views may still carry a badge, so entries that are not download suggestions
            // clear the corner bitmap.
            shortcut.setCornerBitmap(null);
            shortcut.applyFromApplicationInfo(info);
        }
    }

    public final void syncAppsPageItems(int page) {
        // The statics are made to match this view's grid, which also sets the cellY stride used
        // below.
        ALLAPPS_PAGE_COUNTX = mCellCountX;
        ALLAPPS_PAGE_COUNTY = mCellCountY;
        int numCells = mCellCountX * mCellCountY;
        int startIndex = page * numCells;
        // Page 0 shows the suggestions first, so it gets numCells minus their count of apps, and
        // later pages shift back by the same count. With 4 by 5 cells, 4 suggestions and 30 apps,
        // page 0 shows apps 0 to 15 and page 1 shows apps 16 to 29.
        int endIndex = Math.min(startIndex + numCells - mSuggestApps.size(), mFilteredApps.size());

        if (page > 0) {
            startIndex -= mSuggestApps.size();
            endIndex = Math.min(startIndex + numCells, mFilteredApps.size());
        }
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(page);

        // The page is cleared before it is refilled, so calling this again for the same page does
        // not duplicate icons.
        layout.removeAllViewsOnPage();
        ArrayList<Object> items = new ArrayList<Object>();
        ArrayList<Bitmap> images = new ArrayList<Bitmap>();
        // Settings are read once per page fill: label visibility (default true) and the preferred
        // typeface and style.
        boolean do_text_feature = AppUtils.getBooleanCustomDefault(mLauncher, "ui_drawer_text_visible", true);
        Typeface typefaceFromPref = UserFonts.getTypefaceFromPref(mLauncher);
        int typefaceStylePref = UserFonts.getTypefaceStyleFromPref(mLauncher);
        ArrayList<BubbleTextView> cacheBTVBackup = mCacheBubbleTextView;
        LayoutInflater mlf = mLayoutInflater;
        boolean mrtl = mIsRtl;
        if (page == 0) {
            if (mSuggestApps.size() > 0) {
                int pos = 0;
                for (int i = 0; i < mSuggestApps.size(); ++i, ++pos) {
                    AppInfo info = mSuggestApps.get(i);
                    BubbleTextView shortcut;
                    // Reuses a pooled view when any remain, detaching it first because a view can
                    // have only one parent; otherwise a new icon is inflated.
                    if (AppUtils.isCollectionNotEmpty(cacheBTVBackup)) {
                        shortcut = cacheBTVBackup.remove(cacheBTVBackup.size() - 1);
                        if (shortcut.getParent() != null) {
                            ((ViewGroup) shortcut.getParent()).removeView(shortcut);
                        }
                    } else {
                        shortcut = (BubbleTextView) mlf
                                .inflate(R.layout.all_apps_icon, layout, false);
                    }
                    int x = pos % mCellCountX;
                    int y = pos / mCellCountX;
                    // In RTL the column is mirrored; for example, column 0 of 4 becomes column 3.
                    if (mrtl) {
                        x = mCellCountX - x - 1;
                    }
                    applySuggestApp(shortcut, info, i);
                    // Landscape icons are scaled to 0.7, and portrait uses the profile's icon
                    // scale.
                    if (mGrid != null) {
                        if (mGrid.isLandscape) {
                            shortcut.updateIconScale(0.7f);
                        } else {
                            shortcut.updateIconScale(mGrid.iconSizeScale);
                        }

                    }
                    // Suggestions store the mirrored column, their row on page 0, and rank 0.
                    info.cellX = x;
                    info.cellY = ALLAPPS_PAGE_COUNTY * page + y;
                    info.rank = page;
                    CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, 1, 1);
                    layout.addViewToCellLayout(shortcut, -1, pos, lp, false);
                }

            }
        }
        for (int i = startIndex; i < endIndex;  ++i) {
            AppInfo appInfo = null;
            try {
                // Skip indices that can no longer be read
                appInfo = mFilteredApps.get(i);
            } catch (Exception e) {
            }

            if (appInfo != null) {
                BubbleTextView icon;
                if (AppUtils.isCollectionNotEmpty(cacheBTVBackup)) {
                    icon = cacheBTVBackup.remove(cacheBTVBackup.size() - 1);
                    if (icon.getParent() != null) {
                        ((ViewGroup) icon.getParent()).removeView(icon);
                    }
                } else {
                    icon = (BubbleTextView) mlf.inflate(R.layout.all_apps_icon, layout, false);
                }
                icon.setTag(appInfo);
                icon.applyFromApplicationInfo(appInfo);
                if (mGrid != null) {
                    if (mGrid.isLandscape) {
                        icon.updateIconScale(0.7f);
                    } else {
                        icon.updateIconScale(mGrid.iconSizeScale);
                    }
                }
                // The typeface is applied only when a preference exists.
                if (typefaceFromPref != null) {
                    icon.setTypeface(typefaceFromPref, typefaceStylePref);
                }
                // The update dot depends on whether the launcher has a recorded click for this
                // component.
                boolean clicked = mLauncher.getLastClickMap().containsKey(appInfo.componentName);
                if (!clicked) {
                    // Never clicked: the dot shows for apps updated within the last 48 hours
                    // (172,800,000 ms), only once the drawer list's update time is set, and never
                    // for this launcher's own package.
                    if (AlphabeticalAppsList.launcherUpdateTime > 0 && appInfo.lastUpdateTime > System.currentTimeMillis() - 1000 * 60 * 60 * 48
                            && appInfo.componentName != null && !TextUtils.equals("aries.horoscope.launcher", appInfo.componentName.getPackageName())) {
                        icon.setUpdatePoint(true);
                    } else {
                        icon.setUpdatePoint(false);
                    }
                } else {
                    Long clickTime = (Long) mLauncher.getLastClickMap().get(appInfo.componentName);
                    // A click with no stored time counts as now, so the dot would then need an
                    // update stamped later than now.
                    if (clicked && (clickTime == null)) {
                        clickTime = (Long) System.currentTimeMillis();
                    }
                    // Otherwise the dot shows when the app was updated after its last click and
                    // within the last 48 hours.
                    boolean updated = appInfo.lastUpdateTime > clickTime && appInfo.lastUpdateTime > System.currentTimeMillis() - 1000 * 60 * 60 * 48;
                    icon.setUpdatePoint(updated);
                }

                icon.setTextVisibility(do_text_feature);
                icon.setOnClickListener(this);
                icon.setOnLongClickListener(mIconLongClickListener);
                icon.setOnTouchListener(this);
                icon.setOnKeyListener(this);

                // Cell index within the page. On page 0 it starts after the suggestion cells, so 4
                // suggestions on a 4-column grid put the first app at cell 4, which is column 0,
                // row 1.
                int index = i - startIndex;
                if (page == 0) {
                    index += mSuggestApps.size();
                }
                int x = index % mCellCountX;
                int y = index / mCellCountX;
                // The stored position is taken before RTL mirroring. cellY counts rows across
                // pages, so row 2 on page 1 with 5 rows per page gives 7, and rank holds the page.
                appInfo.cellX = x;
                appInfo.cellY = ALLAPPS_PAGE_COUNTY * page + y;
                appInfo.rank = page;
                if (mrtl) {
                    x = mCellCountX - x - 1;
                }
                CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, 1, 1);
                layout.addViewToCellLayout(icon, -1, i, lp, false);
                items.add(appInfo);
                images.add(appInfo.iconBitmap);

            }
        }
        // Layers are evaluated again because the page now holds new children.
        enableHwLayersOnVisiblePages();
    }


    @Override
    public final int getAssociatedLowerPageBound(int page) {
        final int count = getChildCount();
        final int lowerPageLimit = 0;
        // Only the Widgets branch narrows the range; with the content fixed to Applications, every
        // page from 0 upward is associated.
        if (mContentType == AppsCustomizePagedView$ContentType.Widgets) {
            // Prevent widgets from paging too far away
            final int pageLingerRange = Math.min(count, 3);
            return Math.max(Math.min(page - 1, count - pageLingerRange), lowerPageLimit);
        }
        return lowerPageLimit;
    }

    @Override
    public final int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        final int upperPageLimit = count - 1;
        // Same rule as the lower bound: for Applications the range runs up to the last child.
        if (mContentType == AppsCustomizePagedView$ContentType.Widgets) {
            // Prevent widgets from paging too far away
            final int pageLingerRange = Math.min(count, 3);
            return Math.min(Math.max(page + 1, pageLingerRange - 1), upperPageLimit);
        }
        return upperPageLimit;
    }

    @Override
    public final View getPageAt(int index) {
        // Page numbers go through the reversed mapping of indexToPage before the child lookup.
        return getChildAt(indexToPage(index));
    }

    @Override
    public final String getCurrentPageDescription() {
        // A pending scroll target takes precedence over the current page, and the text shows the
        // page 1-based; for example, page 0 of 2 pages becomes 1 and 2.
        int page = (mNextPage != -1) ? mNextPage : mCurrentPage;
        int stringId = 0;
        int count = 0;
        if (mContentType == AppsCustomizePagedView$ContentType.Applications) {
            stringId = R.string.default_scroll_format;
            count = mNumAppsPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(stringId), page + 1, count);
    }

    public final void updateIndicator() {
        // Reads the style again, so a changed drawer background recolors the indicator. Unlike
        // setParentView, the second indicator type also gets colors for styles other than Light.
        drawerColorStyle = FileUtils.getDrawerBgColorStyle(getContext());
        if (mPageIndicator != null) {
            if (mPageIndicator instanceof PageIndicatorDots) {
                if (TextUtils.equals("Light", drawerColorStyle) || TextUtils.equals("Black", drawerColorStyle)) {
                    ((PageIndicatorDots) mPageIndicator).setActiveColor(getResources().getColor(R.color.all_apps_search_text));
                } else {
                    ((PageIndicatorDots) mPageIndicator).setActiveColor(Color.WHITE);
                }
                if (TextUtils.equals("Light", drawerColorStyle)) {
                    ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_light));
                } else {
                    ((PageIndicatorDots) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_dark));
                }
            } else {
                if (TextUtils.equals("Light", drawerColorStyle)) {
                    ((PageIndicatorDots2) mPageIndicator).setActiveColor(0x00333333);
                } else {
                    ((PageIndicatorDots2) mPageIndicator).setActiveColor(0x00FFFFFF);
                }
                if (TextUtils.equals("Light", drawerColorStyle)) {
                    ((PageIndicatorDots2) mPageIndicator).setInActiveColor(getResources().getColor(R.color.page_indicator_inactive_color_light));
                } else {
                    ((PageIndicatorDots2) mPageIndicator).setInActiveColor(0x88FFEBEE);
                }
            }
        }
    }

    /**
     * Suggestions shown first on page 0, padded with new AppInfo entries up to a row boundary; the
     * padded size is what the page counts and offsets use.
     */
    ArrayList<AppInfo> mSuggestApps = new ArrayList<AppInfo>();

    public final void updateSuggestAppInfos(ArrayList<AppInfo> suggestApps, boolean immediate) {

        // A different list object is copied and padded, while the same object, as passed by
        // updatePageCounts, goes straight to the rebind step.
        if (suggestApps != mSuggestApps) {
            // Keeps the unpadded count for the letter-jump offset.
            mPredictedAppSize = suggestApps.size();
            ArrayList<AppInfo> tempSuggestApps = new ArrayList<AppInfo>();
            tempSuggestApps.addAll(suggestApps);
            int appsPaddingPosition = mCellCountX;
            // Padding targets one, two or three full rows: with 4 columns, 3 suggestions pad to 4
            // and 6 pad to 8. More than three rows' worth are left unpadded, and an empty list
            // stays empty.
            if (tempSuggestApps.size() > 0) {
                if (tempSuggestApps.size() > mCellCountX) {
                    appsPaddingPosition = mCellCountX * 2;
                    if (tempSuggestApps.size() > mCellCountX * 2) {
                        appsPaddingPosition = mCellCountX * 3;
                    }
                }
                // Pad the suggestions up to a full row
                for (int k = tempSuggestApps.size(); k < appsPaddingPosition; ++k) {
                    tempSuggestApps.add(new AppInfo());
                }
            }

            // A change in row count changes how many cells the apps get, so the pages are
            // recounted and rebuilt and the in-place rebind is skipped. For example, 4 old entries
            // on 4 columns make 1 row, against 2 rows for 8 new entries.
            if (mSuggestApps != null
                    && mSuggestApps.size() / mCellCountX != tempSuggestApps.size() / mCellCountX) {
                mSuggestApps = tempSuggestApps;
                updatePageCountsAndInvalidateData();
                return;
            }
            mSuggestApps = tempSuggestApps;
        }
        if (mSuggestApps.size() == 0) {
            return;
        }
        // With immediate set, page 0's suggestion cells are rebound in place without a full
        // rebuild.
        if (immediate) {
            View v = getPageAt(0);
            if (v instanceof AppsCustomizeCellLayout) {
                AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) v;
                int pos = 0;
                for (int i = 0; i < mSuggestApps.size(); ++i, ++pos) {
                    AppInfo info = mSuggestApps.get(i);
                    BubbleTextView shortcut = null;
                    int x = pos % mCellCountX;
                    int y = pos / mCellCountX;
                    // A cell holding something other than an icon ends up as null here, and a
                    // fresh icon is inflated.
                    try {
                        shortcut = (BubbleTextView) layout.getChildAt(x, y);
                    } catch (Exception e) {
                    }
                    if (shortcut == null) {
                        shortcut = (BubbleTextView) mLayoutInflater
                                .inflate(R.layout.all_apps_icon, layout, false);
                    }
                    if (mIsRtl) {
                        x = mCellCountX - x - 1;
                    }
                    info.cellX = x;
                    info.cellY = y;
                    info.rank = 0;
                    info.toString();
                    applySuggestApp(shortcut, info, i);
                    // Removing the view first lets an existing child be re-added at its new cell
                    // without having a second parent.
                    layout.removeView(shortcut);
                    CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, 1, 1);
                    layout.addViewToCellLayout(shortcut, -1, pos, lp, false);
                }
            }
        }
    }


}
