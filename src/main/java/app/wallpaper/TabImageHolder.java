/*
 * Tab row holder for ColorTabAdapter; the adapter assigns image after constructing it.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class TabImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public TabImageHolder(View view) {
        super(view);
    }
}
