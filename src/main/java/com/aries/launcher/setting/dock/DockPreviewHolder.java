/*
 * Holds the text icon, image icon and content frame of one dock preview item, found once when the
 * holder is built. When the adapter holds exactly seven icons, both icon views are scaled to 80%
 * so the row still fits. The static getters give the adapter access to these private views.
 */
package com.aries.launcher.setting.dock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

final class DockPreviewHolder extends RecyclerView.ViewHolder {

    private final TextView mPreviewTextIcon;
    private final ImageView mPreviewIcon;
    private final FrameLayout mPreviewContent;

    /**
     * The adapter is passed in only so its icon count can be read here, when the item is built.
     */
    public DockPreviewHolder(DockPreviewAdapter dockPreviewAdapter, View view) {
        super(view);
        mPreviewTextIcon = view.findViewById(R.id.dock_preview_text_icon);
        mPreviewIcon = view.findViewById(R.id.dock_preview_icon);
        mPreviewContent = view.findViewById(R.id.dock_preview_item_content);
        if (DockPreviewAdapter.getIcons(dockPreviewAdapter).size() == 7) {
            mPreviewTextIcon.setScaleX(0.8f);
            mPreviewTextIcon.setScaleY(0.8f);
            mPreviewIcon.setScaleX(0.8f);
            mPreviewIcon.setScaleY(0.8f);
        }
    }

    public static FrameLayout getPreviewContent(DockPreviewHolder dockPreviewHolder) {
        return dockPreviewHolder.mPreviewContent;
    }

    public static ImageView getPreviewIcon(DockPreviewHolder dockPreviewHolder) {
        return dockPreviewHolder.mPreviewIcon;
    }

    public static TextView getPreviewTextIcon(DockPreviewHolder dockPreviewHolder) {
        return dockPreviewHolder.mPreviewTextIcon;
    }
}
