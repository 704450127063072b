/*
 * A selectable card for one theme choice. setSelected mirrors the selection onto the bound
 * checkbox, background and both labels. The inner PreviewAdapter renders shortcutInfos as
 * icon-only BubbleTextViews sized from the preview RecyclerView's measured width. Both paths use
 * mItemLayoutBinding without a null check, so it must be assigned before either runs.
 */
package com.aries.launcher.welcomeguide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.databinding.ThemeChooseItemLayoutBinding;

import java.util.ArrayList;

public class ThemeChooseItemView extends ConstraintLayout {
    ThemeChooseItemLayoutBinding mItemLayoutBinding;

    ThemeChooseView.ThemeChooseBean mThemeChooseBean;
    boolean showSysWallpaper = false;
    /**
     * Backing list for PreviewAdapter, which reads its size and entries directly; after changing
     * it, the adapter must be notified so the RecyclerView refreshes.
     */
    final ArrayList<ShortcutInfo> shortcutInfos = new ArrayList<>();

    public ThemeChooseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeChooseItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        mItemLayoutBinding.themeChooseItemContainerCheckbox.setChecked(selected);
        mItemLayoutBinding.themeChooseItemContainerBg.setSelected(selected);
        // Selected labels use theme_color_primary and unselected ones use plain white; both text
        // views are kept in step.
        mItemLayoutBinding.themeChooseItemContainerTv.setTextColor(selected ?
                getResources().getColor(R.color.theme_color_primary) : Color.WHITE);
        mItemLayoutBinding.themeChooseItemContainerTv2.setTextColor(selected ?
                getResources().getColor(R.color.theme_color_primary) : Color.WHITE);
    }

    /**
     * An inner class so it can read the enclosing view's shortcutInfos and binding.
     */
    final class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {

        @NonNull
        @Override
        public final PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root of R.layout.application must be a BubbleTextView or this cast fails.
            // attachToRoot is false so the RecyclerView can add the view itself.
            BubbleTextView view = (BubbleTextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.application, parent, false);
            PreviewHolder vh = new PreviewHolder(view);
            vh.bubbleTextView = view;
            return vh;
        }

        @Override
        public final void onBindViewHolder(@NonNull PreviewHolder h, int position) {
            ShortcutInfo shortcutInfo = shortcutInfos.get(position);
            ViewGroup.LayoutParams p = h.bubbleTextView.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Fits four icons per row. For example, a measured width of 800 gives items 200 wide
            // and 260 tall. Before the RecyclerView is measured, the width reads 0 and items are
            // sized to zero.
            p.width = mItemLayoutBinding.themePreviewRv.getMeasuredWidth() / 4;
            p.height = (int) (p.width * 1.3f);
            h.bubbleTextView.setLayoutParams(p);

            h.bubbleTextView.applyFromShortcutInfo(shortcutInfo, false);
            h.bubbleTextView.setTextVisibility(false);
            // Preview icons are shown without labels and scaled to 0.6, so they fit the small
            // cells.
            h.bubbleTextView.updateIconScale(0.6f);
        }

        @Override
        public final int getItemCount() {
            return shortcutInfos.size();
        }
    }

    /**
     * Static holder whose bubbleTextView is filled by onCreateViewHolder right after construction,
     * so bound holders always carry it.
     */
    static final class PreviewHolder extends RecyclerView.ViewHolder {
        @Nullable
        BubbleTextView bubbleTextView;

        public PreviewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
