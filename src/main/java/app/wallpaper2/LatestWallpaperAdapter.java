/*
 * List adapter for the latest wallpapers. It binds each WallpaperItem's thumbnail into a
 * fixed-height cell through Glide, and clear() drops everything the adapter holds.
 */
package app.wallpaper2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;

import java.util.List;

import model.WallpaperItem;

public final class LatestWallpaperAdapter extends BaseAdapter {

    public List items;
    public LayoutInflater inflater;
    public LruCache cache;
    public Context context;
    public int itemHeight;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.wallpaper_latest_view_item, parent, false);
        }
        // Set on every bind, so a recycled cell also picks up a changed itemHeight.
        view.getLayoutParams().height = itemHeight;

        WallpaperItem item = (WallpaperItem) items.get(position);
        ImageView imageView = view.findViewById(R.id.wallpaperitem);
        Glide.with(imageView)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.ic_wallpaper_default_images)
                .into(imageView);
        // The bound WallpaperItem is the tag, for click handlers to read.
        view.setTag(item);

        return view;
    }

    /**
     * Blanks every item's fields, empties and drops the list, and evicts the cache if one is set.
     * Afterwards getCount reports 0. Because inflater and items are now null, the adapter must not
     * bind views again until both are reassigned.
     */
    public final void clear() {
        inflater = null;
        for (WallpaperItem item : (List<WallpaperItem>) items) {
            item.name = null;
            item.thumbnailUrl = null;
            item.imageUrl = null;
            item.fileName = null;
            item.category = null;
            item.enabled = true;
            item.description = null;
            item.count = 0;
            item.data = null;
            item.downloaded = false;
        }
        items.clear();
        items = null;
        if (cache != null) {
            cache.evictAll();
        }
    }
}
