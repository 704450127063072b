/*
 * Tab row holder for IconTabAdapter; the adapter assigns its icon after construction.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class TabIconHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public TabIconHolder(View view) {
        super(view);
    }
}
