/*
 * Gives every RecyclerView cell half the gap on each side, so two neighbouring cells add up to one
 * full gap.
 */
package app.wallpaper.task;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same gap around every cell of a grid.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a space of 9 gives 4 per side, so cells sit 8 apart and the outer edge
        // gets only 4.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
