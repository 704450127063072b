/*
 * Grid cell holder for LocalWallpaperAdapter: container is resized to the computed cell height and
 * previewImage receives the Glide load.
 */
package app.wallpaper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.util.RoundRectImageView;

public final class WallpaperHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public RoundRectImageView previewImage;

    public WallpaperHolder(View view) {
        super(view);
    }
}
