package com.aries.launcher.folder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.aries.launcher.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/** Works out where the first items of a folder go in its icon's preview, and draws them there. */
public class PreviewItemManager {
    private final FolderIcon mIcon;
    private final ArrayList<PreviewItemDrawingParams> mParams = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mTmpRect = new RectF();
    private int mPreviewSize = -1;

    public PreviewItemManager(FolderIcon icon) {
        mIcon = icon;
    }

    /** The items the preview shows: the first ones of the folder, as many as the layout rule takes. */
    List<ShortcutInfo> getPreviewItems() {
        List<ShortcutInfo> contents = mIcon.mInfo.contents;
        return contents.subList(0, Math.min(contents.size(), mIcon.mPreviewLayoutRule.maxNumItems()));
    }

    /** Places the shown items again for a preview of the given size (in pixels). */
    void recomputePreviewDrawingParams(int previewSize, float iconSize) {
        mPreviewSize = previewSize;
        mIcon.mPreviewLayoutRule.init(previewSize, iconSize, mIcon.getLayoutDirection() == FolderIcon.LAYOUT_DIRECTION_RTL);
        int count = getPreviewItems().size();
        for (int i = 0; i < count; i++) {
            PreviewItemDrawingParams p = i < mParams.size() ? mParams.get(i) : null;
            p = mIcon.mPreviewLayoutRule.computePreviewItemDrawingParams(i, count, p);
            if (i < mParams.size()) {
                mParams.set(i, p);
            } else {
                mParams.add(p);
            }
        }
    }

    /** Places the shown items again now (the folder's items or the icon changed) and redraws the icon. */
    public void recomputePreviewDrawingParamsFocuse() {
        if (mPreviewSize > 0) {
            recomputePreviewDrawingParams(mPreviewSize, mIcon.mPreviewLayoutRule.getIconSize());
        }
        mIcon.invalidate();
    }

    /** Draws the shown items' icons in the preview whose top left is at (left, top). */
    void draw(Canvas canvas, float left, float top) {
        List<ShortcutInfo> items = getPreviewItems();
        float iconSize = mIcon.mPreviewLayoutRule.getIconSize();
        for (int i = 0; i < items.size() && i < mParams.size(); i++) {
            Bitmap b = items.get(i).iconBitmap;
            if (b == null) {
                continue;
            }
            PreviewItemDrawingParams p = mParams.get(i);
            float size = iconSize * p.scale;
            mTmpRect.set(left + p.transX, top + p.transY, left + p.transX + size, top + p.transY + size);
            canvas.drawBitmap(b, null, mTmpRect, mPaint);
        }
    }
}
