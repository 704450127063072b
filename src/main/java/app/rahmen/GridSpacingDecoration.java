/*
 * Adds spacing around cells of the three-column frame grid in SelectRahmenActivity. It reads
 * activity.itemSpacing on every layout pass, so a change to that field applies on the next layout.
 */
package app.rahmen;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.photoframe.SelectRahmenActivity;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final SelectRahmenActivity activity;

    public GridSpacingDecoration(SelectRahmenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The position can be NO_POSITION (-1) for a view being removed. In Java, -1 % 3 is -1,
        // which takes the return branch and gets top spacing only.
        int position = parent.getChildAdapterPosition(view);
        // Three column grid
        int columnIndex = position % 3;
        // With itemSpacing 12, column 0 gets left 12 and right 6, and column 1 gets left 6 and
        // right 6. Column 2 gets only the top 12, because super leaves every side at 0.
        outRect.top = activity.itemSpacing;
        if (columnIndex == 0) {
            outRect.left = activity.itemSpacing;
        } else if (columnIndex != 1) {
            return;
        } else {
            outRect.left = activity.itemSpacing / 2;
        }
        outRect.right = activity.itemSpacing / 2;
    }
}
