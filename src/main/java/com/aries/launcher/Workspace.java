package com.aries.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.folder.FolderIcon;

import java.util.ArrayList;
import java.util.HashMap;

import aries.horoscope.launcher.R;

/** The pages of the home screen, each a CellLayout of icons and widgets, by screen id. */
public class Workspace extends PagedView implements DropTarget, DragSource {
    // Whether a home-screen gesture of each family has an action (set by AppChooserActivity).
    public static boolean mSwipeGestureOn, mPinchGestureOn, mDoubleTapGestureOn, sTwoFingersUpDownOn, sTwoFingersRotateOn;

    public static final long EXTRA_EMPTY_SCREEN_ID = -201;

    final Launcher mLauncher;
    final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<>();
    final ArrayList<Long> mScreenOrder = new ArrayList<>();
    int[] mTargetCell = new int[2];
    Runnable mDeferredAction;
    /** What removes the extra empty page once it has faded out. */
    Runnable mRemoveEmptyScreenRunnable;
    /** The quick-action menu shown over an item of the pages, or null; a drag that starts closes it. */
    com.aries.launcher.popup.QuickAction mFloatingPopup;
    /** The launcher's drag controller, which the pages are a drop target of. */
    com.aries.launcher.dragndrop.DragController mDragController;
    Runnable mDelayedResizeRunnable;
    boolean mDeferRemoveExtraEmptyScreen;
    /** The page shown on start and when the user presses home. */
    private int mDefaultPage;
    /** The item being dragged from the workspace or the dock, or null. */
    private CellLayout.CellInfo mDragInfo;
    private final Rect mTempRect = new Rect();
    /** Hears double taps on the pages (the double-tap gesture of the settings). */
    private final android.view.GestureDetector mDoubleTapDetector = new android.view.GestureDetector(getContext(), new WorkspaceDoubleTapListener(this));
    private final int[] mTempXY = new int[2];

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = Launcher.getLauncher(context);
        setPageIndicatorViewId(R.id.page_indicator);
        resetEffect(false);
        // A swipe up (3) or down (4) on the plain home screen runs the action chosen for it in the gesture settings;
        // the swipe and double tap flags start from the stored choices (the double tap's default 15 does nothing).
        mSwipeGestureOn = app.helper.AppUtils.getGestureSwipeUp(context) != 0 || app.helper.AppUtils.getGestureSwipeDown(context) != 0;
        mDoubleTapGestureOn = !"0".equals(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_desktop_double_tap", "15"));
        mFlingGesture.setListener(gesture -> {
            if (gesture != 0 && mSwipeGestureOn && !isTouchActive() && canHandleDoubleTap(this)) {
                app.helper.AppUtils.startGestureAction(gesture, mLauncher);
            }
        });
    }

    private final com.aries.launcher.gesture.FlingGesture mFlingGesture = new com.aries.launcher.gesture.FlingGesture();

    /** The page transition chosen under "pref_transition_effect" (OverviewEffectView). */
    private com.aries.launcher.effect.IEffect mEffect;

    /** Reads the chosen page transition again; apply lays the pages out in it at once. */
    public void resetEffect(boolean apply) {
        String name = android.preference.PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_transition_effect", getResources().getString(R.string.default_desktop_trans_effect));
        int index = java.util.Arrays.asList(getResources().getStringArray(R.array.pref_transition_effect_grid_values)).indexOf(name);
        mEffect = com.aries.launcher.effect.EffectManager.getInstance().getEffect(getResources().getIntArray(R.array.pref_transition_effect_grid_ids)[Math.max(index, 0)]);
        for (int i = 0; apply && i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setRotation(0f); page.setRotationX(0f); page.setRotationY(0f); page.setScaleX(1f); page.setScaleY(1f);
            page.setTranslationX(0f); page.setTranslationY(0f); page.setAlpha(1f);
        }
        if (apply) {
            screenScrolled(getScrollX() + getViewportWidth() / 2);
        }
    }

    @Override
    protected void screenScrolled(int screenCenter) {
        if (mEffect != null) {
            mEffect.screenScrolled(this, screenCenter);
        }
    }

    /** Adds an empty page for the screen id, before the extra empty page if there is one. */
    public CellLayout insertNewWorkspaceScreen(long screenId) {
        return insertNewWorkspaceScreen(screenId, mScreenOrder.contains(EXTRA_EMPTY_SCREEN_ID)
                ? mScreenOrder.indexOf(EXTRA_EMPTY_SCREEN_ID) : getChildCount());
    }

    public CellLayout insertNewWorkspaceScreen(long screenId, int insertIndex) {
        if (mWorkspaceScreens.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        CellLayout newScreen = (CellLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.workspace_page, this, false);
        // A long press on the page's empty space opens the widgets sheet.
        newScreen.setOnLongClickListener(new com.aries.launcher.views.WorkspaceLongClickListener(0));
        if (screenId == EXTRA_EMPTY_SCREEN_ID) {
            // the overview's last page: a tap makes it a page and adds the next one (AddPageOrDoneClickListener kind 0)
            newScreen.setOnClickListener(new AddPageOrDoneClickListener(this, 0));
        }
        mWorkspaceScreens.put(screenId, newScreen);
        mScreenOrder.add(insertIndex, screenId);
        addView(newScreen, insertIndex);
        addGalaxyPageIfSaved(newScreen, screenId);
        return newScreen;
    }

    /** Adds the empty page at the end that an item can be dragged onto. */
    public boolean addExtraEmptyScreen() {
        if (!mWorkspaceScreens.containsKey(EXTRA_EMPTY_SCREEN_ID)) {
            insertNewWorkspaceScreen(EXTRA_EMPTY_SCREEN_ID, getChildCount());
            return true;
        }
        return false;
    }

    /** Makes the extra empty page a real page (it got an item) and returns its new id. */
    public long commitExtraEmptyScreen() {
        CellLayout cl = mWorkspaceScreens.remove(EXTRA_EMPTY_SCREEN_ID);
        int index = mScreenOrder.indexOf(EXTRA_EMPTY_SCREEN_ID);
        cl.setOnClickListener(null);
        cl.setBackground(null);
        long newId = 0;
        for (Long id : mScreenOrder) {
            newId = Math.max(newId, id + 1);
        }
        mScreenOrder.set(index, newId);
        mWorkspaceScreens.put(newId, cl);
        return newId;
    }

    public void removeExtraEmptyScreen() {
        CellLayout cl = mWorkspaceScreens.get(EXTRA_EMPTY_SCREEN_ID);
        if (cl != null && cl.getShortcutsAndWidgets().getChildCount() == 0) {
            if (getNextPage() == indexOfChild(cl)) {
                snapToPage(getNextPage() - 1);
            }
            mWorkspaceScreens.remove(EXTRA_EMPTY_SCREEN_ID);
            mScreenOrder.remove(EXTRA_EMPTY_SCREEN_ID);
            removeView(cl);
        }
    }

    /** After the delay the extra empty page goes (animated: it fades out first), then onComplete runs. */
    public void removeExtraEmptyScreenDelayed(boolean animate, Runnable onComplete, int delay, boolean stripEmptyScreens) {
        postDelayed(() -> {
            mRemoveEmptyScreenRunnable = this::removeExtraEmptyScreen;
            CellLayout cl = mWorkspaceScreens.get(EXTRA_EMPTY_SCREEN_ID);
            FadeAnimatorListener onFadedOut = new FadeAnimatorListener(this, onComplete);
            if (animate && cl != null && cl.getShortcutsAndWidgets().getChildCount() == 0) {
                cl.animate().alpha(0f).setDuration(150).setListener(onFadedOut).start();
            } else {
                onFadedOut.onAnimationEnd(null);
            }
        }, delay);
    }

    public void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
        mGalaxyPages.clear();
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    public long getIdForScreen(CellLayout layout) {
        for (java.util.Map.Entry<Long, CellLayout> e : mWorkspaceScreens.entrySet()) {
            if (e.getValue() == layout) {
                return e.getKey();
            }
        }
        return -1;
    }

    public ArrayList<Long> getScreenOrder() {
        return mScreenOrder;
    }

    /** The number of pages, not counting the extra empty one. */
    public int getPageCountExceptEmpty() {
        return mWorkspaceScreens.containsKey(EXTRA_EMPTY_SCREEN_ID) ? getChildCount() - 1 : getChildCount();
    }

    public int getHomePageScreenIndex() {
        return mDefaultPage;
    }

    public void setHomePageScreenIndex(int index) {
        mDefaultPage = index;
        if (mPageIndicator != null) {
            mPageIndicator.setHomePageIndex(index);
        }
    }

    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(mDefaultPage);
        } else {
            setCurrentPage(mDefaultPage);
        }
    }

    /** Places the bound item's view in its cells on the dock or its page. */
    public void addInScreenFromBind(View child, ItemInfo info) {
        addInScreen(child, info.container, info.screenId, info.cellX, info.cellY, info.spanX, info.spanY);
    }

    public void addInScreen(View child, ItemInfo info) {
        addInScreenFromBind(child, info);
    }

    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        if (container == Favorites.CONTAINER_DRAWER) {
            if (mGalaxyPages.get(screenId) != null) {
                mGalaxyPages.get(screenId).addStarTarget(child, (ItemInfo) child.getTag());
            }
            return;
        }
        final CellLayout layout;
        if (container == Favorites.CONTAINER_HOTSEAT) {
            layout = mLauncher.getHotseat().getLayout();
        } else {
            layout = getScreenWithId(screenId);
        }
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (!(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }
        ItemInfo info = (ItemInfo) child.getTag();
        int childId = info == null ? View.NO_ID : (int) info.id;
        layout.addViewToCellLayout(child, -1, childId, lp, true);
    }

    /** Every page, and the dock's cells last. */
    public ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        if (mLauncher.getHotseat() != null) {
            layouts.add(mLauncher.getHotseat().getLayout());
        }
        return layouts;
    }

    /** Calls the operator on each item of the pages and the dock, until it returns true. */
    public void mapOverItems(Workspace$ItemOperator op) {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View item = container.getChildAt(i);
                if (item.getTag() instanceof ItemInfo && op.evaluate(item, (ItemInfo) item.getTag())) {
                    return;
                }
            }
        }
    }

    /** The same; with recurse, the operator also sees the icons inside the folders. */
    public void mapOverItems(boolean recurse, Workspace$ItemOperator op) {
        mapOverItems((view, info) -> {
            if (op.evaluate(view, info)) {
                return true;
            }
            if (recurse && view instanceof FolderIcon) {
                for (View item : ((FolderIcon) view).getFolder().getItemsInReadingOrder()) {
                    if (op.evaluate(item, (ItemInfo) item.getTag())) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** Re-reads the badge of each icon whose app is one of the given keys. */
    public void updateIconBadges(java.util.Set<com.aries.launcher.util.PackageUserKey> updatedBadges) {
        java.util.HashSet folderIds = new java.util.HashSet();
        mapOverItems(true, new BadgeUpdateOperator(new com.aries.launcher.util.PackageUserKey(null, null), updatedBadges, folderIds));
        // Then the folders holding a re-badged icon show the sum of their apps' badges.
        mapOverItems(false, new FolderBadgeOperator(this, folderIds));
    }

    /** The first view whose item the operator accepts, or null. */
    public View getFirstMatch(Workspace$ItemOperator op) {
        final View[] value = new View[1];
        mapOverItems((view, info) -> {
            if (op.evaluate(view, info)) {
                value[0] = view;
                return true;
            }
            return false;
        });
        return value[0];
    }

    public View getViewForTag(Object tag) {
        return getFirstMatch((view, info) -> info == tag);
    }

    /** Lifts the item's view out of its cells and starts dragging it. */
    public void startDrag(CellLayout.CellInfo cellInfo, DragOptions options) {
        View child = cellInfo.cell;
        mDragInfo = cellInfo;
        CellLayout layout = mLauncher.getCellLayout(cellInfo.container, cellInfo.screenId);
        if (layout != null) {
            layout.markCellsAsUnoccupiedForView(child);
        }
        if (options.isAccessibleDrag) {
            // The pages and the dock become the places to drop on for accessibility services (WorkspaceAccessibleDragListener).
            mDragController.addDragListener(new WorkspaceAccessibleDragListener(this, this));
        }
        beginDragShared(child, this, options);
        child.setVisibility(INVISIBLE);
    }

    /** Starts dragging a picture of the view, with the touch at its centre. */
    public void beginDragShared(View child, DragSource source, DragOptions options) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(b));
        DragLayer dragLayer = mLauncher.getDragLayer();
        dragLayer.getDescendantRectRelativeToSelf(child, mTempRect);
        mLauncher.getDragController().startDrag(b, mTempRect.left, mTempRect.top, source,
                (ItemInfo) child.getTag(), mTempRect.centerX(), mTempRect.centerY(), options);
    }

    /** The dock's cells if the point (drag layer coordinates) is over the dock, else the current page. */
    private CellLayout getDropLayout(int x, int y) {
        Hotseat hotseat = mLauncher.getHotseat();
        if (hotseat != null) {
            mLauncher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, mTempRect);
            if (mTempRect.contains(x, y)) {
                return hotseat.getLayout();
            }
        }
        return (CellLayout) getChildAt(getNextPage());
    }

    /** The cell of the layout under the point (drag layer coordinates). */
    private int[] findDropCell(CellLayout layout, int x, int y) {
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(layout, mTempRect);
        layout.pointToCellExact(x - mTempRect.left, y - mTempRect.top, mTempXY);
        return mTempXY;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(DropTarget.DragObject d) {
        CellLayout layout = getDropLayout(d.x, d.y);
        if (layout == null) {
            return false;
        }
        int[] cell = findDropCell(layout, d.x, d.y);
        if (d.dragInfo instanceof PendingAddItemInfo) {
            return findPendingItemCell(layout, (PendingAddItemInfo) d.dragInfo, cell);
        }
        View occupant = layout.getChildAt(cell[0], cell[1]);
        return spanFits(layout, d.dragInfo, cell) && (occupant == null || (mDragInfo != null && occupant == mDragInfo.cell)
                || willCreateOrAddToFolder(d.dragInfo, occupant) || findReorderCell(layout, occupant, d.dragInfo) != null);
    }

    /** Whether the item's span from the cell stays in the grid, its cells past the first one free. */
    private boolean spanFits(CellLayout layout, ItemInfo info, int[] cell) {
        if (cell[0] + info.spanX > layout.getCountX() || cell[1] + info.spanY > layout.getCountY()) {
            return false;
        }
        for (int x = cell[0]; x < cell[0] + info.spanX; x++) {
            for (int y = cell[1]; y < cell[1] + info.spanY; y++) {
                if ((x != cell[0] || y != cell[1]) && layout.isOccupied(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Puts the dragged view in the cell under the drop and saves the new place. */
    @Override
    public void onDrop(DropTarget.DragObject d) {
        CellLayout layout = getDropLayout(d.x, d.y);
        int[] cell = findDropCell(layout, d.x, d.y);
        if (d.dragInfo instanceof PendingAddItemInfo) {
            dropPendingItem(layout, (PendingAddItemInfo) d.dragInfo, cell);
            return;
        }
        // An app dragged from the drawer lands as a new shortcut to it.
        ItemInfo info = d.dragInfo instanceof AppInfo ? ((AppInfo) d.dragInfo).makeShortcut() : d.dragInfo;
        boolean toHotseat = layout == mLauncher.getHotseat().getLayout();
        long container = toHotseat ? Favorites.CONTAINER_HOTSEAT : Favorites.CONTAINER_DESKTOP;
        long screenId = toHotseat ? cell[0] : getIdForScreen(layout);
        View view = mDragInfo != null ? mDragInfo.cell : mLauncher.createShortcutView((ShortcutInfo) info);
        if (view.getParent() instanceof ViewGroup) {
            CellLayout oldLayout = (CellLayout) view.getParent().getParent();
            oldLayout.removeView(view);
        }
        View occupant = layout.getChildAt(cell[0], cell[1]);
        if (occupant != view && willCreateOrAddToFolder(info, occupant)) {
            dropOnIcon(layout, occupant, (ShortcutInfo) info, container, screenId, cell);
            return;
        }
        makeRoomForDrop(layout, occupant, info, container);
        view.setLayoutParams(new CellLayout.LayoutParams(cell[0], cell[1], info.spanX, info.spanY));
        addInScreen(view, container, screenId, cell[0], cell[1], info.spanX, info.spanY);
        mLauncher.getModelWriter().addOrMoveItemInDatabase(info, container, screenId, cell[0], cell[1]);
    }

    @Override
    public void onDragEnter(DropTarget.DragObject d) {
        // The pages show no hint of their own while an item is over them.
    }

    /** Near the left or right edge of the pages, turns to the page on that side. */
    @Override
    public void onDragOver(DropTarget.DragObject d) {
        updateReorderPreview(d);
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, mTempRect);
        int edge = mTempRect.width() / 10;
        if (!mScroller.isFinished() || d.y > mTempRect.bottom) {
            return;
        }
        if (d.x < mTempRect.left + edge && getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        } else if (d.x > mTempRect.right - edge && getNextPage() < getChildCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    @Override
    public void onDragExit(DropTarget.DragObject d) {
        // Nothing was shown on enter, so nothing to take back but the reorder preview.
        showReorderPreview(null, null, null);
    }

    @Override
    public void prepareAccessibilityDrop() {
        // Drops land in the cell under the point, which needs no preparation.
    }

    /** The pages and the dock: the whole drag layer. */
    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        outRect.set(0, 0, dragLayer.getWidth(), dragLayer.getHeight());
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public boolean supportsToDesktopDropTarget() {
        return false;
    }

    /** Shows the dragged view again; back in its old cells if the drop failed. */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        if (mDragInfo != null) {
            View cell = mDragInfo.cell;
            if (!success) {
                CellLayout layout = mLauncher.getCellLayout(mDragInfo.container, mDragInfo.screenId);
                if (layout != null) {
                    layout.markCellsAsOccupiedForView(cell);
                }
            }
            cell.setVisibility(VISIBLE);
        }
        mDragInfo = null;
    }

    /** Overview mode: the pages shrink so that the user can look over them; a tap goes back to one. */
    private boolean mOverviewMode;

    public boolean isInOverviewMode() {
        return mOverviewMode;
    }

    /** True while the pages still grow or shrink between the overview and the full size. */
    public boolean isSwitchingState() {
        return getScaleX() != (mOverviewMode ? getResources().getInteger(R.integer.config_workspaceOverviewShrinkPercentage) / 100f : 1f);
    }

    /** Shrinks the pages to the overview size, or brings them back to full size. */
    public void setOverviewMode(boolean overview, boolean animated) {
        mOverviewMode = overview;
        View effectPanel = mLauncher.findViewById(R.id.overview_effect_panel);
        if (effectPanel != null) effectPanel.setVisibility(overview ? View.VISIBLE : View.GONE);
        // the overview ends with the "add page" page; it goes again with the overview while it stays empty
        if (overview && addExtraEmptyScreen()) {
            mWorkspaceScreens.get(EXTRA_EMPTY_SCREEN_ID).setCustomBackground(getResources().getDrawable(R.drawable.bg_add_celllayout));
        } else if (!overview) {
            removeExtraEmptyScreen();
        }
        View shapePanel = mLauncher.findViewById(R.id.overview_shape_panel);
        if (shapePanel != null && !overview) shapePanel.setVisibility(View.GONE);
        float scale = overview
                ? getResources().getInteger(R.integer.config_workspaceOverviewShrinkPercentage) / 100f : 1f;
        animate().cancel();
        if (mStateAnimator != null) {
            mStateAnimator.cancel();
        }
        if (animated) {
            mStateAnimator = android.animation.ValueAnimator.ofFloat(getScaleX(), scale)
                    .setDuration(getResources().getInteger(R.integer.config_overviewTransitionTime));
            mStateAnimator.addUpdateListener(new WorkspaceAnimatorUpdateListener(this, 0));
            mStateAnimator.start();
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    /** Every touch of the pages, on an icon or not, is seen by the double-tap detector. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mDoubleTapDetector.onTouchEvent(ev);
        // The magic finger's trail follows the finger over the pages.
        if (com.lib.jalraro.fingerslideanim.FingerSlideAnimView.instance != null) {
            com.lib.jalraro.fingerslideanim.FingerSlideAnimView.instance.onTouchEvent(ev);
        }
        if (!onTwoFingerTouch(ev)) {
            mFlingGesture.ForwardTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** In overview the pages take every touch: their icons don't start apps or drags there. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mOverviewMode || super.onInterceptTouchEvent(ev);
    }

    /** In overview a swipe still turns the pages; a tap goes back to the home screen on that page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean tap = mOverviewMode && ev.getActionMasked() == MotionEvent.ACTION_UP && !isTouchActive();
        boolean handled = super.onTouchEvent(ev);
        if (tap) {
            mLauncher.showWorkspace(true);
        }
        return handled || mOverviewMode;
    }

    static com.aries.launcher.popup.QuickAction getFloatingPopup(Workspace workspace) {
        return workspace.mFloatingPopup;
    }

    /** The dragged item is set back (the drop completes later, after its animation). */
    static void applyDragInfo(Workspace workspace, CellLayout.CellInfo info) {
        workspace.mDragInfo = info;
    }

    /** A double tap on the home screen runs its gesture action only on the plain home screen. */
    static boolean canHandleDoubleTap(Workspace workspace) {
        return !workspace.mOverviewMode && workspace.mLauncher.mState == LauncherState.WORKSPACE
                && !workspace.mLauncher.getDragController().isDragging();
    }

    /** Whether dropping the item on the view makes a folder of the two, or puts it in the folder. */
    boolean willCreateOrAddToFolder(ItemInfo dragInfo, View target) {
        return (dragInfo instanceof ShortcutInfo || dragInfo instanceof AppInfo) && target != null
                && (target instanceof FolderIcon || target.getTag() instanceof ShortcutInfo)
                && (mDragInfo == null || target != mDragInfo.cell);
    }

    /** An icon dropped on an icon makes a folder of the two in its cell; dropped on a folder it goes in. */
    private void dropOnIcon(CellLayout layout, View target, ShortcutInfo info, long container, long screenId, int[] cell) {
        if (target instanceof FolderIcon) {
            ((FolderIcon) target).addItem(info, true);
            return;
        }
        ShortcutInfo destInfo = (ShortcutInfo) target.getTag();
        layout.removeView(target);
        FolderIcon folder = mLauncher.addFolder(layout, "", container, screenId, cell[0], cell[1]);
        folder.addItem(destInfo, false);
        folder.addItem(info, true);
    }

    /** The system's wallpaper service, which the pages tell where they are scrolled to. */
    final android.app.WallpaperManager mWallpaperManager = android.app.WallpaperManager.getInstance(getContext());

    /**
     * With the desktop settings' "wallpaper scrolling" on (the default), the wallpaper follows the
     * pages: from its left edge on the first page to its right edge on the last; off, it stays centred.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getWindowToken() != null) {
            boolean scrolling = com.aries.launcher.setting.SettingsProvider.getBooleanCustomDefault(getContext(), "pref_wallpaper_scrolling", true);
            mWallpaperManager.setWallpaperOffsets(getWindowToken(), scrolling && mMaxScrollX > 0 ? (float) l / mMaxScrollX : 0.5f, 0.5f);
        }
    }

    // Two fingers up or down, the pinches and the rotations start from the stored choices too (two fingers up shows the hidden apps by default).
    {
        sTwoFingersUpDownOn = app.helper.AppUtils.getGestureTwoFingersUp(getContext()) != 0
                || app.helper.AppUtils.getGestureTwoFingersDown(getContext()) != 0;
        mPinchGestureOn = app.helper.AppUtils.getGesturePinchIn(getContext()) != 0
                || app.helper.AppUtils.getGesturePinchOut(getContext()) != 0;
        sTwoFingersRotateOn = app.helper.AppUtils.getGestureTwoFingersRotateCCW(getContext()) != 0
                || app.helper.AppUtils.getGestureTwoFingersRotateCW(getContext()) != 0;
    }

    /** Set once a second finger touched the pages, until the next touch starts. */
    private boolean mTwoFingerTouch;
    /** The distance and the angle (degrees) between the two fingers when the second came down. */
    private float mTwoFingerSpan, mTwoFingerAngle;

    /**
     * Two fingers moved up (gesture 10) or down (11) together by more than 200 px on the plain home
     * screen run the action chosen for them, by the hidden apps guide's rule for its shove.
     */
    private final com.aries.launcher.gesture.ShoveGestureDetector mShoveDetector = new com.aries.launcher.gesture.ShoveGestureDetector(getContext(),
            new com.aries.launcher.gesture.ShoveGestureDetector.OnShoveGestureListener() {
                private float mStartY;

                @Override
                public void onShoveBegin(com.aries.launcher.gesture.ShoveGestureDetector detector) {
                    mStartY = detector.getPrevAverageY();
                }

                @Override
                public void onShoveEnd(com.aries.launcher.gesture.ShoveGestureDetector detector) {
                    float distance = detector.getCurrAverageY() - mStartY;
                    if (sTwoFingersUpDownOn && Math.abs(distance) > 200f && canHandleDoubleTap(Workspace.this)) {
                        app.helper.AppUtils.startGestureAction(distance < 0 ? 10 : 11, mLauncher);
                    }
                }
            });

    /**
     * Follows a touch's second finger; true once it had one, as such a touch is no one-finger fling.
     * When a finger lifts on the plain home screen, the two fingers turned by more than 45 degrees run
     * the rotate action (12 anticlockwise, 13 clockwise), or else moved apart or together by more than
     * 200 px run the pinch action (5 in, 6 out).
     */
    private boolean onTwoFingerTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTwoFingerTouch = false;
        }
        if (ev.getPointerCount() > 1) {
            mTwoFingerTouch = true;
            mShoveDetector.onTouchEvent(ev);
            float dx = ev.getX(1) - ev.getX(0), dy = ev.getY(1) - ev.getY(0);
            float span = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 2) {
                mTwoFingerSpan = span;
                mTwoFingerAngle = angle;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && canHandleDoubleTap(this)) {
                float turn = (angle - mTwoFingerAngle + 540f) % 360f - 180f;
                if (sTwoFingersRotateOn && Math.abs(turn) > 45f) {
                    app.helper.AppUtils.startGestureAction(turn < 0 ? 12 : 13, mLauncher);
                } else if (mPinchGestureOn && Math.abs(span - mTwoFingerSpan) > 200f) {
                    app.helper.AppUtils.startGestureAction(span < mTwoFingerSpan ? 5 : 6, mLauncher);
                }
            }
        }
        return mTwoFingerTouch;
    }

    /**
     * Widgets whose app came back: each one still shown as a stand-in (PendingAppWidgetHostView)
     * is bound again once its provider is known; the others wait for the next restore.
     */
    public void widgetsRestored(ArrayList<LauncherAppWidgetInfo> widgets) {
        android.appwidget.AppWidgetManager widgetManager = android.appwidget.AppWidgetManager.getInstance(getContext());
        for (LauncherAppWidgetInfo info : widgets) {
            View view = getViewForTag(info);
            if (view instanceof PendingAppWidgetHostView && widgetManager.getAppWidgetInfo(info.appWidgetId) != null) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
                mLauncher.bindAppWidget(info);
            }
        }
    }

    /**
     * The menu of a widget of the pages (long-pressed): remove it, resize it if its provider allows,
     * and for the search widget its search bar style.
     */
    void showWidgetQuickAction(View widget, LauncherAppWidgetInfo info) {
        Rect anchor = new Rect();
        widget.getGlobalVisibleRect(anchor);
        mFloatingPopup = new com.aries.launcher.popup.QuickAction(getContext(), info, anchor, this,
                new WidgetQuickActionListener(this, widget, info));
        mFloatingPopup.addItem(102, R.drawable.ic_widget_remove, R.string.widget_remove);
        android.appwidget.AppWidgetProviderInfo provider = widget instanceof android.appwidget.AppWidgetHostView
                ? ((android.appwidget.AppWidgetHostView) widget).getAppWidgetInfo() : null;
        if (provider != null && provider.resizeMode != android.appwidget.AppWidgetProviderInfo.RESIZE_NONE) {
            mFloatingPopup.addItem(104, R.drawable.ic_widget_resize, R.string.widget_resize);
        }
        if (widget instanceof ViewGroup && ((ViewGroup) widget).getChildAt(0) instanceof com.aries.launcher.widget.SearchWidgetView) {
            mFloatingPopup.addItem(105, R.drawable.lo_action_search, R.string.search_title);
        }
        mFloatingPopup.show();
    }
    /** Gmail's unread count changed: its icons (and the folders holding them) read their badge again. */
    public void updateGmailUnread() {
        updateIconBadges(java.util.Collections.singleton(
                new com.aries.launcher.util.PackageUserKey("com.google.android.gm", android.os.Process.myUserHandle())));
    }

    /** The galaxy pages of the screens, by screen id; their stars' items are bound to them while they load. */
    final HashMap<Long, com.aries.launcher.galaxy.GalaxyPage> mGalaxyPages = new HashMap<>();

    /**
     * A screen saved as a galaxy page (its stars' file galaxy_page/<screenId>, GalaxyPage.updateReal)
     * gets it again, loaded on the worker thread and put over the grid (PageInitRunnable).
     */
    void addGalaxyPageIfSaved(CellLayout layout, long screenId) {
        java.io.File dir = getContext().getExternalCacheDir();
        if (dir != null && new java.io.File(dir, "galaxy_page/" + screenId).exists()) {
            com.aries.launcher.galaxy.GalaxyPage page = new com.aries.launcher.galaxy.GalaxyPage(getContext(), null);
            mGalaxyPages.put(screenId, page);
            LauncherModel.runOnWorkerThread(new PageInitRunnable(this, page, screenId, layout, 0));
        }
    }

    /**
     * Where an item of the widgets sheet goes on the page: the cells from the one under the drop
     * if its span fits there, else the first cells it fits in (cell gets them); false if it fits
     * nowhere on the page, or the page is the dock.
     */
    private boolean findPendingItemCell(CellLayout layout, PendingAddItemInfo info, int[] cell) {
        if (layout == mLauncher.getHotseat().getLayout()) {
            return false;
        }
        boolean fits = cell[0] + info.spanX <= layout.getCountX() && cell[1] + info.spanY <= layout.getCountY();
        for (int x = cell[0]; fits && x < cell[0] + info.spanX; x++) {
            for (int y = cell[1]; fits && y < cell[1] + info.spanY; y++) {
                fits = !layout.isOccupied(x, y);
            }
        }
        return fits || layout.findCellForSpan(cell, info.spanX, info.spanY);
    }

    /** Hands the dropped item of the widgets sheet to the launcher, which binds or configures it in its cells. */
    private void dropPendingItem(CellLayout layout, PendingAddItemInfo info, int[] cell) {
        findPendingItemCell(layout, info, cell);
        long screenId = getIdForScreen(layout);
        if (screenId == EXTRA_EMPTY_SCREEN_ID) {
            screenId = commitExtraEmptyScreen();
        }
        mTargetCell = new int[]{cell[0], cell[1]};
        new AddPendingItemRunnable(this, info, Favorites.CONTAINER_DESKTOP, screenId, info).run();
    }

    /** The pages' animation between the full size and the overview size, while it runs. */
    private android.animation.ValueAnimator mStateAnimator;

    /** The state animation's value: the pages' scale. */
    static void applyAnimatedValue(Workspace workspace, float value) {
        workspace.setScaleX(value);
        workspace.setScaleY(value);
    }

    /** The reorder preview shown now (the item of the cell under the drag leaning toward its new cell), or null. */
    private CellLayout.ReorderPreviewAnimation mReorderPreview;

    /**
     * The free cell the occupant of the cell under the drag moves to, to make room for the dragged
     * item; null if it stays (no occupant, the drop makes or fills a folder, or the page is full).
     */
    private int[] findReorderCell(CellLayout layout, View occupant, ItemInfo dragInfo) {
        if (occupant == null || willCreateOrAddToFolder(dragInfo, occupant) || (mDragInfo != null && occupant == mDragInfo.cell)) {
            return null;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) occupant.getLayoutParams();
        int[] cell = new int[2];
        return layout.findCellForSpan(cell, lp.cellHSpan, lp.cellVSpan) ? cell : null;
    }

    /** While an item is dragged over an occupied cell, its occupant shows where it will move. */
    private void updateReorderPreview(DropTarget.DragObject d) {
        CellLayout layout = getDropLayout(d.x, d.y);
        View occupant = null;
        if (layout != null) {
            int[] cell = findDropCell(layout, d.x, d.y);
            occupant = layout.getChildAt(cell[0], cell[1]);
        }
        showReorderPreview(layout, occupant, layout == null ? null : findReorderCell(layout, occupant, d.dragInfo));
    }

    /** Starts the occupant's preview of its move to the cell; without a cell the preview ends. */
    private void showReorderPreview(CellLayout layout, View occupant, int[] toCell) {
        if (mReorderPreview != null && (toCell == null || mReorderPreview.child != occupant)) {
            mReorderPreview.completeAnimationImmediately();
            mReorderPreview = null;
        }
        if (toCell != null && mReorderPreview == null) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) occupant.getLayoutParams();
            mReorderPreview = new CellLayout.ReorderPreviewAnimation(layout, occupant,
                    CellLayout.ReorderPreviewAnimation.MODE_PREVIEW, lp.cellX, lp.cellY, toCell[0], toCell[1]);
            mReorderPreview.animate();
        }
    }

    /** The drop: the occupant of the cell moves to the free cell its preview showed, and is saved there. */
    private void makeRoomForDrop(CellLayout layout, View occupant, ItemInfo dragInfo, long container) {
        showReorderPreview(null, null, null);
        int[] to = findReorderCell(layout, occupant, dragInfo);
        if (to == null) {
            return;
        }
        ItemInfo moved = (ItemInfo) occupant.getTag();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) occupant.getLayoutParams();
        long screenId = container == Favorites.CONTAINER_HOTSEAT ? to[0] : getIdForScreen(layout);
        layout.removeView(occupant);
        addInScreen(occupant, container, screenId, to[0], to[1], lp.cellHSpan, lp.cellVSpan);
        mLauncher.getModelWriter().addOrMoveItemInDatabase(moved, container, screenId, to[0], to[1]);
    }

    public enum Direction {
        X(View.TRANSLATION_X),
        Y(View.TRANSLATION_Y);

        private final Property<View, Float> viewProperty;

        public static Property getViewProperty(Direction direction) {
            return direction.viewProperty;
        }

        Direction(Property<View, Float> viewProperty) {
            this.viewProperty = viewProperty;
        }
    }

    static final class DeferredWidgetRefresh implements Runnable, LauncherAppWidgetHost.ProviderChangedListener {
        final Workspace owner;
        private final ArrayList<LauncherAppWidgetInfo> mInfos;
        private final LauncherAppWidgetHost mHost;
        private final Handler mHandler;
        private boolean mRefreshPending;

        public static ArrayList getInfos(DeferredWidgetRefresh refresh) {
            return refresh.mInfos;
        }

        public DeferredWidgetRefresh(Workspace workspace, ArrayList mInfos, LauncherAppWidgetHost mHost) {
            owner = workspace;
            this.mInfos = mInfos;
            this.mHost = mHost;
            mHandler = new Handler();
            mRefreshPending = true;
            mHost.addProviderChangeListener(this);
            mHandler.postDelayed(this, 10000L);
        }

        @Override
        public final void notifyWidgetProvidersChanged() {
            run();
        }

        // Rebinds the pending widgets once, on a provider change or after the timeout.
        @Override
        public final void run() {
            mHost.removeProviderChangeListener(this);
            mHandler.removeCallbacks(this);
            if (!mRefreshPending) {
                return;
            }
            mRefreshPending = false;
            ItemRefreshOrIconPackCallback listener = new ItemRefreshOrIconPackCallback(this, 2);
            owner.mapOverItems(false, listener);
        }
    }
}
