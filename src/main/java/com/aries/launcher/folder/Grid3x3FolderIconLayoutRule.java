/*
 * Places up to nine folder preview icons in a 3 by 3 grid and centres any icon with a higher
 * index. init stores the available space and icon size. scaleForItem turns them into one scale for
 * every item, and computePreviewItemDrawingParams uses that scale to find each item's offset.
 * Unlike the 2 by 2 rule, the previews are not clipped to the folder background.
 */
package com.aries.launcher.folder;

import android.support.v4.media.SharedHelpers;

public final class Grid3x3FolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {

    private float mAvailableSpace;
    private float mBaselineIconScale;
    private float mIconSize;

    @Override
    public final boolean clipToBackground() {
        return false;
    }

    @Override
    public final PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int itemCount, PreviewItemDrawingParams previewItemDrawingParams) {
        // The same scale applies at every index, because only init values feed it.
        float scaleForItem = scaleForItem(index, itemCount);
        float availableSpace = mAvailableSpace;
        float spacing = 0.001f * availableSpace;
        float scaledIconSize = mIconSize * scaleForItem;
        // Padding comes from SharedHelpers.sumOfRatios, using the spacing and the space left after
        // three scaled icons in a row.
        float padding = SharedHelpers.sumOfRatios(spacing, 2.0f, availableSpace - (3.0f * scaledIconSize), 2.2f);
        // Items past the grid are centered.
        float transX = index >= 9 ? (availableSpace / 2.0f) - (scaledIconSize / 2.0f) : (((float) (index % 3)) * (scaledIconSize + spacing)) + padding;
        float transY = index >= 9 ? (availableSpace / 2.0f) - (scaledIconSize / 2.0f) : padding + (((float) (index / 3)) * (scaledIconSize + spacing));
        // Reuses the caller's params object when it is given one, and allocates only when null is
        // passed.
        if (previewItemDrawingParams == null) {
            return new PreviewItemDrawingParams(transX, transY, scaleForItem);
        }
        previewItemDrawingParams.update(transX, transY, scaleForItem);
        return previewItemDrawingParams;
    }

    @Override
    public final int maxNumItems() {
        return 9;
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
    public final float scaleForItem(int index, int itemCount) {
        // When space equals icon size, this gives 0.8 divided by 3, about 0.267, so three icons
        // fill 80 percent of a row.
        return (((mAvailableSpace * 0.8f) / (mIconSize * 3.0f)) * mBaselineIconScale);
    }

    @Override
    public final void init(int availableSpace, float iconSize, boolean flag) {
        mAvailableSpace = (float) availableSpace;
        mIconSize = iconSize;
        // The ratio of space to icon size multiplies the scale, so a smaller icon size gives
        // larger previews.
        mBaselineIconScale = mAvailableSpace / (iconSize * 1.0f);
    }

    @Override
    public final float getIconSize() {
        return mIconSize;
    }
}
