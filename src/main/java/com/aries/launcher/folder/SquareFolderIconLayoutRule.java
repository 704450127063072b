/*
 * Places up to nine folder preview icons in a 3x3 grid inside a square area. init records the area
 * size and the icon size and, when the context belongs to a Launcher, that launcher's device icon
 * scale. scaleForItem and computePreviewItemDrawingParams derive each icon's scale and offset from
 * these values, so init must run first.
 */
package com.aries.launcher.folder;

import android.content.Context;

import com.aries.launcher.BaseActivity;
import com.aries.launcher.Launcher;

public final class SquareFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
	private float mAvailableSpace;
    private float mBaselineIconScale = 1.0f;
    final Context mContext;
    private float mIconSize;
    
	@Override
	public final void init(int availableSpace, float intrinsicIconSize,
                               boolean rtl) {
        mAvailableSpace = availableSpace;
        mIconSize = intrinsicIconSize;
        BaseActivity activity = Launcher.getLauncher(mContext);
        if (activity != null) {
            mBaselineIconScale = activity.
            		mDeviceProfile.iconSizeScale;
        }
	}

	@Override
	public final boolean hasEnterExitIndices() {
		return false;
	}

	@Override
	public final int getEnterIndex() {
		return 0;
	}

	@Override
	public final int getExitIndex() {
		return 0;
	}

	@Override
	public final float getIconSize() {
		return mIconSize;
	}
	
	public SquareFolderIconLayoutRule(Context context) {
		mContext = context;
	}

	@Override
	public final PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int totalSize,
            PreviewItemDrawingParams params) {
		// Example: a 100px area with 40px icons and a device scale of 1 gives a scale of 80 / 120
		// = 0.667, a size of 26.7, free space of 20, a gap of 2 and padding of 8. Index 4, the
		// middle cell, sits at 8 + 28.7 = 36.7 on both axes.
		float scale = scaleForItem(index, totalSize);
		float size = mIconSize * scale;
		// Free space left beside three icons: 20% of it for the gaps, 80% for the outer padding
		float freeSpace = mAvailableSpace - 3.0f * size;
		float gap = 0.2f * freeSpace / 2f;
		float padding = freeSpace * 0.8f / 2f;
		float vi;
		float hi;
		// Indices from 9 up, beyond maxNumItems, are centred.
		if (index >= 9) {
			hi = mAvailableSpace / 2f - size / 2f;
			vi = hi;
		} else {
			 int col = index % 3;
			 int row = index / 3;
			 float step = size + gap;
			 hi = col * step + padding;
             vi = step * row + padding;
		}
		// A supplied params object is updated and returned instead of creating a new one.
		if (params == null) {
            return new PreviewItemDrawingParams(hi, vi, scale);
        }
        params.update(hi, vi, scale);
        return params;
	}
	@Override
	public final float scaleForItem(int index, int totalSize) {
        // Every index gets the same scale: three icons span 80% of the area, and the device icon
        // scale is then applied.
        return mAvailableSpace * 0.8F / (mIconSize * 3.0F) * mBaselineIconScale;
	}

	@Override
	public final int maxNumItems() {
		return 9;
	}

	@Override
	public final boolean clipToBackground() {
		return false;
	}
}
