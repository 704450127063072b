/*
 * Feeds a grid of theme cards, each with a preview image, the theme name and a like count with a
 * heart icon. The constructor computes the card image size once from screen width, column count
 * and the tablet flag. getView chooses a preview source in order: a bitmap from the theme
 * package's resources for local themes, then a preview file on disk, otherwise a Glide load from
 * previewUrl or a bundled drawable picked by package name. Decoded bitmaps sit in one LRU cache
 * keyed by package name, which loadPreview and loadThemeBitmap share. likeCount and isLiked are
 * also read and written by LikeClickListener.
 */
package app.theme.preview;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.welrovan.theme.ThemePrefs;

import theme.ThemeResolver;

import app.concurrent.FileUtils;
import app.theme.fragment.ThemeFragment;
import app.theme.listener.ThemeClickListener;

import graphics.PlaceholderDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.ThemeInfo;

public final class ThemeGridAdapter extends BaseAdapter {

    /**
     * The constructor casts its context to Activity, so a non-Activity context throws a
     * ClassCastException.
     */
    public final Activity activity;

    public final List<ThemeInfo> items;

    /**
     * Scratch value overwritten by every getView and every like tap; it only describes the row
     * handled last.
     */
    public Boolean isLiked;

    public int likeCount;

    public final PlaceholderDrawable placeholderDrawable;

    /**
     * Pixel size of each preview image, also used as the target size when decoding bitmaps.
     */
    public final int itemWidth, itemHeight;

    public final LayoutInflater inflater;
    /**
     * Drawable names tried in this order when a theme's own string resource does not name its
     * preview.
     */
    public final static String[] themePreviewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    public ThemeGridAdapter(Context context, ArrayList<ThemeInfo> itemList) {
        activity = (Activity) context;

        placeholderDrawable = new PlaceholderDrawable(context, 0);

        if (ThemeFragment.isSmallScreen) {
            activity.getResources();
        }

        items = itemList;

        // Spacing is 14 dp across columns plus one gaps. With screenWidth 1080, 3 columns and
        // density 3, that is 4 × 42 = 168 px, giving (1080 − 168) / 3 = 304 px per card.
        int colomnOnline = activity.getResources().getInteger(R.integer.theme_grid_columns_online);
        int spacingH = 14;
        int w = (int) ((FileUtils.screenWidth - (colomnOnline + 1) * spacingH * FileUtils.density) / colomnOnline);

        boolean tablet = activity.getResources().getBoolean(R.bool.is_tablet);
        if (tablet) {
            // Tablets double the width before the height is derived: 304 becomes 608.
            w = w * 2;
        }

        // Height is 1.78 times the width, so 304 gives 541 px, or 1082 px on a tablet.
        int h = (int) (w * 1.78f);

        itemWidth = w;
        itemHeight = h;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        Activity a = this.activity;
        View dv = convertView;
        // Recycled views keep the previous row's state, so every child below is reset on each
        // call.
        if (dv == null) {
            dv = inflater.inflate(R.layout.theme_latest_view_item, container, false);
        }

        LinearLayout descriptionContainer = dv.findViewById(R.id.description_container);
        TextView newTheme = dv.findViewById(R.id.theme_name);
        ImageView like_icon = dv.findViewById(R.id.theme_like_icon);
        TextView like_num = dv.findViewById(R.id.theme_like_num);
        LinearLayout like = dv.findViewById(R.id.theme_like);
        ImageView previewImageView = dv.findViewById(R.id.image_view);

        //根据屏幕大小设置每一个item的宽度高度
        ViewGroup.LayoutParams lp = previewImageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        previewImageView.setLayoutParams(lp);

        final ThemeInfo item = items.get(position);
        previewImageView.setOnClickListener(new ThemeClickListener(1, this, item));

        PlaceholderDrawable pholder = placeholderDrawable;
        try {
            // Clearing Glide cancels any pending load into a recycled view, so an older request
            // cannot overwrite this row's image.
            Glide.with(a).clear(previewImageView);
            previewImageView.setImageDrawable(pholder);
            // For local themes, a bitmap from the theme package is shown first; the steps below
            // may replace it.
            if (!item.isOnline) {//尝试从包名资源目录读取
                Bitmap bitmap = loadThemeBitmap(item.packageName);
                if (bitmap != null) {
                    previewImageView.setImageBitmap(bitmap);
                }
            }

            // A preview file on disk is used only for local themes. Online themes, and local ones
            // without a file, fall through to Glide.
            if (FileUtils.hasPreviewFile(item.previewPath) && !item.isOnline) { //查看有无预览图文件
                bindPreviewImage(previewImageView, item, position);
            } else {
                RequestManager requestManager = Glide.with(a);
                RequestBuilder requestBuilder = null;
                if (item.previewUrl != null) {//url用于加载预览图
                    requestBuilder = requestManager.load(item.previewUrl).placeholder(pholder).priority(Priority.HIGH);
                } else {//包名用于加载预览图
                    // A String switch on a null packageName throws a NullPointerException, which
                    // the catch below turns into the placeholder. An unmatched name leaves
                    // requestBuilder null, so the bitmap set earlier stays.
                    switch (item.packageName) {
                        case "com.oro.launcher.Native":
                            int res = a.getResources().getIdentifier("theme_preview_native", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o.ios":
                            int resIOS = a.getResources().getIdentifier("theme_preview_android_ios", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(resIOS).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o":
                            int res2 = a.getResources().getIdentifier("theme_preview_android_o", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res2).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o.round":
                            int res3 = a.getResources().getIdentifier("theme_preview_android_o_round", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res3).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            int res4 = a.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res4).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o.square":
                            int res5 = a.getResources().getIdentifier("theme_preview_android_square", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res5).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o.s8":
                            int res6 = a.getResources().getIdentifier("theme_preview_android_s8", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res6).placeholder(pholder);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            int res7 = a.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", a.getPackageName());
                            requestBuilder = requestManager.load(res7).placeholder(pholder);
                            break;
                    }
                }
                if (requestBuilder != null) {
                    requestBuilder.into(previewImageView);
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            previewImageView.setImageDrawable(pholder);
        } catch (Exception e) {
            previewImageView.setImageDrawable(pholder);
        }

        newTheme.setText(item.name);
        likeCount = ThemePrefs.getThemeLikeNum(this.activity, item.name, item.likeNum);
        isLiked = ThemePrefs.getThemeIsLike(this.activity, item.name);
        // The stored count is kept only if it equals item.likeNum or is one more. With likeNum 10,
        // a stored 11 is kept, but a stored 12 or 9 is reset and saved as 10.
        if (likeCount - item.likeNum > 1 || likeCount - item.likeNum < 0) {
            likeCount = item.likeNum;
            ThemePrefs.setThemeLikeNum(this.activity, item.name, item.likeNum);
        }
        like_num.setText(likeCount + "");
        // item.isLike is synced with the stored flag so LikeClickListener and later binds agree.
        item.isLike = isLiked;

        if (isLiked) {
            like_icon.setImageResource(R.drawable.ic_love_selected);
        } else {
            like_icon.setImageResource(R.drawable.ic_love);
        }

        TextView likeCountView = like_num;
        ImageView likeIconView = like_icon;
        // A new listener per bind captures this row's item and views, because the adapter's own
        // like fields are shared by all rows.
        like.setOnClickListener(new LikeClickListener(this, item, likeCountView, likeIconView));
        dv.setTag(item);

        return dv;
    }

    /**
     * Holds up to 10 entries, one per package name. Each value is a one-slot array, so an entry
     * can be cached before decoding and then filled in place.
     */
    public final LruCache<String, Bitmap[]> bitmapCache = new LruCache<>(10);

    /**
     * key is a file path, but the cache is keyed by package name. A bitmap that loadThemeBitmap
     * already cached under the same package is therefore returned without reading the file.
     */
    public Bitmap loadPreview(int position, String key) {
        ThemeInfo thumb = (ThemeInfo) getItem(position);
        String packageName = thumb.packageName;

        // With a null package name nothing is cached, so the file is decoded again on every call.
        Bitmap[] cachedBitmap = packageName != null ? bitmapCache.get(packageName) : null;
        if (cachedBitmap == null) {
            cachedBitmap = new Bitmap[1];
            if (packageName != null) {
                bitmapCache.put(packageName, cachedBitmap);
            }
        }

        if (cachedBitmap[0] == null) {
            //load bitmap in to cache
            cachedBitmap[0] = ThemeResolver.decodeFile(itemWidth, itemHeight, key);
            // A file that fails to decode is deleted so it is not tried again, and any error from
            // deleting it is ignored.
            if(cachedBitmap[0] == null){//删除无效文件
                try {
                    new File(key).delete();
                } catch (Exception e) {
                }
            }
        }

        return cachedBitmap[0];
    }

    /**
     * key is a package name. On a cache miss, or an empty slot, this builds a context for that
     * package and decodes its preview resource into a fresh cache slot.
     */
    public Bitmap loadThemeBitmap(String key) {
        String packageName = key;
        Bitmap[] cachedBitmap = null;

        Activity a = this.activity;
        if (key != null) {
            cachedBitmap = packageName != null ? bitmapCache.get(packageName) : null;
        }

        Context targetContext = null;
        if (cachedBitmap == null || cachedBitmap[0] == null) {
            if (items == null) {
                return null;
            }

            targetContext = null;
            try {
                // If the package is not installed, the launcher's own activity is used instead, so
                // built-in themes resolve from this app's resources.
                targetContext = a.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                targetContext = a;
            }
            if (targetContext == null) {
                return null;
            }

            // The new empty slot replaces any cached entry whose bitmap was null.
            cachedBitmap = new Bitmap[1];
            if (key != null) {
                bitmapCache.put(key, cachedBitmap);
            }
        }

        if (cachedBitmap[0] == null) {
            Resources resources = targetContext.getResources();
            int resId = 0;
            // Built-in theme names map to drawables named under this app's own package.
            if (packageName.equals("com.oro.launcher.Native")) {
                resId = resources.getIdentifier("theme_preview_native", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                resId = resources.getIdentifier("theme_preview_android_o", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.round")) {
                resId = resources.getIdentifier("theme_preview_android_o_round", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                resId = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                resId = resources.getIdentifier("theme_preview_android_square", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                resId = resources.getIdentifier("theme_preview_android_ios", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                resId = resources.getIdentifier("theme_preview_android_s8", "drawable", a.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                resId = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", a.getPackageName());
            } else {
                resources = targetContext.getResources();
                // For other packages, the theme's string resource theme_preview1 may name its
                // preview drawable. Otherwise the names in themePreviewNames are tried in order,
                // and resId stays 0 if none exists.
                int resPreviewNameId = resources.getIdentifier("theme_preview1", "string", targetContext.getPackageName());
                if (resPreviewNameId > 0) {
                    String previewName = resources.getString(resPreviewNameId);
                    resId = resources.getIdentifier(previewName, "drawable", targetContext.getPackageName());
                }
                if (resId == 0) {
                    for (String previewName : themePreviewNames) {
                        resId = resources.getIdentifier(previewName, "drawable", targetContext.getPackageName());
                        if (resId > 0) {
                            break;
                        }
                    }
                }
            }

            //load bitmap in to cache
            cachedBitmap[0] = ThemeResolver.decodeResource(resources, resId, itemWidth, itemHeight);
        }

        return cachedBitmap[0];
    }

    /**
     * A null decode shows the placeholder and removes the preview file through FileUtils. Running
     * out of memory requests a collection and shows the placeholder. Other exceptions propagate to
     * getView's catch.
     */
    public void bindPreviewImage(final ImageView view, final ThemeInfo thumb, final int position) {
        PlaceholderDrawable holder = placeholderDrawable;
        try {
            Bitmap bm = loadPreview(position, thumb.previewPath);
            if(bm == null){
                view.setImageDrawable(holder);
                FileUtils.deleteInvalidFile(thumb.previewPath);
            }else{
                view.setImageDrawable(new BitmapDrawable(bm));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            view.setImageDrawable(holder);
        }
    }
}
