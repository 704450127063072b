/*
 * Holds the container, preview image and prime badge for one wallpaper tile; WallpaperListAdapter
 * fills these fields right after construction.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.util.RoundRectImageView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
  public ConstraintLayout container;
  public RoundRectImageView image;
  public ImageView primeFlag;

  public WallpaperViewHolder(View view) {
    super(view);
  }
}
