/*
 * Binds themes to a grid with one extra trailing cell that opens more themes. Each theme cell
 * picks its preview in order: for themes not online, a bitmap from the package's resources,
 * replaced by a decoded preview file when one exists; otherwise a remote preview URL through
 * Glide; otherwise a built-in drawable chosen by package name. Decoded bitmaps are cached in
 * bitmapCache by package or by package and file, so a cell rebound with a cached bitmap skips
 * decoding. Like state is reconciled with ThemePrefs on bind, and OnlineThemeLikeClickListener
 * toggles it through this adapter's likeCount, liked and activity fields.
 */
package app.wallpaper2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import aries.horoscope.launcher.R;

import app.click.ClickHandler2;
import app.concurrent.FileUtils;
import app.imageselector.ActionClickListener;
import app.theme.fragment.ThemeFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import com.welrovan.theme.ThemePrefs;

import graphics.PlaceholderDrawable;

import theme.ThemeResolver;

import model.ThemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ThemeGridAdapter extends BaseAdapter {

    /**
     * Drawable names tried in this order when a theme package names no preview of its own; the
     * first that exists wins.
     */
    public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    /**
     * ThemeInfo entries; getCount reports one more than its size for the trailing cell.
     */
    public final List themes;

    public Activity activity;

    public final int itemWidth;
    /**
     * Not final because the isWinnerLauncher case replaces the default 1.78 ratio with 2.1.
     */
    public int itemHeight;
    /**
     * Grid column count; used for the cell width and to place the trailing cell's description.
     */
    public final int columns;

    public final PlaceholderDrawable placeholder;
    public final LruCache bitmapCache;

    public LayoutInflater inflater;
    /**
     * When true, URL previews load at Glide's LOW priority instead of HIGH.
     */
    public boolean lowPriority = false;
    /**
     * Scratch state shared with OnlineThemeLikeClickListener and overwritten on every bind and
     * click.
     */
    public Boolean liked;
    public int likeCount;

    public ThemeGridAdapter(Activity activity, ArrayList themes) {

        this.activity = activity;
        placeholder = new PlaceholderDrawable(activity, 0);

        if (ThemeFragment.isSmallScreen) {
            this.activity.getResources();
        }
        // Keyed by package name (package previews) or by package and file (preview files). Each
        // value is a one-element Bitmap array, so a slot can be stored before its bitmap is
        // decoded. At most 10 entries.
        bitmapCache = new LruCache(10);

        this.themes = themes;

        Resources res = this.activity.getResources();
        columns = res.getInteger(R.integer.theme_grid_columns_online);
        float dimension = activity.getResources().getDimension(R.dimen.lib_theme_item_space_padding);
        // Width and padding are in pixels and divided as floats, then truncated. Example:
        // screenWidth 1080, 3 columns and padding 30 give (1080 - 120) / 3 = 320 and a height of
        // (int) 569.6 = 569, or 672 with the 2.1 ratio.
        itemWidth = (int) ((FileUtils.screenWidth - (columns + 1) * dimension) / columns);
        itemHeight = (int) (1.78f * itemWidth);
        if (ThemeFragment.isWinnerLauncher) {
            itemHeight = (int) (2.1f * itemWidth);
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Positions 0 to size - 1 are themes and position size is the trailing cell; getItem is
        // only valid below size.
        return themes != null ? themes.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_latest_view_item, parent, false);
        }

        LinearLayout item = (LinearLayout) convertView.findViewById(R.id.description_container);
        TextView nameView = (TextView) convertView.findViewById(R.id.theme_name);

        ImageView likeIconView = (ImageView) convertView.findViewById(R.id.theme_like_icon);
        TextView likeNumView = (TextView) convertView.findViewById(R.id.theme_like_num);
        LinearLayout likeLayoutView = (LinearLayout) convertView.findViewById(R.id.theme_like);

        ImageView imgView = (ImageView) convertView.findViewById(R.id.image_view);
        ImageView primeIcon = (ImageView) convertView.findViewById(R.id.prime_icon);

        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        imgView.setLayoutParams(layoutParams);
        if (position == themes.size()) {
            // Last cell: "more themes" entry, description hidden depending on its column
            if (columns == 2) {
                int n = position % 2;
                if (n == 0) {
                    item.setVisibility(View.GONE);
                } else if (n == 1) {
                    item.setVisibility(View.INVISIBLE);
                }
            } else if (columns == 3) {
                int n2 = position % 3;
                if (n2 == 0) {
                    item.setVisibility(View.GONE);
                } else if (n2 == 1) {
                    item.setVisibility(View.INVISIBLE);
                } else if (n2 == 2) {
                    item.setVisibility(View.INVISIBLE);
                }
            }
            Glide.with(activity).load(R.drawable.theme_latest_more_themes).into(imgView);
            imgView.setOnClickListener(new ClickHandler2(this,11));
        } else if (position < themes.size()) {
            // A recycled view may be the trailing cell with its description hidden, so it is shown
            // again here.
            item.setVisibility(View.VISIBLE);
            final ThemeInfo theme2 = (ThemeInfo) themes.get(position);
            if(primeIcon!=null){
                if (theme2.isPrime) {
                    primeIcon.setVisibility(View.VISIBLE);
                } else {
                    primeIcon.setVisibility(View.GONE);
                }
            }
            imgView.setOnClickListener(new ActionClickListener(this,theme2,position));
            try {
                // Clearing first cancels any Glide load still pending on this recycled view, which
                // could otherwise replace the bitmap set directly below.
                if (!theme2.isOnline) {
                    Glide.with(activity).clear(imgView);
                    Bitmap bitmap = this.loadPackagePreview(theme2.packageName);
                    if (bitmap != null) {
                        imgView.setImageBitmap(bitmap);
                    } else {
                        imgView.setImageDrawable(this.placeholder);
                    }
                }
                // A preview file, when present, replaces the package preview just set; online
                // themes never use it.
                if (FileUtils.fileExists(theme2.previewPath) && !theme2.isOnline) {
                    this.bindPreview(imgView, theme2, position);
                } else {
                    // Reached by online themes and by local themes without a preview file; a URL
                    // load then replaces any package preview.
                    if (theme2.previewUrl != null) {
                        if (this.lowPriority) {
                            Glide.with(activity).load(theme2.previewUrl).placeholder(this.placeholder).priority(Priority.LOW).into(imgView);
                        } else {
                            Glide.with(activity).load(theme2.previewUrl).placeholder(this.placeholder).priority(Priority.HIGH).into(imgView);
                        }
                    } else {
                        // Built-in launcher themes keep their previews in this app's resources
                        switch (theme2.packageName) {
                            case "com.oro.launcher.Native": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_native", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_o", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o.round": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o.teardrop": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o.square": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_square", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o.ios": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o.s8": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            case "com.oro.launcher.o.s8_no_unity": {
                                Glide.with(activity).load(this.activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.activity.getPackageName())).placeholder(this.placeholder).into(imgView);
                                break;
                            }
                            // For local themes an unknown name keeps the package preview or
                            // placeholder set above.
                            default:
                                break;
                        }
                    }
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                System.gc();
                imgView.setImageDrawable(this.placeholder);
            } catch (Exception ex2) {
                imgView.setImageDrawable(this.placeholder);
            }
            nameView.setText(theme2.name);
            likeCount = ThemePrefs.getThemeLikeNum(activity, theme2.name, theme2.likeNum);
            liked = ThemePrefs.getThemeIsLike(activity, theme2.name);
            // Same reconcile rule as on every bind: a stored count is kept only from likeNum to
            // likeNum + 1. For example, likeNum 20 accepts 20 or 21 and resets 22 or 19 to 20,
            // persisting the reset.
            if (likeCount - theme2.likeNum > 1) {
                likeCount = theme2.likeNum;
                ThemePrefs.setThemeLikeNum(activity, theme2.name, theme2.likeNum);
            } else if (likeCount - theme2.likeNum < 0) {
                likeCount = theme2.likeNum;
                ThemePrefs.setThemeLikeNum(activity, theme2.name, theme2.likeNum);
            }
            likeNumView.setText("" + likeCount);
            theme2.isLiked = liked;
            likeIconView.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
            // The listener reads and writes this adapter's likeCount and liked, and uses activity
            // as its context.
            likeLayoutView.setOnClickListener(new OnlineThemeLikeClickListener(this, theme2, likeNumView, likeIconView));
            convertView.setTag(theme2);
        }
        return convertView;
    }

    /**
     * Decodes a preview file at item size and caches it per package and file. Without a package name
     * nothing is cached, so each call decodes again.
     */
    public Bitmap loadPreview(final int position, final String path) {
        final String packageName = ((ThemeInfo) themes.get(position)).packageName;
        // Example: package p and path /x/a.jpg give the key p:/x/a.jpg.
        final String key = (packageName != null) ? packageName + ":" + path : null;
        final Bitmap[] cached = (Bitmap[]) ((key != null) ? bitmapCache.get(key) : null);
        Bitmap[] holder;
        // A slot is cached before decoding, so a failed decode leaves an empty slot that the next
        // call tries to fill again.
        if ((holder = cached) == null) {
            holder = new Bitmap[1];
            if (key != null) {
                bitmapCache.put(key, holder);
            }
        }
        // Decodes only when the slot is empty, at the cell size, and stores the result in the
        // shared slot.
        if (holder[0] == null && (holder[0] = ThemeResolver.loadBitmapFromFile(itemWidth, itemHeight, path)) == null) {
            // The preview file could not be decoded, drop it
            try {
                // After deletion getView's fileExists check fails, so later binds fall through to
                // the URL or built-in preview; a failed delete is ignored.
                new File(path).delete();
            } catch (Exception e) {
            }
        }
        return holder[0];
    }

    /**
     * Returns the package's preview bitmap, decoded at cell size from the package's resources, or
     * from this app's resources for built-in names. A hit needs a cached slot that holds a bitmap;
     * an empty slot means a retry. Returns null when themes is null or no context can be made.
     */
    public Bitmap loadPackagePreview(final String packageName) {
        final Bitmap[] cached = (Bitmap[])((packageName != null) ? this.bitmapCache.get(packageName) : null);
        if (cached != null && cached[0] != null) {
            return cached[0];
        }
        if (this.themes == null) {
            return null;
        }
        Context packageContext;
        try {
            // If the package is not installed, lookups
            // fall back to this app's own resources.
            packageContext = this.activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        }
        catch (PackageManager.NameNotFoundException ex) {
            packageContext = this.activity;
        }
        if (packageContext == null) {
            return null;
        }
        // A fresh slot replaces any empty one in the cache before decoding.
        final Bitmap[] holder = new Bitmap[1];
        if (packageName != null) {
            this.bitmapCache.put(packageName, holder);
        }
        final Resources resources = packageContext.getResources();
        int identifier;
        // Built-in launcher themes keep their previews in this app's resources
        if (packageName.equals("com.oro.launcher.Native")) {
            identifier = resources.getIdentifier("theme_preview_native", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o")) {
            identifier = resources.getIdentifier("theme_preview_android_o", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o.round")) {
            identifier = resources.getIdentifier("theme_preview_android_o_round", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o.teardrop")) {
            identifier = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o.square")) {
            identifier = resources.getIdentifier("theme_preview_android_square", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o.ios")) {
            identifier = resources.getIdentifier("theme_preview_android_ios", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o.s8")) {
            identifier = resources.getIdentifier("theme_preview_android_s8", "drawable", this.activity.getPackageName());
        }
        else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
            identifier = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.activity.getPackageName());
        }
        else {
            final Resources packageResources = packageContext.getResources();
            // A theme package may name its preview indirectly: the string resource theme_preview1
            // holds the drawable name. getIdentifier returns 0 when a name is missing.
            final int nameId = packageResources.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
            if (nameId > 0) {
                identifier = packageResources.getIdentifier(packageResources.getString(nameId), "drawable", packageContext.getPackageName());
            }
            else {
                identifier = 0;
            }
            if (identifier == 0) {
                // Fall back to the usual preview drawable names
                for (int i = 0; i < 5; i++) {
                    identifier = packageResources.getIdentifier(ThemeGridAdapter.PREVIEW_NAMES[i], "drawable", packageContext.getPackageName());
                    if (identifier > 0) {
                        break;
                    }
                }
            }
        }
        // The result, even null, goes into the cached slot; only a non-null bitmap counts as a hit
        // on later calls.
        holder[0] = ThemeResolver.loadBitmapFromResource(resources, identifier, itemWidth, itemHeight);
        return holder[0];
    }

    /**
     * Shows the cached or freshly decoded preview file for a theme. If decoding gives null,
     * loadPreview has already tried to delete the file, the placeholder is shown and
     * FileUtils.onPreviewDecodeFailed is told about the path; running out of memory also ends in
     * the placeholder.
     */
    public void bindPreview(final ImageView imageView, final ThemeInfo theme, final int position) {
        final PlaceholderDrawable placeholder = this.placeholder;
        try {
            final Bitmap preview = this.loadPreview(position, theme.previewPath);
            if (preview == null) {
                imageView.setImageDrawable(placeholder);
                FileUtils.onPreviewDecodeFailed(theme.previewPath);
                return;
            }
            imageView.setImageDrawable(new BitmapDrawable(preview));
        }
        catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            imageView.setImageDrawable(placeholder);
        }
    }
}
