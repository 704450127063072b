/*
 * RecyclerView adapter for a grid of wallpaper previews loaded from local file paths through
 * Glide. onCreateViewHolder sizes each cell to keep the screen's aspect ratio, onBindViewHolder
 * loads the file and tags the row with its position, and onClick uses that tag to open the save
 * screen. context, inflater, paths and listener are public fields the caller fills before the grid
 * binds; with listener null, taps do nothing.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renmeria.RenmeRiaActivity;
import com.renmeria.RenmeRiaSaveActivity;
import com.welrovan.theme.store.util.RoundRectImageView;

import concurrent.HostCallback;
import app.helper.AppUtils;

import java.io.File;
import java.util.List;

/**
 * Grid of local image files, where paths holds path strings. A tap opens RenmeRiaSaveActivity
 * with the tapped index as "position".
 */
public final class LocalWallpaperAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    public List paths;
    public HostCallback listener;

    @Override
    public final int getItemCount() {
        return this.paths.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallpaperHolder wallpaperHolder = (WallpaperHolder) holder;
        // Each entry of paths must be a String path; it is turned into a file Uri so Glide reads
        // it from disk.
        RequestBuilder requestBuilder = Glide.with(this.context).load(Uri.fromFile(new File((String) this.paths.get(position))))
                .placeholder(R.drawable.edit_page_wallpaper_choosing_stay_tuned);
        requestBuilder.into(wallpaperHolder.previewImage);
        wallpaperHolder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public final void onClick(View view) {
        HostCallback callback = this.listener;
        if (callback != null) {
            int position = ((Integer) view.getTag()).intValue();
            // Assumes the callback's host is a RenmeRiaActivity; any other host throws
            // ClassCastException.
            RenmeRiaActivity renmeRiaActivity = (RenmeRiaActivity) callback.host;
            Intent intent = new Intent((Context) renmeRiaActivity, (Class<?>) RenmeRiaSaveActivity.class);
            intent.putExtra("position", position);
            renmeRiaActivity.startActivity(intent);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.live_wallpaper_local_item_view, viewGroup, false);
        view.setOnClickListener(this);
        Context context = this.context;
        WallpaperHolder wallpaperHolder = new WallpaperHolder(view);
        wallpaperHolder.container = (FrameLayout) view.findViewById(R.id.fl_live_wallpaper_local_item);
        wallpaperHolder.previewImage = (RoundRectImageView) view.findViewById(R.id.img_banner);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // Half the screen width minus spacing, scaled to the screen's aspect ratio
        int itemHeight = (int) ((((screenWidth / 2) - AppUtils.dpToPx(context, 18.0f)) * screenHeight * 1.0f) / screenWidth);
        // Example: on a 1080x1920 screen, if dpToPx returns 54 for 18dp, the height is (540 - 54)
        // * 1920 / 1080 = 864 px. screenWidth / 2 is integer division, done before the float
        // multiply. The cast holds only when the container's params come from a RecyclerView using
        // GridLayoutManager.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((GridLayoutManager.LayoutParams) wallpaperHolder.container.getLayoutParams());
        marginLayoutParams.height = itemHeight;
        // Setting the params back is what makes the new height take effect.
        wallpaperHolder.container.setLayoutParams(marginLayoutParams);
        return wallpaperHolder;
    }
}
