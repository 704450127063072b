package com.aries.launcher.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aries.launcher.FolderInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.badge.FolderBadgeInfo;
import com.aries.launcher.graphics.IconPalette;

/**
 * A folder on the workspace or the dock: its first items drawn small over a backdrop, with the
 * folder's name below. A tap opens the folder (Launcher.openFolder).
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {
    /** How many items the preview shows: 12 for the "Square" preview style, else 4 (set at start). */
    public static int NUM_ITEMS_IN_PREVIEW = 4;

    /** Places the items of the preview: where each goes and how small it is drawn. */
    public interface PreviewLayoutRule {
        PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int itemCount, PreviewItemDrawingParams params);

        void init(int availableSpace, float iconSize, boolean rtl);

        float scaleForItem(int index, int itemCount);

        float getIconSize();

        int maxNumItems();

        boolean clipToBackground();

        boolean hasEnterExitIndices();

        int getEnterIndex();

        int getExitIndex();
    }

    Launcher mLauncher;
    FolderInfo mInfo;
    Folder mFolder;
    public TextView mFolderName;
    /** Whether the icon theme draws folders with round corners (their icon hides while open). */
    public boolean mRoundCorner;
    final PreviewLayoutRule mPreviewLayoutRule;
    private final PreviewItemManager mPreviewItemManager = new PreviewItemManager(this);
    private final PreviewBackground mBackground = new PreviewBackground();
    private boolean mBackgroundVisible = true;
    private final Rect mPreviewBounds = new Rect();
    private FolderBadgeInfo mBadgeInfo;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mBackground.setInvalidateDelegate(this);
        mPreviewLayoutRule = NUM_ITEMS_IN_PREVIEW >= 12 ? new SquareFolderIconLayoutRule(context)
                : NUM_ITEMS_IN_PREVIEW >= 9 ? new Grid3x3FolderIconLayoutRule() : new Grid2x2FolderIconLayoutRule();
    }

    /** Makes the icon of the folder, with its folder view ready to open. */
    public static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        icon.mLauncher = launcher;
        icon.mInfo = folderInfo;
        icon.mFolderName = icon.findViewById(aries.horoscope.launcher.R.id.folder_icon_name);
        icon.mFolderName.setText(folderInfo.title);
        ((MarginLayoutParams) icon.mFolderName.getLayoutParams()).topMargin = launcher.getDeviceProfile().iconSizePx;
        icon.setTag(folderInfo);
        icon.setContentDescription(folderInfo.title);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);
        icon.mFolder = Folder.fromXml(launcher);
        icon.mFolder.setFolderIcon(icon);
        icon.mFolder.bind(folderInfo);
        folderInfo.addListener(icon);
        return icon;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    public PreviewItemManager getPreviewItemManager() {
        return mPreviewItemManager;
    }

    public PreviewBackground getFolderBackground() {
        return mBackground;
    }

    public void setBackgroundVisible(boolean visible) {
        mBackgroundVisible = visible;
        invalidate();
    }

    /** Adds the item at the end of the folder and saves it there. */
    public void addItem(ShortcutInfo item, boolean animate) {
        int rank = mInfo.contents.size();
        item.rank = rank;
        if (item.id == ShortcutInfo.NO_ID) {
            // The model puts a new item in the folder it names as its container.
            mLauncher.getModelWriter().addItemToDatabase(item, mInfo.id, 0, rank % Folder.COLUMNS, rank / Folder.COLUMNS);
        } else {
            mLauncher.getModelWriter().moveItemInDatabase(item, mInfo.id, 0, rank % Folder.COLUMNS, rank / Folder.COLUMNS);
        }
        if (!mInfo.contents.contains(item)) {
            mInfo.add(item, rank, animate);
        }
    }

    /** The new folder takes the place of the icon it was made on. */
    public void prepareCreateAnimation(View destView) {
        setVisibility(VISIBLE);
    }

    /** The icon goes away: it no longer follows its folder's changes. */
    public void removeListeners() {
        mInfo.removeListener(this);
        mInfo.removeListener(mFolder);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = mLauncher.getDeviceProfile().iconSizePx;
        int left = (w - size) / 2;
        mPreviewBounds.set(left, getPaddingTop(), left + size, getPaddingTop() + size);
        mPreviewItemManager.recomputePreviewDrawingParams(size, size);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mBackgroundVisible) {
            mBackground.draw(canvas, mPreviewBounds);
        }
        mPreviewItemManager.draw(canvas, mPreviewBounds.left, mPreviewBounds.top);
        super.dispatchDraw(canvas);
        // The badge sits on the folder's icon the way BubbleTextView places an app's badge.
        if (mBadgeInfo != null && mBadgeInfo.getNotificationCount() > 0) {
            mLauncher.getDeviceProfile().mBadgeRenderer.draw(canvas, IconPalette.getBadgePalette(getContext()),
                    mBadgeInfo, mPreviewBounds, 1f, new Point(mPreviewBounds.left, mPreviewBounds.top));
        }
    }

    /** Shows the sum of the folder's app badges (none when it is 0). */
    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    @Override
    public void onAdd(ShortcutInfo item, int rank) {
        updatePreview();
    }

    @Override
    public void onRemove(ShortcutInfo item) {
        updatePreview();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title);
        setContentDescription(title);
    }

    @Override
    public void onItemsChanged(boolean animate) {
        updatePreview();
    }

    /** Redraws the preview, on the main thread (the model changes folders on its worker thread too). */
    private void updatePreview() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mPreviewItemManager.recomputePreviewDrawingParamsFocuse();
        } else {
            post(mPreviewItemManager::recomputePreviewDrawingParamsFocuse);
        }
    }
}
