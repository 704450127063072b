package com.aries.launcher.folder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.AppInfo;
import com.aries.launcher.CellLayout;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget$DragObject;
import com.aries.launcher.FolderInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.dragndrop.DragController;
import com.aries.launcher.model.BgDataModel;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.graphics.LauncherIcons;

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
    CellLayout mContent;
    /** The item being dragged out of the folder and the rank it had, to put it back if the drop fails. */
    private ShortcutInfo mDragItem;
    private int mDragItemRank;
    DragController mDragController;
    /** True from the moment the name's hint is cleared for typing (Folder$3 kind 0) until the name is saved. */
    boolean mIsEditingName;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        mFolderName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveName();
                mFolderName.clearFocus();
            }
            return false;
        });
        mFolderName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                post(new Folder$3(this, 0));
            } else {
                saveName();
                mFolderName.setHint(R.string.folder_hint_text);
                mIsEditingName = false;
            }
        });
    }

    /** The name's hint is gone (Folder$3 kind 0): the user is typing a new name. */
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
     * with one item or none gives way to that item (Folder$16).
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
            new Folder$16(folder, 0).run();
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

    /** Lays the items out in rank order, row by row, and saves the ranks that changed. */
    void rearrangeChildren() {
        mContent.removeAllViews();
        // One cell more than the items: the add-apps tile follows them.
        int rows = Math.max(1, (mInfo.contents.size() + COLUMNS) / COLUMNS);
        mContent.setGridSize(COLUMNS, rows);
        int cellWidth = mLauncher.getDeviceProfile().folderCellWidthPx;
        int cellHeight = mLauncher.getDeviceProfile().folderCellHeightPx;
        mContent.setCellDimensions(cellWidth, cellHeight);
        mContent.getLayoutParams().width = COLUMNS * cellWidth + mContent.getPaddingLeft() + mContent.getPaddingRight();
        mContent.getLayoutParams().height = rows * cellHeight + mContent.getPaddingTop() + mContent.getPaddingBottom();
        for (int rank = 0; rank < mInfo.contents.size(); rank++) {
            ShortcutInfo item = mInfo.contents.get(rank);
            item.rank = rank;
            if (item.cellX != rank % COLUMNS || item.cellY != rank / COLUMNS) {
                mLauncher.getModelWriter().moveItemInDatabase(item, mInfo.id, 0, rank % COLUMNS, rank / COLUMNS);
            }
            View view = mLauncher.createShortcut(mContent, item);
            mContent.addViewToCellLayout(view, -1, (int) item.id,
                    new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1), true);
        }
        addAddAppsView(mInfo.contents.size());
        mContent.requestLayout();
    }

    /** The tile after the last item: a tap asks the launcher to pick the folder's apps (AppsSelectActivity). */
    private void addAddAppsView(int rank) {
        ShortcutInfo tile = new ShortcutInfo();
        tile.title = getResources().getString(R.string.folder_add_apps);
        tile.iconBitmap = LauncherIcons.createIconBitmap(getResources().getDrawable(R.drawable.folder_apps_add), getContext());
        View view = mLauncher.createShortcut(mContent, tile);
        view.setTag(null);
        view.setOnClickListener(v -> mLauncher.requestAddAppsToFolder(mInfo));
        mContent.addViewToCellLayout(view, -1, View.NO_ID,
                new CellLayout.LayoutParams(rank % COLUMNS, rank / COLUMNS, 1, 1), true);
    }

    /** The item views in rank order. */
    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> items = new ArrayList<>();
        for (int rank = 0; rank < mInfo.contents.size(); rank++) {
            View v = mContent.getChildAt(rank % COLUMNS, rank / COLUMNS);
            if (v != null) {
                items.add(v);
            }
        }
        return items;
    }

    /** Shows the folder over the launcher, in the middle of the drag layer. */
    public void animateOpen() {
        if (getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mLauncher.getDragLayer().addView(this, lp);
        }
        mIsOpen = true;
        mInfo.opened = true;
        setVisibility(VISIBLE);
    }

    @Override
    protected void handleClose(boolean animate) {
        if (mFolderName.hasFocus()) {
            mFolderName.clearFocus();
        }
        mInfo.opened = false;
        if (getParent() != null) {
            mLauncher.getDragLayer().removeView(this);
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
        mLauncher.getWorkspace().beginDragShared(v, this, options);
        mInfo.remove(mDragItem, false);
        close(false);
    }

    /** A failed drop puts the item back in its place; a folder left with one item or none goes. */
    @Override
    public void onDropCompleted(View target, DropTarget$DragObject d, boolean isFlingToDelete, boolean success) {
        if (!success && mDragItem != null) {
            mInfo.add(mDragItem, mDragItemRank, false);
        }
        mDragItem = null;
        if (mInfo.contents.size() <= 1) {
            replaceFolderWithFinalItem();
        }
    }

    /** Puts the folder's last item (if any) in the folder's cell, and deletes the folder. */
    private void replaceFolderWithFinalItem() {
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
}
