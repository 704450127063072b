/*
 * Gives the two-column latest-wallpaper grid even gutters, using the spacing held by
 * WallpaperLatestView. Each item gets half that spacing on its inner and vertical edges and the
 * full spacing on its outer edge.
 */
package app.wallpaper2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.WallpaperLatestView;

public final class LatestItemDecoration extends RecyclerView.ItemDecoration {
    public final WallpaperLatestView latestView;

    public LatestItemDecoration(WallpaperLatestView view) {
        super();
        latestView = view;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int space = (int) latestView.itemSpacing;
        // Even adapter positions form the left column. With a spacing of 20, a left item gets 20
        // on its left and 10 elsewhere, and a right item gets 20 on its right, so the middle gap
        // is 10 + 10 = 20.
        if (position % 2 == 0) {
            int half = space / 2;
            rect.set(space, half, half, half);
        } else {
            int half = space / 2;
            rect.set(half, half, space, half);
        }
    }
}
