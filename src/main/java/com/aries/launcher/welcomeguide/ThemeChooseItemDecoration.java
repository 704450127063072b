/*
 * Item decoration for the theme chooser that adds no spacing, because it only delegates to the
 * default getItemOffsets, which sets every offset to zero.
 */
package com.aries.launcher.welcomeguide;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ThemeChooseItemDecoration extends RecyclerView.ItemDecoration {
    public ThemeChooseItemDecoration() {
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
