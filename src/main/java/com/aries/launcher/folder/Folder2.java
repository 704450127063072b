/*
 * Shows every launcher folder as a tab of a ViewPager. Each page is a 4-column CellLayout holding
 * that folder's shortcuts, followed by an "add apps" tile. animateOpen takes a snapshot of
 * BgDataModel.folders, fills only the selected folder's page at once, and posts
 * initAllPageRunnable so the other pages are filled after the open animation ends; onPageSelected
 * fills a page on demand if it was not filled yet. A drag runs in this order: onLongClick,
 * onDragStart, then repeated onDragOver calls that arm the reorder alarm so realTimeReorder can
 * shift items, then onDrop and onDropCompleted, which put the item back and save every rank.
 * mCurrentPageIndex, mCurrentPage, mCurrentInfo and mCurrentAddAppsView track the selected tab,
 * and every one of these paths reads them. The small listener and runnable classes in this package
 * reach private state through the static accessors.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.aries.launcher.Alarm;
import com.aries.launcher.AppInfo;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.ExtendedEditText;
import com.aries.launcher.FolderInfo;
import com.aries.launcher.Insettable;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAnimUtils;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.OnAlarmListener;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.ToDesktopDropTarget;
import com.aries.launcher.UninstallDropTarget;
import com.aries.launcher.Utilities;
import com.aries.launcher.accessibility.DragViewStateAnnouncer;
import com.aries.launcher.anim.AnimationLayerSet;
import com.aries.launcher.compat.UserHandleCompat;
import com.aries.launcher.dragndrop.DragController;
import com.aries.launcher.dragndrop.DragController.DragListener;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.graphics.FolderBgImageView;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.model.BgDataModel;
import com.aries.launcher.userevent.nano.LauncherLogProto$Target;
import com.aries.launcher.util.Themes;
import com.aries.launcher.widget.PendingAddShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Folder2 extends LinearLayout implements DragSource, View.OnClickListener, View.OnLongClickListener, DropTarget,
        FolderInfo.FolderListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, DragListener,
        UninstallDropTarget.DropTargetSource, ExtendedEditText.OnBackKeyListener, Insettable, ViewPager.OnPageChangeListener,
        PagerSlidingTabStrip.OnTitleTextClickListener, ToDesktopDropTarget.DropTargetToDesktopCallBack {

    /**
     * Scratch rect reused by centerAboutIcon. When no folder icon is found it keeps whatever
     * bounds the previous call left in it.
     */
    private static final Rect sTempRect = new Rect();
    /**
     * Receives the nearest cell (x, y) from findNearestArea in onDragOver.
     */
    private static final int[] sTmpArray = new int[2];
    public static final boolean USE_3D_FOLDER = Utilities.IS_3D_LAUNCHER || Utilities.IS_3D_EFFECT_LAUNCHER;
    /**
     * Sorts each folder's contents before layout, and sorts the folder list into tab order.
     */
    public static final Comparator<ItemInfo> ITEM_POS_COMPARATOR = new ItemPositionComparator(1);

    protected final Launcher mLauncher;
    protected DragController mDragController;

    /**
     * Index i here matches index i in mFolderPages, isInit and mScrollViews, and key i in
     * mAddAppsViews; code everywhere looks pages up by this shared position.
     */
    private ArrayList<FolderInfo> mFolderInfos;
    private FolderViewPager mViewPager;
    private ArrayList<CellLayout> mFolderPages;
    /**
     * The add-apps tile of each page, keyed by page position; filled by initOnePage.
     */
    private HashMap<Integer, View> mAddAppsViews;
    private PagerSlidingTabStrip tabStrip;

    private ExtendedEditText mEditText;
    private ImageView mChangeFolderOk;

    private FrameLayout flEdit;
    /**
     * Pool of inflated scroll pages that is reused across initViews calls. It grows when there are
     * more folders than pages inflated so far.
     */
    private ArrayList<View> mScrollViews;
    /**
     * Marks which pages initOnePage has filled. getFolderInfos reallocates it, so every rebuild
     * starts with all pages unfilled.
     */
    private boolean[] isInit;
    /**
     * Stays -1 until initViews picks a page; initViewWithSetCurrentPage rebuilds nothing while it
     * is out of range.
     */
    private int mCurrentPageIndex = -1;
    private View mCurrentAddAppsView;
    private CellLayout mCurrentPage = null;

    private FolderInfo mCurrentInfo = null;
    private final HashMap<Long, FolderIcon> mFolderIconMap = new HashMap<>();
    private FolderIcon mCurrentFolderIcon = null;
    private View mCurrentDragView;
    private FolderBgImageView mFolderBg;

    /**
     * Set while an uninstall decides the dragged item's fate; onDropCompleted defers itself until
     * onDragObjectRemoved clears it.
     */
    private boolean mDeferDropAfterUninstall;
    private boolean mUninstallSuccessful;

    private boolean mIsEditingName = false;
    private final InputMethodManager mInputMethodManager;

    /**
     * Distance from the top or bottom of mHitRec inside which onDragOver autoscrolls; onDragStart
     * sets it to half a cell height.
     */
    private float mCellOverlap;
    private AnimatorSet mCurrentAnimator;
    private int folderPivotY;

    /**
     * Scale and DragLayer bounds that the close animation shrinks toward; computeStartScale fills
     * them from the folder icon.
     */
    private float mStartScaleX = 1.0f;
    private float mStartScaleY = 1.0f;
    private final Rect mStartBounds = new Rect();

    /**
     * True when the dragged item was the folder's only item, so onDragStart left it in the model
     * instead of removing it.
     */
    private boolean mNeedRemoveFinalItem = false;
    /**
     * True from the long click until onDragStart runs. If it is still true in onDragEnd, the drag
     * never started and the page is only re-laid out.
     */
    private boolean mIsNotStartDrag = true;
    private boolean mDragInProgress = false;
    /**
     * Fires 250 ms after the target rank stops changing, running mReorderAlarmListener.
     */
    private final Alarm mReorderAlarm;
    /**
     * Fires 400 ms after a drag leaves this drop target and runs completeDragExit, unless
     * onDragEnter or onDropCompleted cancels it first.
     */
    private final Alarm mOnExitAlarm;
    final OnAlarmListener mOnExitAlarmListener = new OnAlarmListener() {
        @Override
        public void onAlarm() {
            completeDragExit();
        }
    };

    /**
     * Rank of the gap the dragged item left. Each reorder moves it to mTargetRank, and the drop
     * fills it.
     */
    int mEmptyCellRank;
    /**
     * Rank under the drag's visual center, computed in onDragOver.
     */
    int mTargetRank;
    /**
     * Last target rank seen. onDragEnter resets it to -1 so the first onDragOver after entering
     * always arms the reorder alarm.
     */
    int mPrevTargetRank;

    private Drawable mFolderLongClickBg;
    private Handler mHandler;
    private Runnable initAllPageRunnable;
    /**
     * Marks mItemsInReadingOrder as stale; any change to a page's children must set it before
     * getItemsInReadingOrder is next called.
     */
    boolean mItemsInvalidated = false;
    final ArrayList<View> mItemsInReadingOrder = new ArrayList<>();

    /**
     * A postponed onDropCompleted call, replayed by onDragObjectRemoved or dropTargetToDesktop
     * once their outcome is known.
     */
    Runnable mDeferredAction;
    private boolean mSuppressFolderDeletion = false;
    /**
     * Set while the to-desktop drop target handles the drag; it defers onDropCompleted the same
     * way an uninstall does.
     */
    private boolean mToDesktopEnter = false;
    private boolean mToDesktopSuccess = false;


    /**
     * animateOpen and finishClose set 0, FolderStateAnimatorListener sets 1 when an open or close
     * animation starts, and the open listener sets 2 at its end. isDropEnabled refuses drops while
     * the value is 1.
     */
    @ViewDebug.ExportedProperty(category = "launcher", mapping = {
            @ViewDebug.IntToString(from = -1, to = "STATE_NONE"),
            @ViewDebug.IntToString(from = 0, to = "STATE_SMALL"),
            @ViewDebug.IntToString(from = 1, to = "STATE_ANIMATING"),
            @ViewDebug.IntToString(from = 2, to = "STATE_OPEN")
    })
    int mState = -1;

    /**
     * Separate from mState: set at the very start of animateOpen and cleared at the start of
     * close, so it flips before any animation runs.
     */
    private boolean mIsOpen = false;

    /**
     * The ViewPager's hit rect, captured at long click; onDragOver uses its top and bottom edges
     * for autoscroll.
     */
    private final Rect mHitRec = new Rect();

    /**
     * Global visible rect of the current page at long click. A drag whose center leaves it closes
     * the folder.
     */
    private final Rect mPageRec = new Rect();
    private boolean mIsOutSide = false;
    /**
     * Divisors for the close scale in computeStartScale. They start as the display size and
     * onMeasure replaces them with the measured size.
     */
    private float mWidth = 0;
    private float mHeight = 0;

    /**
     * Builds only the input manager, the launcher reference, full-screen layout params and both
     * alarms; child views and collections are set up later in onFinishInflate.
     */
    public Folder2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        res.getInteger(R.integer.config_folderExpandDuration);
        res.getInteger(R.integer.config_materialFolderExpandDuration);
        res.getInteger(R.integer.config_materialFolderExpandStagger);

        mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        mLauncher = Launcher.getLauncher(context);

        setFocusableInTouchMode(true);

        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.customPosition = true;
        setLayoutParams(lp);
        // Fallback size so computeStartScale has nonzero divisors before the first measure.
        mWidth = res.getDisplayMetrics().widthPixels;
        mHeight = res.getDisplayMetrics().heightPixels;

        mReorderAlarm = new Alarm();
        mOnExitAlarm = new Alarm();
    }

    /**
     * Static accessors let the helper listener and runnable classes in this package read and set
     * private state without widening field access.
     */
    public static Runnable getInitAllPageRunnable(Folder2 folder) {
        return folder.initAllPageRunnable;
    }

    public static FolderInfo getCurrentInfo(Folder2 folder) {
        return folder.mCurrentInfo;
    }

    public static CellLayout getCurrentPage(Folder2 folder) {
        return folder.mCurrentPage;
    }

    public static ExtendedEditText getEditText(Folder2 folder) {
        return folder.mEditText;
    }

    public static FolderBgImageView getFolderBg(Folder2 folder) {
        return folder.mFolderBg;
    }

    public static Handler getMainHandler(Folder2 folder) {
        return folder.mHandler;
    }

    public static PagerSlidingTabStrip getTabStrip(Folder2 folder) {
        return folder.tabStrip;
    }

    public static void setCurrentAnimator(Folder2 folder, AnimatorSet animator) {
        folder.mCurrentAnimator = animator;
    }

    /** Resets the folder state once the close animation has ended. */
    public static void finishClose(Folder2 folder) {
        // Undoes the addDropTarget call made in animateOpen.
        folder.mDragController.removeDropTarget(folder);
        folder.clearFocus();
        CellLayout currentPage = folder.mCurrentPage;
        if ((currentPage == null || currentPage.getShortcutsAndWidgets().getChildCount() <= 2)
                && !folder.mDragInProgress) {
            boolean suppressFolderDeletion = folder.mSuppressFolderDeletion;
        }
        // Cleared on every close, so a request to suppress folder deletion never carries over to a
        // later close.
        folder.mSuppressFolderDeletion = false;
        folder.mCurrentDragView = null;
        // Back to 0; the next animateOpen starts from the same state.
        folder.mState = 0;
        folder.setVisibility(View.GONE);
        folder.mFolderBg.setVisibility(View.GONE);
        // The workspace recomputes its sliding-menu touch mode now that the folder is hidden;
        // animateOpen does the same after opening.
        folder.mLauncher.getWorkspace().updateSlidingMenuTouchMode();
    }

    /**
     * Clears the current page and re-adds views so that list index t gets rank t at cell (t % 4, t
     * / 4); for example, index 6 lands at (2, 1). A null entry adds no view but still uses up its
     * rank, which leaves a gap. Only items whose position changed are written to the database, and
     * only when saveToDatabase is true.
     */
    @SuppressLint("RtlHardcoded")
    private void arrangeChildren(int length, ArrayList<View> list, boolean saveToDatabase) {
        if (mCurrentPage == null) {
            return;
        }
        mCurrentPage.removeAllViews();
        int totalCount = list.size();

        // One spare row past the full rows: for 8 items this gives 3 rows, so an add-apps tile at
        // rank 8 still has a cell.
        mCurrentPage.setGridSize(4, totalCount / 4 + 1);

        // Items that appear in the folder icon's preview get high-resolution icons loaded.
        FolderIconPreviewVerifier previewVerifier =
                new FolderIconPreviewVerifier(Launcher.getLauncher(getContext()).mDeviceProfile.inv);

        int t = 0;
        for (int j = 0; j < length; j++) {
            View v = null;
            if (list.size() > j) {
                v = list.get(j);
            }
            if (v != null) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                int cellX = t % 4;
                int cellY = t / 4;
                ItemInfo info = (ItemInfo) v.getTag();
                //确定mCurrentInfo中，该icon在文件夹中界面位置
                if (info.cellX != cellX || info.cellY != cellY || info.rank != t) {
                    info.cellX = cellX;
                    info.cellY = cellY;
                    info.rank = t;
                    // The first pass in onAdd passes false so that a temporary gap layout is not
                    // saved.
                    if (saveToDatabase) {
                        mLauncher.getModelWriter().addOrMoveItemInDatabase(
                                info, mCurrentInfo.id, 0, info.cellX, info.cellY);
                    }
                }
                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
                // The item id doubles as the child's view id.
                mCurrentPage.addViewToCellLayout(v, -1, (int) info.id, lp, true);
                if (previewVerifier.isItemInPreview(0, t) && v instanceof BubbleTextView) {
                    ((BubbleTextView) v).verifyHighRes();
                }
            }
            t++;
        }
    }

    /**
     * Puts the tile at rank pos. Callers pass the current child count, so the tile follows the
     * last item; for example, 5 items put it at (1, 1).
     */
    private static void addAddAppsView(CellLayout cellLayout, View addAps, int pos) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) addAps.getLayoutParams();
        lp.cellX = pos % 4;
        lp.cellY = pos / 4;
        cellLayout.addViewToCellLayout(addAps, -1, 0, lp, true);
    }

    /**
     * Fills one page from the folder's sorted contents. Each view is placed by its stored rank
     * rather than by its list index, so gaps in the stored ranks stay visible. The add-apps tile
     * is placed at rank contents.size() and recorded under pos.
     */
    private void initOnePage(CellLayout cellLayout, FolderInfo folderInfo, int pos) {
        cellLayout.removeAllViews();
        ArrayList<ShortcutInfo> iconsList = folderInfo.contents;
        Collections.sort(iconsList, ITEM_POS_COMPARATOR);
        for (int i = 0; i < iconsList.size(); i++) {
            ShortcutInfo shortcutInfo = iconsList.get(i);
            View view = createNewView(shortcutInfo);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            int childX = shortcutInfo.rank % 4;
            int childY = shortcutInfo.rank / 4;
            shortcutInfo.cellX = childX;
            shortcutInfo.cellY = childY;
            lp.cellX = childX;
            lp.cellY = childY;
            cellLayout.addViewToCellLayout(view, -1, (int) shortcutInfo.id, lp, true);
        }

        // The tile is an ordinary BubbleTextView bound to a throwaway ShortcutInfo. It gets a
        // click listener but no long-click listener, so it can be tapped but never dragged.
        BubbleTextView mCurrentAddAppsView = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.folder_application, null, false);
        ShortcutInfo shortcutInfo1 = new ShortcutInfo();
        shortcutInfo1.title = getResources().getString(R.string.folder_add_apps);
        Drawable drawable = getResources().getDrawable(R.drawable.folder_apps_add);
        shortcutInfo1.iconBitmap = LauncherIcons.createBadgedIconBitmap(
                drawable, UserHandleCompat.myUserHandle().getUser(), getContext(), 23);
        // onClick routes taps to requestAddAppsToFolder when the intent data's scheme is this
        // package name and its host is add_apps.
        shortcutInfo1.intent = Themes.getIntentURI(getContext().getPackageName(), "add_apps");
        mCurrentAddAppsView.applyFromShortcutInfo(shortcutInfo1, false);
        mCurrentAddAppsView.setHapticFeedbackEnabled(false);
        mCurrentAddAppsView.setOnClickListener(this);
        mCurrentAddAppsView.setTextColor(Color.WHITE);
        mCurrentAddAppsView.setLayoutParams(new CellLayout.LayoutParams(1, 1, 1, 1));
        addAddAppsView(cellLayout, mCurrentAddAppsView, iconsList.size());
        mAddAppsViews.put(pos, mCurrentAddAppsView);
    }

    /**
     * Rebuilds the adapter and tab titles for all folders, but fills only the page for folderInfo.
     * The current-page fields are set only when at least one folder exists.
     */
    private void initViews(FolderInfo folderInfo) {
        FolderPageAdapter adapter = new FolderPageAdapter();
        DeviceProfile grid = Launcher.getLauncher(getContext()).mDeviceProfile;
        mFolderPages.clear();
        mAddAppsViews.clear();
        mFolderIconMap.clear();
        int pos = mFolderInfos.indexOf(folderInfo);
        // A folder missing from the list falls back to the first tab.
        if (pos < 0) {
            pos = 0;
        }
        final ArrayList tabsName = new ArrayList<>();
        for (int i = 0; i < mFolderInfos.size(); i++) {
            View scrollPage;
            final int scrollPageCount = mScrollViews.size();
            // Inflates scroll pages until the pool has index i, so the pool only grows as needed.
            if (i >= scrollPageCount) {
                for (int j = scrollPageCount; j <= i; j++) {
                    scrollPage = LayoutInflater.from(getContext()).inflate(R.layout.folder_scroll_page, null, false);
                    mScrollViews.add(scrollPage);
                }
                scrollPage = mScrollViews.get(i);
            } else {
                scrollPage = mScrollViews.get(i);
                // A pooled page may still be attached to the previous adapter's pager, and a view
                // can have only one parent, so it is detached first.
                if (scrollPage.getParent() != null) {
                    ((ViewGroup) scrollPage.getParent()).removeView(scrollPage);
                }
            }
            View line = scrollPage.findViewById(R.id.line);
            line.setOnClickListener(this);
            CellLayout mCurrentPage = scrollPage.findViewById(R.id.page);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCurrentPage.getLayoutParams();
            // Four equal columns across the screen width, minus margins and padding. For example,
            // 1080 px wide with 40 px of padding gives (1080 - 40) / 4 = 260 px per cell.
            int cellWidth = (grid.widthPx - lp.leftMargin
                    - lp.rightMargin
                    - (mCurrentPage.getPaddingLeft() + mCurrentPage.getPaddingRight())) / 4;
            int cellHeight = (int) (1.20f * grid.folderCellHeightPx);
            mCurrentPage.setCellDimensions(cellWidth, cellHeight);
            mCurrentPage.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
            mCurrentPage.setInvertIfRtl();
            ArrayList<ShortcutInfo> iconsList = mFolderInfos.get(i).contents;
            Collections.sort(iconsList, ITEM_POS_COMPARATOR);
            // The same spare-row rule as arrangeChildren: 3 items give 1 row, 4 items give 2 rows,
            // so the add-apps tile always fits.
            int rows = iconsList.size() / 4 + 1;
            mCurrentPage.setGridSize(4, rows);
            mCurrentPage.setFixedSize(4 * cellWidth + (mCurrentPage.getPaddingLeft() + mCurrentPage.getPaddingRight()),
                    rows * cellHeight + (mCurrentPage.getPaddingTop() + mCurrentPage.getPaddingBottom()));

            // Only the selected page is filled now; the rest wait for initRemainingPages or
            // onPageSelected.
            if (pos == i) {
                initOnePage(mCurrentPage, mFolderInfos.get(i), i);
                isInit[i] = true;
            }

            mFolderPages.add(mCurrentPage);
            final CharSequence tab = mFolderInfos.get(i).title;
            adapter.list.add(scrollPage);
            adapter.titles.add(tab);
            tabsName.add(mFolderInfos.get(i).title);
        }

        if (mFolderInfos.size() > 0) {
            mViewPager.setAdapter(adapter);
            tabStrip.setViewPager(mViewPager, tabsName);
            mCurrentPageIndex = pos;
            mCurrentPage = mFolderPages.get(pos);
            mCurrentAddAppsView = mAddAppsViews.get(pos);
            mCurrentInfo = mFolderInfos.get(pos);
            // false jumps straight to the tab without a scroll animation.
            mViewPager.setCurrentItem(pos, false);
        }
        mItemsInvalidated = true;
    }

    /**
     * Runs from initAllPageRunnable once the open animation ends, filling every page that
     * onPageSelected has not filled yet.
     */
    public static void initRemainingPages(Folder2 folder) {
        for (int i = 0; i < folder.mFolderPages.size(); i++) {
            if (!folder.isInit[i]) {
                folder.initOnePage(folder.mFolderPages.get(i), folder.mFolderInfos.get(i), i);
                folder.isInit[i] = true;
            }
        }
    }

    /**
     * Sets the item's rank and cell together, so rank 5 gives (1, 1). The view is always added to
     * the current page.
     */
    public final void addViewForRank(View view, ShortcutInfo item, int rank) {
        item.rank = rank;
        item.cellX = rank % 4;
        item.cellY = rank / 4;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        lp.cellX = item.cellX;
        lp.cellY = item.cellY;
        mCurrentPage.addViewToCellLayout(view, -1, (int) item.id, lp, true);
    }

    /**
     * Makes this a drop target, centers the pivot on the folder icon, and starts a 250 ms
     * scale-and-fade animation from 15 % size. Within the same call it then reloads the folder
     * list and builds the pages. The open listener marks the state open and posts the build of the
     * remaining pages.
     */
    public final void animateOpen(FolderInfo folderInfo) {
        mIsOpen = true;
        mDragController.addDropTarget(this);
        mCurrentInfo = folderInfo;
        mCurrentFolderIcon = getFolderIcon(folderInfo.id);
        // The shared background view is looked up once and reused on later opens.
        if (mFolderBg == null) {
            mFolderBg = mLauncher.findViewById(R.id.folder_bg);
        }
        bringToFront();
        mFolderBg.setAlpha(0f);
        mFolderBg.setVisibility(View.VISIBLE);
        mLauncher.getDropTargetBar().bringToFront();
        DragLayer dragLayer = mLauncher.getDragLayer();
        // Places the pivot on the folder icon's center, so the folder seems to grow out of its
        // icon.
        centerAboutIcon();
        setScaleX(1f);
        setScaleY(1f);
        setX(0);
        setY(0);
        setVisibility(View.VISIBLE);
        mState = 0;
        AnimatorSet folderOpenAnim = LauncherAnimUtils.createAnimatorSet();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.15f, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.15f, 1);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        Animator openFolder = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, alpha);
        openFolder.setInterpolator(new DecelerateInterpolator());
        Animator bgFadeIn = ObjectAnimator.ofFloat(mFolderBg, "alpha", 0f, 1f);
        bgFadeIn.setInterpolator(new LinearInterpolator());
        folderOpenAnim.playTogether(openFolder, bgFadeIn);
        folderOpenAnim.setDuration(250);
        AnimationLayerSet AnimationLayerSet = new AnimationLayerSet();
        AnimationLayerSet.addView(this);
        AnimationLayerSet.addView(mFolderBg);
        FolderDelayedRunnable finishOpenRunnable = new FolderDelayedRunnable(this, 0);
        folderOpenAnim.addListener(new FolderOpenAnimatorListener(this, finishOpenRunnable));
        // A running open, close or background animation is cancelled so two animators never drive
        // the same properties.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        folderOpenAnim.addListener(new FolderStateAnimatorListener(0, this, folderOpenAnim));
        folderOpenAnim.start();
        long curTime = System.currentTimeMillis();
        getFolderInfos();
        initViews(folderInfo);
        long time2 = System.currentTimeMillis();
        // A drag that is already in progress is pushed through a move with forceTouchMove, so the
        // folder that just became a drop target is considered.
        if (mDragController.isDragging()) {
            mDragController.forceTouchMove();
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        dragLayer.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        mLauncher.getWorkspace().updateSlidingMenuTouchMode();
    }

    /**
     * While the title is being edited, the back key only ends editing and the folder stays open.
     * Otherwise the folder shrinks and fades toward its icon over 250 ms, and finishClose runs
     * when the animation ends.
     */
    public final void close(boolean animate) {
        if (mIsEditingName) {
            mEditText.dispatchBackKey();
            return;
        }
        mIsOpen = false;
        // Drops any pending build of the remaining pages, since the folder is going away.
        mHandler.removeCallbacks(initAllPageRunnable);
        setWorkspaceVisible(true);
        AnimatorSet set = LauncherAnimUtils.createAnimatorSet();

        // Only page 0 recomputes the shrink target here; other pages use the values onPageSelected
        // stored.
        if (mCurrentPageIndex == 0) {
            computeStartScale();
        }
        // With the pivot at (0, 0), the X and Y animation moves the top-left corner onto
        // mStartBounds while the scale shrinks it to the icon's size.
        setPivotX(0);
        setPivotY(0);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, mStartScaleX);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, mStartScaleY);

        PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.X, getLeft(), mStartBounds.left);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.Y, getTop(), mStartBounds.top);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        Animator oa = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, alpha, x, y);
        oa.setInterpolator(new DecelerateInterpolator());
        Animator ba = ObjectAnimator.ofFloat(mFolderBg, "alpha", 1f, 0f);
        ba.setInterpolator(new LinearInterpolator());

        set.playTogether(oa, ba);
        set.setDuration(250);
        AnimationLayerSet AnimationLayerSet = new AnimationLayerSet();
        AnimationLayerSet.addView(this);
        AnimationLayerSet.addView(mFolderBg);
        set.addListener(AnimationLayerSet);
        set.addListener(new FolderCloseAnimatorListener(this, 0));
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        set.addListener(new FolderStateAnimatorListener(0, this, set));
        set.start();
        ((DragLayer) getParent()).sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Runs from the exit alarm. It only re-lays out and forgets the dragged view when the folder
     * is closed and not animating.
     */
    public final void completeDragExit() {
        if (!mIsOpen && mState != 1) {
            rearrangeChildren();
            mCurrentDragView = null;
        }
    }

    /**
     * Builds a folder cell bound to the shortcut. If the shortcut still uses a low-resolution icon
     * and has item type 0, the icon is reloaded from the icon cache first. The layout params come
     * from the item's stored cell and span.
     */
    public final BubbleTextView createNewView(ShortcutInfo shortcutInfo) {
        BubbleTextView mCurrentAddAppsView = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.folder_application, null, false);
        if (shortcutInfo.usingLowResIcon && shortcutInfo.itemType == 0) {
            LauncherAppState.getInstance(mLauncher).getIconCache().getTitleAndIcon(shortcutInfo, false);
        }
        mCurrentAddAppsView.applyFromShortcutInfo(shortcutInfo, false);
        if (Launcher.mNeedChangeThemeBeforeRecreate) {
            mCurrentAddAppsView.verifyThemeRes();
        }
        mCurrentAddAppsView.setHapticFeedbackEnabled(false);
        mCurrentAddAppsView.setOnClickListener(this);
        mCurrentAddAppsView.setOnLongClickListener(this);
        mCurrentAddAppsView.setTextColor(Color.WHITE);
        mCurrentAddAppsView.setLayoutParams(new CellLayout.LayoutParams(shortcutInfo.cellX, shortcutInfo.cellY, shortcutInfo.spanX, shortcutInfo.spanY));
        return mCurrentAddAppsView;
    }

    /**
     * Rebuilds the cached list row by row, left to right, only when it is marked stale. The
     * add-apps tile is included while it sits on the page. Callers get the cache itself, so
     * changing the returned list changes the cache.
     */
    public final ArrayList<View> getItemsInReadingOrder() {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            for (int y = 0; y < mCurrentPage.getCountY(); y++) {
                for (int x = 0; x < mCurrentPage.getCountX(); x++) {
                    View v = mCurrentPage.getChildAt(x, y);
                    if (v != null) {
                        ItemInfo info = (ItemInfo) v.getTag();
                        mItemsInReadingOrder.add(v);
                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    @Override
    public final void onAdd(ShortcutInfo item, int rank) {
        View view = createNewView(item);
        ArrayList<View> items = new ArrayList(getItemsInReadingOrder());
        // The tile is taken out so it cannot take up an item rank; it is added back after the last
        // item only if it was on the page.
        boolean hadAddApps = items.remove(mCurrentAddAppsView);
        items.add(rank, null); // add a blank space
        arrangeChildren(items.size(), items, false);
        addViewForRank(view, item, rank);
        mLauncher.getModelWriter().addOrMoveItemInDatabase(
                item, mCurrentInfo.id, 0, item.cellX, item.cellY);
        items = new ArrayList(getItemsInReadingOrder());
        items.remove(mCurrentAddAppsView);
        items.add(rank, view);
        arrangeChildren(items.size(), items, true);
        if (hadAddApps) {
            addAddAppsView(mCurrentPage, mCurrentAddAppsView, items.size());
        }

        mItemsInvalidated = true;
    }

    @Override
    public final void onDragEnd() {
        tabStrip.animateToVisibility(true);
        mCurrentPage.removeView(mCurrentAddAppsView);
        if (mIsNotStartDrag) {
            //拖动结束
            ArrayList<View> views = new ArrayList<>();
            // Child order is used here rather than reading order, so the ranks follow the order in
            // which views were added.
            CellLayout cl = mCurrentPage;
            ViewGroup container = (ViewGroup) cl.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                views.add(container.getChildAt(i));
            }
            arrangeChildren(Math.max(0, views.size()), views, true);
        }
        addAddAppsView(mCurrentPage, mCurrentAddAppsView, mCurrentPage == null ? 0 : mCurrentPage.getShortcutsAndWidgets().getChildCount());
        AnimatorSet folderBgAnimatorSet = getFolderBgAnimator(false);
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        folderBgAnimatorSet.addListener(new FolderStateAnimatorListener(1, this, folderBgAnimatorSet));
        folderBgAnimatorSet.start();
        mDragInProgress = false;
        // Pairs with the addDragListener call in onLongClick.
        mDragController.removeDragListener(this);
    }

    @Override
    public final void onDragOver(DragObject d) {
        float[] mCurrentDragView = new float[2];
        mCurrentDragView = d.getVisualCenter(mCurrentDragView);
        boolean nearTop;
        boolean nearBottom;
        if (((float) mCurrentDragView[1] - this.mHitRec.top) < this.mCellOverlap) {
            nearTop = true;
        } else {
            nearTop = false;
        }
        if (((float) this.mHitRec.bottom - (float) mCurrentDragView[1]) < this.mCellOverlap) {
            nearBottom = true;
        } else {
            nearBottom = false;
        }
        if (nearTop) {
            // The page's grandparent is the scrolling container inflated from folder_scroll_page.
            View scroll = (View) mCurrentPage.getParent().getParent();
            scroll.scrollBy(-10, -10);
        } else if (nearBottom) {
            View scroll = (View) mCurrentPage.getParent().getParent();
            scroll.scrollBy(10, 10);
        }
        float[] visualCenter = d.getVisualCenter(new float[2]);
        View scroll = (View) mCurrentPage.getParent().getParent();
        // Adds the container's scroll offset, minus its translation, so that y measures from the
        // top of the page's content rather than the visible top.
        int scrollY = scroll.getScrollY() - (int) scroll.getTranslationY();
        visualCenter[1] = visualCenter[1] + scrollY;
        final float x = visualCenter[0];
        final float y = visualCenter[1];
        final CellLayout layout = mFolderPages.get(mCurrentPageIndex);
        // The point is shifted up by one cell height before the nearest cell is looked up.
        layout.findNearestArea((int) x, (int) y - mCurrentPage.getCellHeight(), 1, 1, sTmpArray);
        final int cellX = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? layout.getCountX() - sTmpArray[0] - 1 : sTmpArray[0];
        // The rank is the column plus the row times the column count. For example, cell (2, 3) on
        // a 4-column page is rank 14. Under RTL the column is mirrored first.
        mTargetRank = cellX + sTmpArray[1] * layout.getCountX();
        if (mTargetRank != mPrevTargetRank) {
            mReorderAlarm.cancelAlarm();
            mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
            mReorderAlarm.setAlarm(250);
            mPrevTargetRank = mTargetRank;
            DragViewStateAnnouncer stateAnnouncer = d.stateAnnouncer;
            if (stateAnnouncer != null) {
                String announcement = getContext().getString(R.string.move_to_position, mTargetRank + 1);
                stateAnnouncer.announce(announcement);
            }
        }
        int refX = (int) mCurrentDragView[0];
        int refY = ((int) mCurrentDragView[1]);
        // mIsOpen makes sure this closes only once; later drag-over calls see it cleared.
        if (!mPageRec.contains(refX, refY)) {
            if (mIsOpen) {
                mIsOutSide = true;
                close(true);
                mLauncher.enterSpringLoadedDragMode();
            }
        }
    }

    @Override
    public final void onDragStart(DragObject source, DragOptions options) {
        if (source.dragSource != this) {
            return;
        }
        mIsNotStartDrag = false;
        mNeedRemoveFinalItem = false;
        // Half a cell height from either edge of the hit rect triggers autoscroll.
        mCellOverlap = 0.5f * mCurrentPage.getCellHeight();
        tabStrip.animateToVisibility(false);
        mCurrentPage.removeView(mCurrentAddAppsView);
        final View item = mCurrentDragView;
        for (int i = 0; i < mFolderPages.size(); i++) {
            mFolderPages.get(i).removeView(item);
        }
        if (source.dragInfo instanceof ShortcutInfo) {
            mItemsInvalidated = true;
            if (mCurrentInfo.contents.size() > 1) {
                mCurrentInfo.remove((ShortcutInfo) source.dragInfo, true);
            } else {
                mNeedRemoveFinalItem = true;
            }
        }
        mDragInProgress = true;
    }

    @Override
    public final void onDrop(DragObject d) {
        final DragSource source = d.dragSource;
        Launcher launcher = mLauncher;
        boolean useDefaultAnimation = source != launcher.getWorkspace() &&
                !(d.dragSource instanceof Folder2);
        FolderDelayedRunnable onCompletionRunnable = null;
        if (useDefaultAnimation) {
            onCompletionRunnable = new FolderDelayedRunnable(this, 1);
        }
        final PendingAddShortcutInfo addInfo =
                d.dragInfo instanceof PendingAddShortcutInfo ? (PendingAddShortcutInfo) d.dragInfo : null;
        final ShortcutInfo si = addInfo == null ? null : addInfo.activityInfo.createShortcutInfo();
        if (addInfo == null || si != null) {
            ShortcutInfo item;
            if (si != null) {
                item = si;
            } else if (d.dragInfo instanceof AppInfo) {
                final AppInfo appInfo = (AppInfo) d.dragInfo;
                item = new ShortcutInfo(appInfo);
            } else {
                item = (ShortcutInfo) d.dragInfo;
            }
            final View v = mCurrentDragView;
            if (v != null) {
                addViewForRank(v, item, mEmptyCellRank);
            }
            // The folder's scale is forced to 1 while the drag view's animation to the cell is set
            // up, then restored.
            if (d.dragView.hasDrawn()) {
                float childScaleX = getScaleX();
                float childScaleY = getScaleY();
                setScaleX(1.0f);
                setScaleY(1.0f);
                Runnable finalOnCompletionRunnable = onCompletionRunnable;
                if (v != null) {
                    mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, v, -1, finalOnCompletionRunnable, null);
                }
                setScaleX(childScaleX);
                setScaleY(childScaleY);
            } else {
                // The drag view was never drawn, so it is not kept for a post-animation cleanup
                // and the cell view is shown at once.
                d.deferDragViewCleanupPostAnimation = false;
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
            mItemsInvalidated = true;
            rearrangeChildren();
            // A flagged final item that returns to this folder was never removed from the model,
            // so it is not added a second time.
            if (!mNeedRemoveFinalItem || source != this) {
                mCurrentInfo.add(item, false);
            }
        } else {
            addInfo.container = mCurrentInfo.id;
            addInfo.rank = mEmptyCellRank;
            Launcher launcher1 = mLauncher;

            launcher1.addPendingItem(addInfo, addInfo.container, addInfo.screenId, null, addInfo.spanX, addInfo.spanY);
            d.deferDragViewCleanupPostAnimation = false;
        }
        mDragInProgress = false;

        DragViewStateAnnouncer stateAnnouncer = d.stateAnnouncer;
        if (stateAnnouncer != null) {
            stateAnnouncer.completeAction();
        }
    }

    @Override
    public final void onDropCompleted(final View target, final DragObject d, final boolean isFlingToDelete, final boolean success) {
        if (mDeferDropAfterUninstall || mToDesktopEnter) {
            mDeferredAction = new Runnable() {
                @Override
                public void run() {
                    onDropCompleted(target, d, isFlingToDelete, success);
                }
            };
            return;
        }

        boolean accepted = false;

        if (success) {
            // During a replay mDeferredAction is still set, because it is cleared only after run
            // returns. Acceptance then depends on the uninstall or to-desktop result.
            if (mDeferredAction == null || mUninstallSuccessful || mToDesktopSuccess) {
                accepted = true;
            }
        }

        if (accepted) {
            // The final item is removed from the model only when it left the folder area;
            // otherwise it stays.
            if (mNeedRemoveFinalItem && mIsOutSide) {
                ShortcutInfo info = (ShortcutInfo) d.dragInfo;
                mCurrentInfo.remove(info, true);
            }
            rearrangeChildren();
        } else {
            mCurrentPage.removeView(mCurrentAddAppsView);
            ShortcutInfo info = (ShortcutInfo) d.dragInfo;
            BubbleTextView folderIcon = createNewView(info);
            ArrayList<View> views = getItemsInReadingOrder();
            // Inserts into the cached reading-order list, so the rebuilt view goes back to its old
            // rank.
            views.add(info.rank, folderIcon);
            arrangeChildren(views.size(), views, true);
            mItemsInvalidated = true;
            FolderIcon folderIcon1 = getFolderIcon(mCurrentInfo.id);
            if (folderIcon1 != null) {
                folderIcon1.onDrop(d);
            }
        }
        if (target != this) {
            if (mOnExitAlarm.alarmPending()) {
                mOnExitAlarm.cancelAlarm();
                if (!accepted) {
                    // A rejected drop that left the folder asks finishClose to keep the folder.
                    mSuppressFolderDeletion = true;
                }
                completeDragExit();
            }
        }
        mDragInProgress = false;
        mCurrentDragView = null;
        ArrayList<View> views = getItemsInReadingOrder();
        ArrayList<ItemInfo> array = new ArrayList<>();
        // Ranks become consecutive from 0 in reading order, which closes any gaps.
        for (int i = 0; i < views.size(); i++) {
            ItemInfo info = (ItemInfo) views.get(i).getTag();
            info.rank = i;
            array.add(info);
        }
        mLauncher.getModelWriter().moveItemsInDatabase(array, mCurrentInfo.id);
        if (!accepted) {
            CellLayout mCurrentPage = this.mCurrentPage;
            addAddAppsView(this.mCurrentPage, mCurrentAddAppsView, mCurrentPage != null ? mCurrentPage.getShortcutsAndWidgets().getChildCount() : 0);
        }
        if (!isFlingToDelete) {
            // A fling-to-delete is left to handle spring-loaded mode itself; other drops leave it
            // after 500 ms.
            mLauncher.exitSpringLoadedDragModeDelayed(500, null, accepted);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (mIsEditingName) {
            mEditText.dispatchBackKey();
            return true;
        }
        Launcher launcher = mLauncher;
        if (!launcher.isDraggingEnabled()) {
            return true;
        }
        DragOptions mDragOptions = new DragOptions();
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            mEmptyCellRank = ((ShortcutInfo) tag).rank;
            mCurrentDragView = v;
            mIsNotStartDrag = true;
            mViewPager.getHitRect(mHitRec);
            // The background starts fully transparent; the animator from getFolderBgAnimator
            // raises its alpha.
            mFolderLongClickBg = getResources().getDrawable(R.drawable.folder_long_click_bg);
            mFolderLongClickBg.setAlpha(0);
            mCurrentPage.setBackground(mFolderLongClickBg);
            AnimatorSet folderBgAnimatorSet = getFolderBgAnimator(true);
            if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
                mCurrentAnimator.cancel();
            }
            folderBgAnimatorSet.addListener(new FolderStateAnimatorListener(1, this, folderBgAnimatorSet));
            folderBgAnimatorSet.start();
            mCurrentPage.getGlobalVisibleRect(mPageRec);
            mIsOutSide = false;
            mDragController.addDragListener(this);
            if (mDragOptions.isAccessibleDrag) {
                mDragController.addDragListener(new FolderAccessibleDragListener(mViewPager, 1));
            }
            mLauncher.getWorkspace().beginDragShared(v, this, mDragOptions);
        }
        return true;
    }

    @Override
    public final void onRemove(ShortcutInfo item) {
        mItemsInvalidated = true;
        CellLayout cellLayout = mCurrentPage;
        View view = null;
        for (int y = 0; y < cellLayout.getCountY(); y++) {
            for (int x = 0; x < cellLayout.getCountX(); x++) {
                View v = cellLayout.getChildAt(x, y);
                if (v != null && ((ItemInfo) v.getTag()) == item) {
                    view = v;
                    break;
                }
            }
            if (view != null) {
                break;
            }
        }

        for (int i = 0; i < mFolderPages.size(); i++) {
            mFolderPages.get(i).removeView(view);
        }
        if (mState != 1) {
            rearrangeChildren();
        }

        cellLayout = mCurrentPage;
        if (cellLayout == null || cellLayout.getShortcutsAndWidgets().getChildCount() < 1) {
            if (mIsOpen) {
                close(true);
            }
        }
    }

    @Override
    public final void onTitleChanged(CharSequence title) {
    }

    /**
     * Compacts the current page to reading order, saves every changed position and marks the cache
     * stale.
     */
    public final void rearrangeChildren() {
        ArrayList<View> views = getItemsInReadingOrder();
        arrangeChildren(Math.max(-1, views.size()), views, true);
        mItemsInvalidated = true;
    }

    /**
     * Sets the pivot to the folder icon's center in DragLayer coordinates, and keeps the center's
     * Y in folderPivotY.
     */
    private void centerAboutIcon() {
        Launcher launcher = mLauncher;
        DragLayer dragLayer = launcher.getDragLayer();
        FolderIcon folderIcon = getFolderIcon(mCurrentInfo.id);
        Rect bounds = sTempRect;
        if (folderIcon != null) {
            dragLayer.getDescendantRectRelativeToSelf(folderIcon, bounds);
        }
        int centerX = (int) (bounds.centerX());
        folderPivotY = (int) (bounds.centerY());
        setPivotX(centerX);
        setPivotY(folderPivotY);
    }

    /**
     * Fades the current page's background between alpha 0 and 255 over 150 ms, using a 0 to 1
     * value that FolderBgUpdateListener scales. When closing, the end listener swaps in a
     * transparent ColorDrawable.
     */
    private AnimatorSet getFolderBgAnimator(boolean opening) {
        AnimatorSet mFolderBgAnimator = LauncherAnimUtils.createAnimatorSet();
        Drawable mFolderBg1 = mCurrentPage.getBackground();
        if (mFolderBg1 != null) {
            mFolderBg1.setAlpha(opening ? 255 : 0);
        }
        float alpha1 = opening ? 0 : 1f;
        float alpha2 = opening ? 1f : 0;
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(alpha1, alpha2);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new FolderBgUpdateListener(mFolderBg1, 0));
        mFolderBgAnimator.play(alphaAnimator);
        mFolderBgAnimator.setDuration(150);
        if (!opening) {
            mFolderBgAnimator.addListener(new FolderBgAnimatorListener(this, 0));
        }
        return mFolderBgAnimator;
    }

    /**
     * Takes a sorted snapshot of all folders in the model and resets isInit, so every page must be
     * filled again after this.
     */
    private void getFolderInfos() {
        LongSparseArray folders = BgDataModel.folders;
        mFolderInfos.clear();
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo folder = (FolderInfo) folders.valueAt(i);
            mFolderInfos.add(folder);
        }
        Collections.sort(mFolderInfos, ITEM_POS_COMPARATOR);
        isInit = new boolean[mFolderInfos.size()];
    }

    @Override
    public final boolean acceptDrop(DragObject d) {
        final int itemType = d.dragInfo.itemType;
        return (itemType == 0 ||
                itemType == 1 ||
                itemType == 6);
    }

    @Override
    public final void deferCompleteDropAfterUninstallActivity() {
        mDeferDropAfterUninstall = true;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return true;
    }

    /**
     * Called when the to-desktop target finishes. It records the result and replays a postponed
     * onDropCompleted once.
     */
    public final void dropTargetToDesktop(boolean success) {
        mToDesktopEnter = false;
        mToDesktopSuccess = success;
        if (mDeferredAction != null) {
            mDeferredAction.run();
            mDeferredAction = null;
        }
    }

    public final void dropTargetToDesktopEnter() {
        mToDesktopEnter = true;
    }

    @Override
    public final void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto$Target target,
            LauncherLogProto$Target targetParent) {
        target.gridX = info.cellX;
        target.gridY = info.cellY;
        targetParent.containerType = 3;
    }

    /**
     * Caches hits by folder id. Misses are not cached, so a later call looks again; initViews
     * clears the cache.
     */
    public final FolderIcon getFolderIcon(long folderId) {
        if (mFolderIconMap.containsKey(folderId)) {
            return mFolderIconMap.get(folderId);
        }
        FolderIcon folderIcon = mLauncher.getWorkspace().getFolderIconForId((int) folderId);
        if (folderIcon != null) {
            mFolderIconMap.put(folderId, folderIcon);
        }
        return folderIcon;
    }

    public final boolean getFolderIsOpen() {
        return mIsOpen;
    }

    @Override
    public final void getHitRectRelativeToDragLayer(Rect outRect) {
        mViewPager.getHitRect(outRect);
    }

    @Override
    public final float getIntrinsicIconScaleFactor() {
        return 1.0f;
    }

    /**
     * Reloads the folders and rebuilds around the current tab index. Nothing is rebuilt if that
     * index no longer exists.
     */
    public final void initViewWithSetCurrentPage() {
        getFolderInfos();
        if (mCurrentPageIndex >= 0 && mCurrentPageIndex < mFolderInfos.size()) {
            initViews(mFolderInfos.get(mCurrentPageIndex));
        }
    }

    @Override
    public final boolean isDropEnabled() {
        return mState != 1;
    }

    @Override
    public final boolean onBackKey() {
        if (mIsEditingName) {
            mIsEditingName = false;
            flEdit.setVisibility(View.GONE);
            tabStrip.setVisibility(View.VISIBLE);
            mViewPager.setCanDrag(true);
            mEditText.clearFocus();
            IBinder windowToken = mEditText.getWindowToken();
            mInputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        if (mIsEditingName) {
            mEditText.dispatchBackKey();
            return;
        }
        int id = v.getId();
        if (id == R.id.line) {
            close(true);
        } else {
            if (!mIsOpen) return;
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            if (tag instanceof ShortcutInfo) {
                Uri data = ((ShortcutInfo) tag).intent.getData();
                Launcher launcher = mLauncher;
                if (data != null && TextUtils.equals(getContext().getPackageName(), data.getScheme())) {
                    String host = data.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        switch (host) {
                            case "add_apps":
                                launcher.requestAddAppsToFolder(mCurrentInfo);
                                return;
                            default:
                                break;
                        }
                    }
                }
                launcher.onClick(v);
            }
        }
    }

    @Override
    public final void onDragEnter(DragObject d) {
        mPrevTargetRank = -1;
        mOnExitAlarm.cancelAlarm();
    }

    @Override
    public final void onDragExit(final DragObject d) {
        if (!d.dragComplete) {
            mOnExitAlarm.setOnAlarmListener(mOnExitAlarmListener);
            mOnExitAlarm.setAlarm(400);
        }
        mReorderAlarm.cancelAlarm();
    }

    @Override
    public final void onDragObjectRemoved(boolean success) {
        mDeferDropAfterUninstall = false;
        mUninstallSuccessful = success;
        if (mDeferredAction != null) {
            mDeferredAction.run();
            mDeferredAction = null;
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        mViewPager = findViewById(R.id.viewpager);
        tabStrip = findViewById(R.id.folder_tab);
        flEdit = findViewById(R.id.fl_edit);
        mEditText = findViewById(R.id.edit);
        mChangeFolderOk = findViewById(R.id.iv_ok);
        mViewPager.addOnPageChangeListener(this);
        tabStrip.setOnTitleTextClickListener(this);
        mEditText.setOnBackKeyListener(this);
        mHandler = new Handler(Looper.myLooper());
        initAllPageRunnable = new FolderTaskRunnable(this, 0);
        mScrollViews = new ArrayList<>();
        mFolderPages = new ArrayList<>();
        mAddAppsViews = new HashMap<>();
        mFolderInfos = new ArrayList<>();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public final void onItemsChanged(boolean animate) {

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            mWidth = width;
            mHeight = height;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        mCurrentPageIndex = position;
        mCurrentPage = mFolderPages.get(position);
        mCurrentInfo = mFolderInfos.get(position);
        mCurrentFolderIcon = getFolderIcon(mCurrentInfo.id);
        if (!isInit[position]) {
            initOnePage(mCurrentPage, mCurrentInfo, position);
            isInit[position] = true;
        }
        mCurrentAddAppsView = mAddAppsViews.get(position);
        long screenId = mCurrentInfo.screenId;
        int pagetoset = mLauncher.getWorkspace().getScreenOrder().indexOf(screenId);
        mLauncher.getWorkspace().setCurrentPage(pagetoset);
        mItemsInvalidated = true;
        centerAboutIcon();
        computeStartScale();
    }

    /**
     * Replaces the tab strip with the edit field, stops swiping, and loads the tapped folder's
     * title. The OK button's listener is bound to that tab position.
     */
    public final void onTitleClick(int pos) {
        mIsEditingName = true;
        tabStrip.setVisibility(View.GONE);
        flEdit.setVisibility(View.VISIBLE);
        mViewPager.setCanDrag(false);
        FolderInfo info = mFolderInfos.get(pos);
        mEditText.setText(info.title);
        mEditText.requestFocus();
        mEditText.showKeyboard();
        mChangeFolderOk.setOnClickListener(new FolderTitleClickListener(this, pos));
    }

    @Override
    public final void prepareAccessibilityDrop() {
        if (mReorderAlarm.alarmPending()) {
            mReorderAlarm.cancelAlarm();
            mReorderAlarmListener.onAlarm();
        }
    }

    public final void prepareAutoUpdate() {
    }

    /** Animates the items between the dragged item's old and new positions. */
    public final void realTimeReorder(int oldRank, int newRank) {
        if (newRank == oldRank) {
            return;
        }
        // The first moving item slides into the gap's cell; each later item slides into the cell
        // the previous item left.
        int startX = oldRank % 4;
        int startY = oldRank / 4;
        int delay = 0;
        int direction = newRank > oldRank ? 1 : -1;
        if (direction * (newRank - oldRank) <= 0) {
            return;
        }
        boolean done;
        // Each move that animates is delayed by the running total, and the step shrinks by 10 %
        // each time: the delays are 0, 30, 57, 81.3 ms and so on.
        float delayAmount = 30;
        final float smallFactor = 0.9f;
        int duration = 230;
        CellLayout layout = mCurrentPage;
        do {
            // Walks one rank at a time from the gap toward newRank and shifts each item back by
            // one rank. For example, old 2 and new 5 moves the items at 3, 4 and 5 into 2, 3 and
            // 4.
            oldRank += direction;
            int oldX = oldRank % 4;
            int oldY = oldRank / 4;
            View v = layout.getChildAt(oldX, oldY);
            if (v != null) {
                ((ItemInfo) v.getTag()).rank -= direction;
            }
            boolean performMove = true;
            performMove = layout.animateChildToPosition(v, startX, startY, duration, delay, true, performMove);
            if (performMove) {
                delay += delayAmount;
                delayAmount *= smallFactor;
            }
            startX = oldX;
            startY = oldY;
            done = oldRank >= newRank;
            if (direction < 0) {
                done = oldRank <= newRank;
            }
        } while (!done);
    }

    public final void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    @Override
    public final void setInsets(Rect insets) {

    }

    /**
     * Hides the workspace, page indicator and hotseat while the full-screen folder shows, and
     * restores them on close.
     */
    public final void setWorkspaceVisible(boolean isVisible) {
        Launcher launcher = mLauncher;
        if (isVisible) {
            launcher.getHotseat().setVisibility(View.VISIBLE);
            launcher.getWorkspace().setVisibility(View.VISIBLE);
            launcher.getWorkspace().getPageIndicator().setVisibility(View.VISIBLE);
            launcher.showPrimeTips(-1);
        } else {
            launcher.getWorkspace().setVisibility(View.GONE);
            launcher.getWorkspace().getPageIndicator().setVisibility(View.GONE);
            launcher.getHotseat().setVisibility(View.INVISIBLE);
            launcher.hidePrimeTips();
        }
    }

    @Override
    public final boolean supportsAppInfoDropTarget() {
        return false;
    }

    @Override
    public final boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public final boolean supportsToDesktopDropTarget() {
        return true;
    }

    /**
     * Finds the close-animation target from the folder icon's DragLayer bounds, trimmed to the
     * icon image alone. For example, with a 144 px icon and 200 px bounds, each side is cut by 28
     * px, leaving 144 px. The scale is then 144 / 1080 ≈ 0.133 for a 1080 px wide folder. It stays
     * at 1 when the icon is missing or the size is unknown.
     */
    private void computeStartScale() {
        mStartScaleX = 1f;
        mStartScaleY = 1f;
        mStartBounds.set(0, 0, 0, 0);
        if (mCurrentFolderIcon == null) {
            return;
        }
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        Launcher launcher = mLauncher;
        // Initialize mStartBounds
        DragLayer dragLayer = launcher.getDragLayer();
        dragLayer.getDescendantRectRelativeToSelf(mCurrentFolderIcon, mStartBounds);
        DeviceProfile deviceProfile = launcher.mDeviceProfile;
        // The height of the icon plus its padding and label, used to trim the bounds vertically.
        int topHeight = (int) (deviceProfile.iconSizePx * deviceProfile.iconSizeScale + deviceProfile.iconDrawablePaddingPx + deviceProfile.iconTextSizePx * deviceProfile.iconTextSizeScale);
        int startWidth = (int) (deviceProfile.iconSizePx * deviceProfile.iconSizeScale);
        if (mStartBounds.width() > startWidth) {
            int i = (mStartBounds.width() - startWidth) / 2;
            mStartBounds.left += i;
            mStartBounds.right -= i;
        }
        if (mStartBounds.height() > topHeight) {
            int i = (mStartBounds.height() - topHeight) / 2;
            mStartBounds.top += i;
            // The bottom edge loses the label and padding as well, so the target covers only the
            // icon image.
            mStartBounds.bottom -= i + deviceProfile.iconDrawablePaddingPx +
                    (deviceProfile.iconTextSizePx * deviceProfile.iconTextSizeScale);
        }
        mStartScaleX = mStartBounds.width() / mWidth;
        mStartScaleY = mStartBounds.height() / mHeight;
    }

    /**
     * Moves the items in realTimeReorder and then updates the gap rank.
     */
    final OnAlarmListener mReorderAlarmListener = new FolderReorderAlarmListener(this);
}
