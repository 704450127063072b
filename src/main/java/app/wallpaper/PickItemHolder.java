/*
 * Row holder for ImagePickAdapter; onCreateViewHolder fills image in after construction.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PickItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public PickItemHolder(View view) {
        super(view);
    }
}
