/*
 * Holds the four views of one selected-image row; ImageAdapter.onCreateViewHolder fills the fields
 * right after inflating.
 */
package app.imageselector;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout itemLayout;
    public ImageView photo;
    public ImageView closeButton;
    public ImageView editButton;

    public ImageViewHolder(View view) {
        super(view);
    }
}
