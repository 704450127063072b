package com.aries.launcher.folder;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.Alarm;
import com.aries.launcher.AppInfo;
import com.aries.launcher.CellLayout;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.FolderInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.OnAlarmListener;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.dragndrop.DragController;
import com.aries.launcher.model.BgDataModel;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.pageindicators.PageIndicatorDots;

import java.util.ArrayList;

import aries.horoscope.launcher.R;

/**
 * An open folder: its name (editable) over a grid of its items, floating in the middle of the
 * drag layer. A tap outside, back or home closes it; dragging an item takes it out of the folder.
 */
public class Folder extends AbstractFloatingView implements DragSource, FolderInfo.FolderListener {
    /** Items per row of an open folder. */
    static final int COLUMNS = 4;
    /** Request code of the apps-select screen started from the add-apps tile. */
    public static final int REQUEST_SELECT_APPS = 21;

    protected Launcher mLauncher;
    protected FolderInfo mInfo;
    FolderIcon mFolderIcon;
    public EditText mFolderName;
    FolderPagedView mContent;
    /** The item being dragged out of the folder and the rank it had, to put it back if the drop fails. */
    private ShortcutInfo mDragItem;
    private int mDragItemRank;
    DragController mDragController;
    /** True from the moment the name's hint is cleared for typing (ClearNameHintOrRevealRunnable kind 0) until the name is saved. */
    boolean mIsEditingName;
    /** The dots under the content when it has several pages; they play in the first time (FolderEntryAnimationListener). */
    private PageIndicatorDots mPageIndicator;

    /** -1 none, 0 closed (small), 1 animating, 2 open. */
    int mState = -1;
    private AnimatorSet mCurrentAnimator;
    /** Folder looks of other builds of the launcher, which hide the folder's icon while it is open (FolderAnimationStateListener). */
    final boolean IS_IOS_STYLE = Utilities.IS_13_LAUNCHER;
    final boolean IS_MIUI_STYLE = Utilities.IS_MI_LAUNCHER;
    final boolean IS_SAMSUNG_STYLE = Utilities.IS_NOTE_LAUNCHER;
    static final boolean IS_ONE_UI3_STYLE = Utilities.IS_NOTE_LAUNCHER;

    private final Interpolator mOpenInterpolator;
    private final Interpolator mRevealInterpolator = new DecelerateInterpolator(1.5f);
    /** The reveal from the icon (computeRevealParams): where the folder starts and where the icon's picture ends. */
    private float mFolderStartScaleX = 1f;
    private float mFolderStartScaleY = 1f;
    private float mFolderStartTranslationX;
    private float mFolderStartTranslationY;
    private float mPreviewEndScaleX = 1f;
    private float mPreviewEndScaleY = 1f;
    private float mPreviewEndTranslationX;
    private float mPreviewEndTranslationY;
    /** The picture of the folder's icon over the drag layer while the folder grows out of it or back in. */
    private PreviewImageView mPreviewView;

    /** A drag is going on over the open folder (it came from outside: beginExternalDrag). */
    boolean mDragInProgress;
    /** The rank the dragged item leaves empty, and the rank under the drag (the reorder moves the items between). */
    int mEmptyCellRank;
    int mTargetRank;
    /** A drop result that waits (an uninstall screen, a drop on the desktop target); run when it is known. */
    Runnable mDeferredAction;
    /** Paging while dragging: the page edge the drag waits at (0 left, 1 right, -1 none). */
    int mScrollHintDir = -1;
    int mCurrentScrollDir = -1;
    final Alarm mScrollPauseAlarm = new Alarm();
    final Alarm mReorderAlarm = new Alarm();
    /** The MIUI look's vertical scroll while dragging (2 up, 3 down, -1 none). */
    private int mMIUIScrollDir = -1;
    private final Alarm mMIUIScrollAlarm = new Alarm();

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOpenInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
    }

    /** A new, closed folder view. */
    public static Folder fromXml(Launcher launcher) {
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, launcher.getDragLayer(), false);
    }

    /** The folder open over the launcher, or null. */
    public static Folder getOpen(Launcher launcher) {
        return (Folder) getTopOpenView(launcher, TYPE_FOLDER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLauncher = Launcher.getLauncher(getContext());
        mDragController = mLauncher.getDragController();
        mContent = findViewById(R.id.folder_content);
        mFolderName = findViewById(R.id.folder_name);
        mPageIndicator = findViewById(R.id.folder_page_indicator);
        mContent.setPageIndicatorViewId(R.id.folder_page_indicator);
        mFolderName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveName();
                mFolderName.clearFocus();
            }
            return false;
        });
        mFolderName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                post(new ClearNameHintOrRevealRunnable(this, 0));
            } else {
                saveName();
                mFolderName.setHint(R.string.folder_hint_text);
                mIsEditingName = false;
            }
        });
    }

    /** The name's hint is gone (ClearNameHintOrRevealRunnable kind 0): the user is typing a new name. */
    static void onNameHintCleared(Folder folder) {
        folder.mIsEditingName = true;
    }

    /** Starts the apps-select screen with the folder's apps ticked; its result comes to onActivityResult. */
    public static void startAppsSelect(Launcher launcher, FolderInfo info) {
        ArrayList<ComponentName> apps = new ArrayList<>();
        for (ShortcutInfo item : info.contents) {
            if (item.getTargetComponent() != null) {
                apps.add(item.getTargetComponent());
            }
        }
        Intent intent = new Intent(launcher, AppsSelectActivity.class)
                .putParcelableArrayListExtra("apps", apps)
                .putExtra("appDrawerFolderId", info.id);
        launcher.startActivityForResult(intent, REQUEST_SELECT_APPS);
    }

    /**
     * The apps ticked on the apps-select screen become the folder's content: apps no longer ticked
     * leave it, new ones are added after the others in the order they were ticked. A folder left
     * with one item or none gives way to that item (ReplaceFolderOrRefreshRunnable).
     */
    public static void onActivityResult(Launcher launcher, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_APPS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        FolderInfo info = BgDataModel.folders.get(data.getLongExtra("appDrawerFolderId", -1L));
        ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("apps");
        if (info == null || apps == null) {
            return;
        }
        for (ShortcutInfo item : new ArrayList<>(info.contents)) {
            if (item.getTargetComponent() != null && !apps.remove(item.getTargetComponent())) {
                info.remove(item, false);
                launcher.getModelWriter().deleteItemFromDatabase(item);
            }
        }
        for (ComponentName cn : apps) {
            for (AppInfo app : launcher.getModel().mBgAllAppsList.data) {
                if (cn.equals(app.componentName)) {
                    ShortcutInfo item = new ShortcutInfo(app);
                    int rank = info.contents.size();
                    item.rank = rank;
                    launcher.getModelWriter().addItemToDatabase(item, info.id, 0, rank % COLUMNS, rank / COLUMNS);
                    if (!info.contents.contains(item)) {
                        info.add(item, rank, false);
                    }
                    break;
                }
            }
        }
        CellLayout layout = launcher.getCellLayout(info.container, info.screenId);
        View icon = layout == null ? null : layout.getChildAt(info.cellX, info.cellY);
        if (info.contents.size() <= 1 && icon instanceof FolderIcon) {
            Folder folder = ((FolderIcon) icon).getFolder();
            folder.close(false);
            new ReplaceFolderOrRefreshRunnable(folder, 0).run();
        }
    }

    void setFolderIcon(FolderIcon icon) {
        mFolderIcon = icon;
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    public void bind(FolderInfo info) {
        mInfo = info;
        mFolderName.setText(info.title);
        info.addListener(this);
        info.contents.sort((a, b) -> (a.cellY * COLUMNS + a.cellX) - (b.cellY * COLUMNS + b.cellX));
        rearrangeChildren();
    }

    /**
     * Lays the items out in rank order, row by row over the content's pages, and saves the ranks
     * that changed; the add-apps tile follows the last item.
     */
    void rearrangeChildren() {
        ArrayList<View> views = new ArrayList<>();
        for (int rank = 0; rank < mInfo.contents.size(); rank++) {
            ShortcutInfo item = mInfo.contents.get(rank);
            item.rank = rank;
            if (item.cellX != rank % COLUMNS || item.cellY != rank / COLUMNS) {
                mLauncher.getModelWriter().moveItemInDatabase(item, mInfo.id, 0, rank % COLUMNS, rank / COLUMNS);
            }
            views.add(mLauncher.createShortcut(mContent, item));
        }
        views.add(createAddAppsView());
        mContent.arrangeChildren(views);
        mPageIndicator.setVisibility(mContent.getPageCount() > 1 ? VISIBLE : GONE);
    }

    /** The tile after the last item: a tap asks the launcher to pick the folder's apps (AppsSelectActivity). */
    private View createAddAppsView() {
        ShortcutInfo tile = new ShortcutInfo();
        tile.title = getResources().getString(R.string.folder_add_apps);
        tile.iconBitmap = LauncherIcons.createIconBitmap(getResources().getDrawable(R.drawable.folder_apps_add), getContext());
        View view = mLauncher.createShortcut(mContent, tile);
        view.setTag(null);
        view.setOnClickListener(v -> mLauncher.requestAddAppsToFolder(mInfo));
        return view;
    }

    /** The item views in rank order. */
    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> items = new ArrayList<>();
        for (int rank = 0; rank < mInfo.contents.size(); rank++) {
            View v = mContent.getViewAtRank(rank);
            if (v != null) {
                items.add(v);
            }
        }
        return items;
    }

    /**
     * Shows the folder over the launcher, in the middle of the drag layer. It grows out of its
     * icon when the icon is on screen (FolderOpenFromIconUpdateListener, the icon's picture fading into the folder), else
     * it scales in where it stands (FolderRevealUpdateListener); the first time a folder of several pages opens,
     * its name slides in and its page dots play in (FolderEntryAnimationListener).
     */
    public void animateOpen() {
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        if (getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mLauncher.getDragLayer().addView(this, lp);
        }
        mIsOpen = true;
        mInfo.opened = true;
        setVisibility(VISIBLE);
        mState = 0;
        mContent.setCurrentPage(0);

        measureInDragLayer();
        AnimatorSet anim = new AnimatorSet();
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        if (computeRevealParams()) {
            mPreviewView.copy(mFolderIcon);
            progress.addUpdateListener(new FolderOpenFromIconUpdateListener(this));
            progress.addListener(new FolderCloseOrRevealListener(this, 1));
        } else {
            progress.addUpdateListener(new FolderRevealUpdateListener(this, 0));
        }
        anim.play(progress);
        anim.setDuration(getResources().getInteger(R.integer.config_materialFolderExpandDuration));
        anim.addListener(new FolderAnimationStateListener(this, anim, 0));
        anim.addListener(new FolderAnimationStateListener(this, new FolderChoreRunnable(this, 2), 1));
        if (mContent.getPageCount() > 1 && (mInfo.options & FolderInfo.FLAG_MULTI_PAGE_ANIMATION) == 0) {
            float textWidth = mFolderName.getPaint().measureText(mFolderName.getText().toString());
            mFolderName.setTranslationX((mFolderName.getMeasuredWidth() - textWidth) / 2);
            anim.addListener(new FolderEntryAnimationListener(this, !mDragInProgress));
        }
        anim.start();
    }

    /**
     * Works out how the folder and its icon's picture move between the icon and the folder's
     * place (the middle of the drag layer); false if the icon is not on screen.
     */
    private boolean computeRevealParams() {
        if (mFolderIcon == null || !mFolderIcon.isAttachedToWindow() || mFolderIcon.getWidth() == 0) {
            return false;
        }
        View dragLayer = mLauncher.getDragLayer();
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return false;
        }
        Rect icon = new Rect();
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(mFolderIcon, icon);
        float folderCenterX = dragLayer.getWidth() / 2f;
        float folderCenterY = dragLayer.getHeight() / 2f;
        mFolderStartScaleX = (float) icon.width() / getMeasuredWidth();
        mFolderStartScaleY = (float) icon.height() / getMeasuredHeight();
        mFolderStartTranslationX = icon.exactCenterX() - folderCenterX;
        mFolderStartTranslationY = icon.exactCenterY() - folderCenterY;
        mPreviewEndScaleX = (float) getMeasuredWidth() / icon.width();
        mPreviewEndScaleY = (float) getMeasuredHeight() / icon.height();
        mPreviewEndTranslationX = -mFolderStartTranslationX;
        mPreviewEndTranslationY = -mFolderStartTranslationY;
        if (mPreviewView == null) {
            mPreviewView = PreviewImageView.get(getContext());
        }
        return true;
    }

    /** Measures the folder as the drag layer will lay it out, so its size is known before its first layout. */
    private void measureInDragLayer() {
        View dragLayer = mLauncher.getDragLayer();
        measure(MeasureSpec.makeMeasureSpec(dragLayer.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(dragLayer.getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void handleClose(boolean animate) {
        if (mFolderName.hasFocus()) {
            mFolderName.clearFocus();
        }
        mInfo.opened = false;
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        if (!animate || getParent() == null) {
            onCloseAnimationEnd(this);
            return;
        }
        // The open animation runs backwards: into the icon when it is on screen (FolderRevealUpdateListener kind 1),
        // else shrinking and fading where it stands (FolderRevealUpdateListener kind 0).
        measureInDragLayer();
        AnimatorSet anim = new AnimatorSet();
        ValueAnimator progress = ValueAnimator.ofFloat(1f, 0f);
        if (computeRevealParams()) {
            mPreviewView.copy(mFolderIcon);
            progress.addUpdateListener(new FolderRevealUpdateListener(this, 1));
            progress.addListener(new FolderCloseOrRevealListener(this, 1));
        } else {
            progress.addUpdateListener(new FolderRevealUpdateListener(this, 0));
        }
        anim.play(progress);
        anim.setDuration(getResources().getInteger(R.integer.config_folderExpandDuration));
        anim.addListener(new FolderCloseOrRevealListener(this, 0));
        anim.addListener(new FolderAnimationStateListener(this, anim, 0));
        anim.start();
    }

    /**
     * The close animation is over (or there was none): the folder leaves the drag layer, and its
     * icon, if the open folder hid it (FolderAnimationStateListener), shows again.
     */
    static void onCloseAnimationEnd(Folder folder) {
        folder.mState = 0;
        if (folder.mFolderIcon != null) {
            folder.mFolderIcon.setVisibility(VISIBLE);
            folder.mFolderIcon.setBackgroundVisible(true);
        }
        folder.setScaleX(1f);
        folder.setScaleY(1f);
        folder.setTranslationX(0f);
        folder.setTranslationY(0f);
        folder.setAlpha(1f);
        if (folder.getParent() != null) {
            folder.mLauncher.getDragLayer().removeView(folder);
        }
    }

    @Override
    protected boolean isOfType(int type) {
        return (type & TYPE_FOLDER) != 0;
    }

    private void saveName() {
        String name = mFolderName.getText().toString();
        if (!TextUtils.equals(name, mInfo.title)) {
            mInfo.setTitle(name);
            mLauncher.getModelWriter().updateItemInDatabase(mInfo);
        }
    }

    /** Takes the item of the view out of the folder and drags it; the folder closes. */
    public void startDrag(View v, DragOptions options) {
        if (!(v.getTag() instanceof ShortcutInfo)) {
            return;
        }
        mDragItem = (ShortcutInfo) v.getTag();
        mDragItemRank = mInfo.contents.indexOf(mDragItem);
        if (options.isAccessibleDrag) {
            // The folder's pages become the places to drop on for accessibility services (FolderPagesAccessibleDragListener).
            mDragController.addDragListener(new FolderPagesAccessibleDragListener(this, mContent));
        }
        mLauncher.getWorkspace().beginDragShared(v, this, options);
        mInfo.remove(mDragItem, false);
        close(false);
    }

    /** A failed drop puts the item back in its place; a folder left with one item or none goes. */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        if (!success && mDragItem != null) {
            mInfo.add(mDragItem, mDragItemRank, false);
        }
        mDragItem = null;
        if (mInfo.contents.size() <= 1) {
            replaceFolderWithFinalItem();
        }
    }

    /** Puts the folder's last item (if any) in the folder's cell, and deletes the folder. */
    void replaceFolderWithFinalItem() {
        CellLayout layout = mLauncher.getCellLayout(mInfo.container, mInfo.screenId);
        if (layout != null && mFolderIcon != null) {
            layout.removeView(mFolderIcon);
        }
        if (mFolderIcon != null) {
            mFolderIcon.removeListeners();
        }
        if (!mInfo.contents.isEmpty()) {
            ShortcutInfo last = mInfo.contents.get(0);
            mLauncher.getModelWriter().moveItemInDatabase(last, mInfo.container, mInfo.screenId, mInfo.cellX, mInfo.cellY);
            if (layout != null) {
                mLauncher.getWorkspace().addInScreen(mLauncher.createShortcut(layout, last), last);
            }
            mInfo.contents.clear();
        }
        mLauncher.getModelWriter().deleteItemFromDatabase(mInfo);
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
        return true;
    }

    @Override
    public void onAdd(ShortcutInfo item, int rank) {
        rearrangeOnMainThread();
    }

    @Override
    public void onRemove(ShortcutInfo item) {
        rearrangeOnMainThread();
    }

    /** The model changes folders on its worker thread too (an app uninstalled): the views follow on the main one. */
    private void rearrangeOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rearrangeChildren();
        } else {
            post(this::rearrangeChildren);
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        if (!mIsEditingName) {
            mFolderName.setText(title);
        }
    }

    @Override
    public void onItemsChanged(boolean animate) {
    }

    static Interpolator getOpenInterpolator(Folder folder) {
        return folder.mOpenInterpolator;
    }

    static Interpolator getRevealInterpolator(Folder folder) {
        return folder.mRevealInterpolator;
    }

    static float getFolderStartScaleX(Folder folder) {
        return folder.mFolderStartScaleX;
    }

    static float getFolderStartScaleY(Folder folder) {
        return folder.mFolderStartScaleY;
    }

    static float getFolderStartTranslationX(Folder folder) {
        return folder.mFolderStartTranslationX;
    }

    static float getFolderStartTranslationY(Folder folder) {
        return folder.mFolderStartTranslationY;
    }

    static float getPreviewEndScaleX(Folder folder) {
        return folder.mPreviewEndScaleX;
    }

    static float getPreviewEndScaleY(Folder folder) {
        return folder.mPreviewEndScaleY;
    }

    static float getPreviewEndTranslationX(Folder folder) {
        return folder.mPreviewEndTranslationX;
    }

    static float getPreviewEndTranslationY(Folder folder) {
        return folder.mPreviewEndTranslationY;
    }

    static PreviewImageView getPreviewView(Folder folder) {
        return folder.mPreviewView;
    }

    /** The animation running now (FolderAnimationStateListener records it), so that a new one can cancel it. */
    static void setCurrentAnimator(Folder folder, AnimatorSet animator) {
        folder.mCurrentAnimator = animator;
    }

    /** What plays in once the open animation of a folder of several pages ends (FolderEntryAnimationListener): its page dots. */
    static PageIndicatorDots getEntryAnimationTarget(Folder folder) {
        return folder.mPageIndicator;
    }

    /** The part under or over the items that is not an item: the name. */
    static View getFooterView(Folder folder) {
        return folder.mFolderName;
    }

    static int getMIUIScrollDir(Folder folder) {
        return folder.mMIUIScrollDir;
    }

    /** The scroll view the MIUI look puts the content in (this layout has none: null). */
    static ScrollView getScrollView(Folder folder) {
        return folder.mContent.getParent() instanceof ScrollView ? (ScrollView) folder.mContent.getParent() : null;
    }

    static Alarm getMIUIScrollAlarm(Folder folder) {
        return folder.mMIUIScrollAlarm;
    }

    /** A drag from outside is to end in the folder: the cell after its last item is the empty one. */
    void beginExternalDrag() {
        mDragInProgress = true;
        mEmptyCellRank = mInfo.contents.size();
    }

    /** The drag has left the folder: an open folder closes, a closed one lays its items out again (DragExitAlarmListener). */
    void completeDragExit() {
        mDragInProgress = false;
        if (mIsOpen) {
            close(true);
        } else {
            rearrangeChildren();
        }
    }

    /**
     * The page changed under the drag (OnScrollFinishedListener): the rank under the drag on
     * the new page is the target, and the items move toward it after a short pause (ReorderOrOpenAlarmListener).
     */
    void onDragOverAfterScroll(DragObject d) {
        mTargetRank = getTargetRank(d);
        if (mTargetRank != mEmptyCellRank) {
            mReorderAlarm.setOnAlarmListener(new ReorderOrOpenAlarmListener(this, 0));
            mReorderAlarm.setAlarm(250);
        }
    }

    /** The rank of the cell under the drag's centre on the page in view, at most the rank after the last item. */
    private int getTargetRank(DragObject d) {
        float[] center = d.getVisualCenter(null);
        int pageIndex = mContent.getNextPage();
        CellLayout page = (CellLayout) mContent.getChildAt(pageIndex);
        Rect bounds = new Rect();
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(page, bounds);
        int[] cell = new int[2];
        page.pointToCellExact((int) center[0] - bounds.left, (int) center[1] - bounds.top, cell);
        int rank = pageIndex * mContent.getItemsPerPage() + cell[1] * COLUMNS + cell[0];
        return Math.min(rank, mInfo.contents.size());
    }

    static final class OnScrollHintListener implements OnAlarmListener {
        private final DragObject mDragObject;
        final Folder this$0;

        public OnScrollHintListener(Folder folder, DragObject dragObject) {
            this.this$0 = folder;
            this.mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            int i = this.this$0.mCurrentScrollDir;
            // 0 scrolls left and 1 scrolls right; any other direction does nothing and arms no
            // pause alarm.
            if (i == 0) {
                this.this$0.mContent.scrollLeft();
            } else if (i == 1) {
                this.this$0.mContent.scrollRight();
            } else {
                return;
            }
            Folder folder = this.this$0;
            // Both directions are reset, so another scroll needs a new hint.
            folder.mScrollHintDir = -1;
            folder.mCurrentScrollDir = -1;
            folder.mScrollPauseAlarm.setOnAlarmListener(new OnScrollFinishedListener(this.this$0, this.mDragObject));
            // Drag-over handling resumes 900 ms after the page change.
            this.this$0.mScrollPauseAlarm.setAlarm(900L);
        }
    }

    static final class OnScrollFinishedListener implements OnAlarmListener {
        private final DragObject mDragObject;
        final Folder this$0;

        public OnScrollFinishedListener(Folder folder, DragObject dragObject) {
            this.this$0 = folder;
            this.mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            // Once the scroll has paused, handles the same drag again so the drop position is
            // worked out on the new page.
            this.this$0.onDragOverAfterScroll(this.mDragObject);
        }
    }

    static final class OnMIUIScrollHintListener implements OnAlarmListener {
        private final DragObject mDragObject;
        final Folder this$0;

        public OnMIUIScrollHintListener(Folder folder, DragObject dragObject) {
            this.this$0 = folder;
            this.mDragObject = dragObject;
        }

        @Override
        public final void onAlarm() {
            final Folder folder = this.this$0;
            final View mContent = folder.mContent;
            int scrollDir = Folder.getMIUIScrollDir(folder);
            // Direction -1 stops the repeat and cancels the alarm; any direction other than 2 or 3
            // returns without rescheduling.
            if (scrollDir != -1) {
                int i = 10;
                switch (scrollDir) {
                    case 2:
                        int scrollY = Folder.getScrollView(folder).getScrollY();
                        // Scrolls up by at most 10 px and never past the top, e.g. scrollY 4 gives
                        // a step of 4.
                        if (scrollY < 10) {
                            i = scrollY;
                        }
                        Folder.getScrollView(folder).scrollBy(0, -i);
                        break;
                    case 3:
                        int scrollY2 = Folder.getScrollView(folder).getScrollY();
                        // Scrolls down by at most 10 px, limited to the room left, e.g. content
                        // 1000, view 600, scrollY 395 gives a step of 5.
                        if (scrollY2 > (mContent.getHeight() - Folder.getScrollView(folder).getHeight()) - 10) {
                            i = (mContent.getHeight() - Folder.getScrollView(folder).getHeight()) - scrollY2;
                        }
                        Folder.getScrollView(folder).scrollBy(0, i);
                        break;
                    default:
                        return;
                }
                // Keep scrolling while the hint direction is set
                Folder.getMIUIScrollAlarm(folder).cancelAlarm();
                Folder.getMIUIScrollAlarm(folder).setOnAlarmListener(new OnMIUIScrollHintListener(this.this$0, this.mDragObject));
                Folder.getMIUIScrollAlarm(folder).setAlarm(10L);
                return;
            }
            Folder.getMIUIScrollAlarm(folder).cancelAlarm();
        }
    }
}
