package app.imageselector;

import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.ImageSelectorActivity;

/**
 * Calls onListScrolled on every state change and on every scroll delta, so it runs many times
 * during a fling.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final ImageSelectorActivity activity;

    public ScrollListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        ImageSelectorActivity.onListScrolled(this.activity);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        ImageSelectorActivity.onListScrolled(this.activity);
    }
}
