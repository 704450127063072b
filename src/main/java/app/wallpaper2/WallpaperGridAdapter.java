/*
 * Adapter shared by two wallpaper tabs: mode 0 backs MineWallpaperView and reads wallpaperPaths,
 * and mode 1 backs WallpaperLocalView and reads localFiles. In both modes, position 0 is a leading
 * picker cell with its own layout and position n shows file n - 1, so getCount is the list size
 * plus one. The constructor fixes the cell size from the screen width and a column-count resource.
 * getView picks or inflates the right layout for each position and calls loadItem, which loads the
 * file into it with Glide and tags the cell with its name.
 */
package app.wallpaper2;

import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.WallpaperLocalView;

import java.io.File;

public final class WallpaperGridAdapter extends BaseAdapter {

    /**
     * Held as TabView and cast back to the concrete view that mode selects.
     */
    public final TabView tab;

    public final int mode;
    public final int itemHeight;
    public final int itemWidth;

    /**
     * Square cells: the screen width minus (columns + 1) padding gaps, split over the columns.
     * With width 1080, 3 columns and 12 px padding, (1080 - 12 * 4) / 3 = 344, so itemWidth and
     * itemHeight are both 344.
     */
    public WallpaperGridAdapter(MineWallpaperView view) {
        mode = 0;
        tab = view;

        Resources resources = view.getContext().getResources();
        int i = resources.getInteger(R.integer.theme_gire_wallpaper_column);
        float width = (FileUtils.width - resources.getDimension(R.dimen.lib_theme_item_space_padding) * (i + 1)) / i;
        itemWidth = (int) width;
        itemHeight = (int) (itemWidth * 1.0F);
    }

    /**
     * Gaps are 10 dp each, converted with the screen density, and cells are 80% as tall as wide.
     * With width 1080, 3 columns and density 3, a cell is (1080 - 4 * 10 * 3) / 3 = 320 wide and
     * (int)(320 * 0.8) = 256 tall.
     */
    public WallpaperGridAdapter(WallpaperLocalView view) {
        mode = 1;
        tab = view;

        Resources resources = view.getContext().getResources();
        int i = resources.getInteger(R.integer.theme_gire_wallpaper_column);
        float width = (FileUtils.width - (i + 1) * 10 * FileUtils.density) / i;
        itemWidth = (int) width;
        itemHeight = (int) (itemWidth * 0.8F);
    }

    // Position 0 is the leading picker item and has no wallpaper to load.
    public final boolean loadItem(int position, View view) {
        // Returns true only when an image was requested. It returns false for position 0 or when
        // the view has no wallpaperitem ImageView, which is how getView detects a recycled cell of
        // the wrong layout.
        boolean result = false;
        switch (mode) {
            case 0:
                if (position == 0) {
                    break;
                }

                ImageView imageView = view.findViewById(R.id.wallpaperitem);
                if (imageView != null) {
                    MineWallpaperView instance = (MineWallpaperView)tab;
                    // Glide decodes the file at the cell size with a center crop and shows the
                    // tab's placeholder until it loads.
                    Glide.with(instance.activity)
                            .load(Uri.fromFile(new File((String) instance.wallpaperPaths.get(position - 1))))
                            .override(itemWidth, itemHeight)
                            .centerCrop()
                            .placeholder(instance.placeholder)
                            .into(imageView);
                    // The tag is the file name with ".png" removed, so /dir/sunset.png gives
                    // "sunset"; replace drops every occurrence, not just the suffix.
                    view.setTag(new File((String) instance.wallpaperPaths.get(position - 1)).getName().replace(".png", ""));
                    result = true;
                }
                break;
            default:
                if (position == 0) {
                    break;
                }

                imageView = view.findViewById(R.id.wallpaperitem);
                if (imageView != null) {
                    WallpaperLocalView instance = (WallpaperLocalView)tab;
                    Glide.with(instance.activity)
                            .load(Uri.fromFile(new File((String) instance.localFiles.get(position - 1))))
                            .override(itemWidth, itemHeight)
                            .centerCrop()
                            .placeholder(instance.placeholderDrawable)
                            .into(imageView);
                    view.setTag(new File((String) instance.localFiles.get(position - 1)).getName().replace(".png", ""));
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public int getCount() {
        int result = 0;
        switch (mode) {
            case 0:
                result = ((MineWallpaperView)tab).wallpaperPaths.size() + 1;
                break;
            default:
                result = ((WallpaperLocalView)tab).localFiles.size() + 1;
                break;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // Both modes return the position itself, boxed; no file is looked up here.
        switch (mode) {
            case 0:
                item =  position;
                break;
            default:
                item =  position;
                break;
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        switch (mode) {
            case 0:
                id =  position;
                break;
            default:
                id =  position;
                break;
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (mode) {
            case 0:
                int height = itemHeight;
                view = convertView;
                MineWallpaperView instance0 = (MineWallpaperView)tab;
                // A recycled view is reused only when its root id matches the position:
                // local_wallpaper_choose_item for position 0, local_wallpaper_item otherwise. Any
                // other view is replaced by a freshly inflated one. Height is set only on
                // inflation, so reused cells keep their earlier height.
                if (view == null) {
                    if (position != 0) {
                        view = LayoutInflater.from(instance0.activity).inflate(R.layout.mine_wallpaper_view_item, parent, false);
                    } else {
                        view = LayoutInflater.from(instance0.activity).inflate(R.layout.mine_wallpaper_view_item_position0, parent, false);
                    }
                    view.getLayoutParams().height = height;
                } else if (position != 0) {
                    int id = view.getId();
                    if (id != R.id.local_wallpaper_item) {
                        view = LayoutInflater.from(instance0.activity).inflate(R.layout.mine_wallpaper_view_item, parent, false);
                        view.getLayoutParams().height = height;
                    }
                } else {
                    int id = view.getId();
                    if (id != R.id.local_wallpaper_choose_item) {
                        view = LayoutInflater.from(instance0.activity).inflate(R.layout.mine_wallpaper_view_item_position0, parent, false);
                        view.getLayoutParams().height = height;
                    }
                }

                // If the chosen view still lacks the image view, a fresh item layout is inflated
                // and loaded once more. Position 0 needs no image, so it never retries.
                if (!loadItem(position, view) && position != 0) {
                    view = LayoutInflater.from(instance0.activity).inflate(R.layout.mine_wallpaper_view_item, parent, false);
                    view.getLayoutParams().height = height;
                    loadItem(position, view);
                }
                break;
            default:
                int height1 = itemHeight;
                view = convertView;
                WallpaperLocalView instance = (WallpaperLocalView)tab;
                // Same layout selection as mode 0, using the play_wallpaper layouts.
                if (view == null) {
                    if (position != 0) {
                        view = LayoutInflater.from(instance.activity).inflate(R.layout.play_wallpaper_item, parent, false);
                    } else {
                        view = LayoutInflater.from(instance.activity).inflate(R.layout.play_wallpaper_choose_item, parent, false);
                    }
                    view.getLayoutParams().height = height1;
                } else if (position != 0) {
                    int id = view.getId();
                    if (id != R.id.local_wallpaper_item) {
                        view = LayoutInflater.from(instance.activity).inflate(R.layout.play_wallpaper_item, parent, false);
                        view.getLayoutParams().height = height1;
                    }
                } else {
                    int id = view.getId();
                    if (id != R.id.local_wallpaper_choose_item) {
                        view = LayoutInflater.from(instance.activity).inflate(R.layout.play_wallpaper_choose_item, parent, false);
                        view.getLayoutParams().height = height1;
                    }
                }

                // Same retry as mode 0 for cells that cannot hold an image.
                if (!loadItem(position, view) && position != 0) {
                    view = LayoutInflater.from(instance.activity).inflate(R.layout.play_wallpaper_item, parent, false);
                    view.getLayoutParams().height = height1;
                    loadItem(position, view);
                }
                break;
        }
        return view;
    }
}
