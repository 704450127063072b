package com.aries.launcher.folder;

import android.content.Context;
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
import com.aries.launcher.CellLayout;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget$DragObject;
import com.aries.launcher.FolderInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.dragndrop.DragOptions;

import java.util.ArrayList;

import aries.horoscope.launcher.R;

/**
 * An open folder: its name (editable) over a grid of its items, floating in the middle of the
 * drag layer. A tap outside, back or home closes it; dragging an item takes it out of the folder.
 */
public class Folder extends AbstractFloatingView implements DragSource, FolderInfo.FolderListener {
    /** Items per row of an open folder. */
    static final int COLUMNS = 4;

    protected Launcher mLauncher;
    protected FolderInfo mInfo;
    FolderIcon mFolderIcon;
    public EditText mFolderName;
    CellLayout mContent;
    /** The item being dragged out of the folder and the rank it had, to put it back if the drop fails. */
    private ShortcutInfo mDragItem;
    private int mDragItemRank;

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
            if (!hasFocus) {
                saveName();
            }
        });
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
        int rows = Math.max(1, (mInfo.contents.size() + COLUMNS - 1) / COLUMNS);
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
        mContent.requestLayout();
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
        if (!mFolderName.hasFocus()) {
            mFolderName.setText(title);
        }
    }

    @Override
    public void onItemsChanged(boolean animate) {
    }
}
