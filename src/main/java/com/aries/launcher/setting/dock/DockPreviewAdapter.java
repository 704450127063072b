/*
 * Fills the dock preview row, one item per entry in the icon map, using the adapter position as
 * the map key. A position flagged true in the folder map gets its icon as the background of an
 * image view, and its top margin is set to 0dp. Any other position gets the icon as the top
 * compound drawable of a text view.
 */
package com.aries.launcher.setting.dock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

import java.util.HashMap;
import java.util.Map;

public final class DockPreviewAdapter extends RecyclerView.Adapter<DockPreviewHolder> {

    private final Context mContext;
    private final Map<Integer, Drawable> mIcons;
    /**
     * Starts empty, so every position counts as a plain icon until setFolders replaces the map.
     */
    private Map<Integer, Boolean> mDockFolders = new HashMap<>();

    public static Map<Integer, Drawable> getIcons(DockPreviewAdapter adapter) {
        return adapter.mIcons;
    }

    @Override
    public final void onBindViewHolder(DockPreviewHolder holder, int position) {
        boolean contains = mDockFolders.containsKey(position);
        final Map<Integer, Drawable> icons = mIcons;
        // A missing key and a false value are both treated as a plain icon.
        if (!contains || !mDockFolders.get(position)) {
            // setCompoundDrawables uses the drawable's existing bounds; a position missing from
            // the map gives null and shows no icon.
            DockPreviewHolder.getPreviewTextIcon(holder).setCompoundDrawables(null, icons.get(position), null, null);
            return;
        }
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) DockPreviewHolder.getPreviewContent(holder).getLayoutParams();
        layoutParams.topMargin = Utilities.pxFromDp(0.0F, mContext.getResources().getDisplayMetrics());
        DockPreviewHolder.getPreviewContent(holder).setLayoutParams(layoutParams);
        DockPreviewHolder.getPreviewIcon(holder).setBackgroundDrawable(icons.get(position));
    }

    @Override
    public final DockPreviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DockPreviewHolder(this, LayoutInflater.from(mContext).inflate(R.layout.dock_preview_item, viewGroup, false));
    }

    public DockPreviewAdapter(Context context, Map<Integer, Drawable> map) {
        mContext = context;
        mIcons = map;
    }

    @Override
    public final int getItemCount() {
        // The item count is the map size, so positions 0 to size - 1 are looked up as keys.
        return mIcons.size();
    }

    public final void setFolders(Map<Integer, Boolean> map) {
        mDockFolders = map;
    }
}
