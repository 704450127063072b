/*
 * RecyclerView holder exposing an image field; the constructor leaves it null, so callers must
 * assign it.
 */
package app.wallpaper2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

final public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
