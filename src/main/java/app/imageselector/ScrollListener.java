/*
 * Runs the activity's static onListScrolled hook on every scroll state change and every scroll
 * step of the list.
 */
package app.imageselector;

import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.ImageSelectorActivity;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final ImageSelectorActivity activity;

    public ScrollListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Both callbacks call the same hook, so it runs at the start and end of a scroll as well
        // as during it.
        ImageSelectorActivity.onListScrolled(this.activity);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        ImageSelectorActivity.onListScrolled(this.activity);
    }
}
