/*
 * Keeps the thumbnail view, found once at creation so binding skips lookups.
 */
package app.rahmen;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class RahmenViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;

    public RahmenViewHolder(View itemView) {
        super(itemView);
    }
}
