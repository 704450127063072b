package com.aries.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aries.launcher.CellLayout;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.PagedView;

import java.util.ArrayList;

import aries.horoscope.launcher.R;

/**
 * The content of an open folder: its items in rank order over pages of Folder.COLUMNS columns and
 * at most the profile's folder rows, swiped or scrolled from one page to the next.
 */
public class FolderPagedView extends PagedView {
    private final Launcher mLauncher;
    private int mMaxRows;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        mMaxRows = Math.max(1, mLauncher.getDeviceProfile().inv.numFolderRows);
    }

    /** Cells per page: a rank r lies on page r / getItemsPerPage(). */
    public int getItemsPerPage() {
        return Folder.COLUMNS * mMaxRows;
    }

    /**
     * Lays the views out in rank order, page by page, each at its rank's cell; a null entry keeps
     * its cell empty. The pages are as high as the fullest one needs (one row at least).
     */
    public void arrangeChildren(ArrayList<View> list) {
        int perPage = getItemsPerPage();
        int pageCount = Math.max(1, (list.size() + perPage - 1) / perPage);
        int rows = pageCount > 1 ? mMaxRows : Math.max(1, (list.size() + Folder.COLUMNS - 1) / Folder.COLUMNS);
        int cellWidth = mLauncher.getDeviceProfile().folderCellWidthPx;
        int cellHeight = mLauncher.getDeviceProfile().folderCellHeightPx;
        while (getChildCount() > pageCount) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < pageCount; i++) {
            CellLayout page = i < getChildCount() ? (CellLayout) getChildAt(i) : createAndAddNewPage();
            page.removeAllViews();
            page.setGridSize(Folder.COLUMNS, rows);
            page.setCellDimensions(cellWidth, cellHeight);
        }
        for (int rank = 0; rank < list.size(); rank++) {
            View v = list.get(rank);
            if (v != null) {
                addViewForRank(v, rank);
            }
        }
        CellLayout first = (CellLayout) getChildAt(0);
        getLayoutParams().width = Folder.COLUMNS * cellWidth + first.getPaddingLeft() + first.getPaddingRight()
                + getPaddingLeft() + getPaddingRight();
        getLayoutParams().height = rows * cellHeight + first.getPaddingTop() + first.getPaddingBottom()
                + getPaddingTop() + getPaddingBottom();
        setCurrentPage(Math.min(getNextPage(), pageCount - 1));
        if (getParent() instanceof View) {
            initParentViews((View) getParent());
        }
        requestLayout();
    }

    private CellLayout createAndAddNewPage() {
        CellLayout page = new CellLayout(getContext());
        page.setInvertIfRtl(true);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    /** Puts the view in the cell of the rank, on the rank's page. */
    void addViewForRank(View view, int rank) {
        int perPage = getItemsPerPage();
        CellLayout page = (CellLayout) getChildAt(rank / perPage);
        int pos = rank % perPage;
        ItemInfo info = view.getTag() instanceof ItemInfo ? (ItemInfo) view.getTag() : null;
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(pos % Folder.COLUMNS, pos / Folder.COLUMNS, 1, 1);
        page.addViewToCellLayout(view, -1, info == null ? View.NO_ID : (int) info.id, lp, true);
    }

    /** The view at the rank, or null. */
    public View getViewAtRank(int rank) {
        int perPage = getItemsPerPage();
        if (rank < 0 || rank / perPage >= getChildCount()) {
            return null;
        }
        int pos = rank % perPage;
        return ((CellLayout) getChildAt(rank / perPage)).getChildAt(pos % Folder.COLUMNS, pos / Folder.COLUMNS);
    }

    /** The number of the folder's items shown (the add-apps tile, which has no item, is not counted). */
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            for (int j = 0; j < page.getShortcutsAndWidgets().getChildCount(); j++) {
                if (page.getShortcutsAndWidgets().getChildAt(j).getTag() instanceof ItemInfo) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Moves the items between the two ranks one cell toward the empty one, so the empty cell ends
     * at the target rank: from 2 to 5, the items at 3, 4 and 5 go to 2, 3 and 4.
     */
    public void realTimeReorder(int empty, int target) {
        if (empty == target) {
            return;
        }
        int direction = target > empty ? 1 : -1;
        for (int rank = empty; rank != target; rank += direction) {
            View v = getViewAtRank(rank + direction);
            if (v == null) {
                continue;
            }
            ((CellLayout) v.getParent().getParent()).removeView(v);
            if (v.getTag() instanceof ItemInfo) {
                ((ItemInfo) v.getTag()).rank = rank;
            }
            addViewForRank(v, rank);
        }
    }

    /** What accessibility services say of the open folder: its grid size. */
    public String getAccessibilityDescription() {
        return getContext().getString(R.string.folder_opened, Folder.COLUMNS, mMaxRows);
    }
}
