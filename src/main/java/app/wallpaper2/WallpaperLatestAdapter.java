/*
 * RecyclerView adapter for the latest-wallpaper grid. Every cell gets the same size: half of the
 * shorter screen side minus three item spacings, with a height of 1.78 times the width. Binding
 * first tries a bitmap from a small LruCache keyed by URL, then a local file decoded by
 * loadThumbnail, then a Glide load of the URL, and falls back to the shared PlaceholderDrawable.
 * Tapping a cell hands its item to ThemeItemClickListener.
 */
package app.wallpaper2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;

import graphics.PlaceholderDrawable;
import model.WallpaperItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WallpaperLatestAdapter extends RecyclerView.Adapter {
    /**
     * Elements are cast to WallpaperItem when bound, so the list must hold only that type.
     */
    public final List items;
    public final int itemHeight;
    public final int itemWidth;
    public final LayoutInflater inflater;
    public final LruCache<String, Bitmap> bitmapCache;
    public final PlaceholderDrawable placeholder;
    public final Context activity;
    
    public WallpaperLatestAdapter(Activity activity, ArrayList list) {
        this.activity = activity;
        items = list;
        placeholder = new PlaceholderDrawable(activity, 0);
        // Using the smaller display side keeps the width the same in both orientations. A width of
        // 1080 with 16 px spacing gives 1080 - 48 = 1032, so each cell is 516 by 918.
        int width = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels) - 3 * (int) activity.getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
        this.itemWidth = width / 2;
        this.itemHeight = (int) (1.78f * this.itemWidth);
        this.inflater = LayoutInflater.from(activity);
        // LruCache's default sizeOf counts entries, so up to 12 bitmaps are kept whatever their
        // pixel size.
        int cacheSize = 12;
        this.bitmapCache = new LruCache<String, Bitmap>(cacheSize);
    }
    
    @Override
    public final int getItemCount() {
        return items.size();
    }
    
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        WallpaperItem item = (WallpaperItem) this.items.get(position);
        ImageView image = imageViewHolder.image;
        PlaceholderDrawable placeholderDrawable = this.placeholder;
        try {
            // Clearing first cancels any Glide request still pending for this recycled view, so an
            // earlier item's image cannot land on it later.
            Glide.with(activity).clear(image);
            String url = item.url;
            Bitmap cached = null;
            if (url != null) {
                cached = bitmapCache.get(url);
            }
            if (cached == null) {
                String path = item.path;
                File file = new File(path);
                // files of at most about 1 KB are treated as broken downloads
                if (file.exists() && (int) file.length() / 1024 <= 1) {
                    file.delete();
                }
                // Checked again after the possible delete, so a removed file falls through to the
                // URL download.
                if (file.exists()) {
                    loadThumbnail(image, item, position);
                } else if (!TextUtils.isEmpty(item.url)) {
                    Glide
                        .with(activity)
                        .load(item.url)
                        .placeholder(placeholderDrawable)
                        .into(image);
                } else {
                    setPlaceholder(image, placeholderDrawable);
                }
            } else {
                image.setImageBitmap(cached);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            setPlaceholder(image, placeholderDrawable);
        } catch (Exception e) {
            setPlaceholder(image, placeholderDrawable);
        }
        // Size is applied on every bind; this relies on the item view having layout params, which
        // inflating with a parent supplies.
        ViewGroup.LayoutParams layoutParams = imageViewHolder.itemView.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        // A new listener per bind carries the current item, and the 1 is passed on to
        // ThemeItemClickListener.
        imageViewHolder.itemView.setOnClickListener(new ThemeItemClickListener(this, item, 1));
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.wallpaper_latest_view_item, viewGroup, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.wallpaperitem);
        ImageView vipIcon = (ImageView) view.findViewById(R.id.prime_icon);    
        return holder;
    }
    
    /**
     * Shows the shared placeholder drawable in the given view.
     */
    public static void setPlaceholder(ImageView img, PlaceholderDrawable drawable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        img.setImageDrawable(drawable);
    }
    
    /**
     * onBindViewHolder calls this after confirming that the item's file exists. It looks up the
     * cache with the URL of the item at position, decodes the file on a miss, caches the result
     * when a URL exists, and shows the bitmap.
     */
    public final void loadThumbnail(ImageView holder, WallpaperItem item, int position) {
        PlaceholderDrawable placeholder = this.placeholder;
        Bitmap bitmap = null;
        try {
            String filePath = item.path;
            // The key comes from items at position rather than from item, so both must refer to
            // the same entry.
            String id = ((WallpaperItem) this.items.get(position)).url;
            LruCache cache = this.bitmapCache;
            if (id != null) {
                bitmap = (Bitmap) cache.get(id);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(filePath);
                // decodeFile returns null for an unreadable or non-image file.
                if (bitmap == null) {
                    // the file cannot be decoded, so drop it
                    try {
                        new File(filePath).delete();
                    } catch (Exception e) {
                    }
                    holder.setImageDrawable(placeholder);
                } else {
                    if (id != null) {
                        cache.put(id, bitmap);
                    }
                    holder.setImageBitmap(bitmap);
                }
            } else {
                holder.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            holder.setImageDrawable(placeholder);
        }
    }
}
