/*
 * Backs a grid of theme tiles, each showing a ThemeInfo's name, a preview image, a new or hot
 * badge and an applied mark. getView picks the image from the first source that works: a preview
 * drawable from the theme's package (getBitmapByPkg), a decoded local file (applyThemePreview and
 * loadPreviewBitmap), a Glide load of the remote URL, or the installed app icon on a colored tile,
 * with a placeholder as fallback. Decoded previews, icons and tile colors are cached per package
 * name, so later rows for the same package reuse them. recycle must come last, because getView
 * relies on the context and inflater it clears.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import theme.ThemeResolver;
import app.concurrent.FileUtils;
import graphics.PlaceholderDrawable;
import app.theme.fragment.ThemeFragment;
import model.ThemeInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeListAdapter extends BaseAdapter {
    private Context mContext;
	
	/**
	 * Maps a package name to a one-element array for its preview; the array is stored before
	 * decoding, so a null slot means not yet loaded or failed, and a later call retries the
	 * decode.
	 */
	protected final HashMap<String, Bitmap[]> mBitmaps;
	private final HashMap<String, Bitmap> mLogoBitmaps;
    private final List<ThemeInfo> mThemeDataList;
	/**
	 * Keeps the color a package first got, so its tile keeps that color when it shows up at
	 * another position.
	 */
	public final HashMap<String, Integer> mLogoBgColors;
    protected LayoutInflater mInflater;
    /**
     * Gap in pixels between tiles, used in getView to size each tile.
     */
    private int itemPadding = 0;
    private final PackageManager mPackageManager;
    private final PlaceholderDrawable mDefaultDrawable;
    private final Integer[] PREVIEW_BG_COLOR = { 0xff74cdff, 0xffeaf48d, 0xfffec44b, 0xffeaa3ff };
    /**
     * Drawable names tried in this order by getPreviewDrawableResId when no string resource names
     * the preview.
     */
    public final static String[] THEME_PREVIEW_NAME = {
                     "theme_preview1",
                     "theme_preview",
                     "preview1",
                     "themepreview",
                     };


    @SuppressWarnings("deprecation")
    public ThemeListAdapter(Context context, ArrayList list) {
        mContext = context;
		mPackageManager = context.getPackageManager();
		mDefaultDrawable = new PlaceholderDrawable(context, 0);
		if (ThemeFragment.isSmallScreen) {
			context.getResources();
		}

		mBitmaps = new HashMap();
		mLogoBitmaps = new HashMap();
		mLogoBgColors = new HashMap<String, Integer>();
        // The list is kept by reference, so changes the caller makes show on the next refresh, and
        // recycle empties the caller's list too.
        mThemeDataList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
    }

    /**
     * Looks first for a string resource named theme_preview1 whose value is a drawable name; if
     * that gives 0, returns the first drawable found among THEME_PREVIEW_NAME, or 0 when none
     * exists. Example: with no such string and only a preview1 drawable, the loop gets 0 for the
     * first two names and returns on the third.
     */
    public static int getPreviewDrawableResId(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("theme_preview1", "string", context.getPackageName());
        int result = 0;
        if (id>0){
        	result = resources.getIdentifier(resources.getString(id), "drawable", context.getPackageName());
        }
        if (result==0){
        	for(int i=0;i<4;i++){
                result = resources
                        .getIdentifier(THEME_PREVIEW_NAME[i], "drawable", context.getPackageName());
                if(result > 0){
                    return result;
                }
        	}
        }
        return result;
    }

	/**
	 * When decoding fails the file is deleted, so on the next getView FileUtils.exists is false
	 * and the row moves on to the remote URL or the app icon.
	 */
	public final void applyThemePreview(ImageView imageView
			, ThemeInfo themeInfo
			, int position) {
        PlaceholderDrawable pd = mDefaultDrawable;
        try {
			Bitmap bitmap = loadPreviewBitmap(position, themeInfo.path);
			if (bitmap == null) {
				imageView.setImageDrawable(pd);
				FileUtils.delete(themeInfo.path);
			} else {
				imageView.setImageDrawable(new BitmapDrawable(bitmap));
			}
        } catch (OutOfMemoryError e) {
            System.gc();
			imageView.setImageDrawable(pd);
        }
    }

    /**
     * The cache key comes from the item at position, not from path, and is shared with
     * getBitmapByPkg. getView calls getBitmapByPkg first; if that leaves an empty slot, this
     * method fills it from the file, and later getBitmapByPkg calls return that bitmap.
     */
    public final Bitmap loadPreviewBitmap(int position, String path){
		ThemeInfo ItemData = mThemeDataList.get(position);
		String packageName = ItemData.packageName;
		HashMap<String, Bitmap[]> previewBmps = mBitmaps;
		Bitmap arrayBitmap[] = (Bitmap[])previewBmps.get(packageName);
		if (arrayBitmap == null) {
			arrayBitmap = new Bitmap[1];
			previewBmps.put(packageName, arrayBitmap);
		}
		if (arrayBitmap[0] == null) {
			arrayBitmap[0] = ThemeResolver.decodeFile(360, 640, path);
			if (arrayBitmap[0] == null) {
				// A file that cannot be decoded is removed so it is not tried again, and any error
				// while deleting is ignored.
				try {
					new File(path).delete();
				} catch (Exception e) {
				}
			}
		}
		return arrayBitmap[0];
    }

    /**
     * Reads previews from the theme package's own resources through a package context. If the
     * package is not installed, it falls back to this app's context, so getPreviewDrawableResId
     * then searches this app's resources.
     */
    public Bitmap getBitmapByPkg(String pkg) {
		HashMap<String, Bitmap[]> previewBmps = mBitmaps;
		Bitmap arrayBitmap[] = (Bitmap[])previewBmps.get(pkg);
		Context context = mContext;
		if (arrayBitmap == null) {
			// Returns before a cache entry is created, so nothing is stored for this package.
			if (mThemeDataList == null) {
				return null;
			}
			try {
				context = mContext.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e2) {
				context = mContext;
			}
			if (context == null) {
				return null;
			}
			arrayBitmap = new Bitmap[1];
			previewBmps.put(pkg, arrayBitmap);
		}
		
		if (arrayBitmap[0] == null) {
			// Also reached when the array already existed but its slot is empty; the context is
			// then still mContext, so the package context is created here.
			if (context == mContext) {
				try {
					context = mContext.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e2) {
					context = mContext;
				}
			}
			Resources resources = context.getResources();
			// Exact package names are checked first, then suffixes in the order listed, and
			// anything else falls to getPreviewDrawableResId. Example: a package ending in
			// .o.square that is not one of the exact names gets theme_preview_square through the
			// suffix check.
			int id = 0;
			if (pkg.equals("com.oro.launcher.Native")) {
				id = resources.getIdentifier(
						"theme_preview_native", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o")) {
				id = resources.getIdentifier(
						"theme_preview_android_o", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o.round")) {
				id = resources.getIdentifier(
						"theme_preview_android_o_round", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o.teardrop")) {
				id = resources.getIdentifier(
						"theme_preview_android_o_teardrop", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o.square")) {
				id = resources.getIdentifier(
						"theme_preview_android_square", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o.ios")) {
				id = resources.getIdentifier(
						"theme_preview_android_ios", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o.s8")) {
				id = resources.getIdentifier(
						"theme_preview_android_s8", "drawable", mContext.getPackageName());
			} else if (pkg.equals("com.oro.launcher.o.s8_no_unity")) {
				id = resources.getIdentifier(
						"theme_preview_android_s8_no_unity", "drawable", mContext.getPackageName());
			} else if (pkg.equals("native")) {
				id = resources.getIdentifier(
						"theme_preview_native", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".androidL")) {
				id = resources.getIdentifier(
						"theme_preview_android_n", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".androidO")) {
				id = resources.getIdentifier(
						"theme_preview_up", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".androidO_native")) {
				id = resources.getIdentifier(
						"theme_preview_circle", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".androidO_round")) {
				id = resources.getIdentifier(
						"theme_preview_up_round_icon", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".teardrop")) {
				id = resources.getIdentifier(
						"theme_preview_teardrop", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".square")) {
				id = resources.getIdentifier(
						"theme_preview_square", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".colortheme")) {
				id = resources.getIdentifier(
						"theme_preview_color", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".s8")) {
				id = resources.getIdentifier(
						"theme_preview_s8", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".unity")) {
				id = resources.getIdentifier(
						"theme_preview_s8_unity", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".ios")) {
				id = resources.getIdentifier(
						"theme_preview_ios", "drawable", mContext.getPackageName());
			} else if (pkg.endsWith(".androidP")) {
				id = resources.getIdentifier(
						"theme_preview_p", "drawable", mContext.getPackageName());
			} else {
				id = getPreviewDrawableResId(context);
			}
			
			// The same 360 and 640 arguments as loadPreviewBitmap; a null result leaves the slot
			// empty so the next call tries again.
			arrayBitmap[0] = ThemeResolver.decodeResource(resources, id, 360, 640);
		}
		
		return arrayBitmap[0];
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is; any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size. A drawable with no intrinsic size makes createBitmap
     * throw, which getView catches and answers with the placeholder.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final int getCount() {
    	// Only the size read is synchronized on the list; getItem and getView read it without the
    	// lock.
    	synchronized(mThemeDataList) {
    		return mThemeDataList.size();
		}
    }

    @Override
    public final Object getItem(int position) {
        return mThemeDataList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	if (null == convertView) {
    		convertView = mInflater.inflate(R.layout.theme_list_item, parent, false);

			// three items per row, height 1.78 times the width
			FrameLayout view = (FrameLayout) convertView.findViewById(R.id.image_zone);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Four paddings cover the gaps at both edges and between the three tiles. Example:
			// width 1080 and padding 12 give (1080 - 48) / 3 = 344, and the height 344 * 1.78 =
			// 612.32 is cut to 612. Only newly inflated rows are sized; recycled rows keep their
			// size.
			params.width = (FileUtils.screenWidth - 4*itemPadding)/3;
			params.height = (int) (params.width*1.78f);
			view.setLayoutParams(params);
        }
        ThemeInfo item = mThemeDataList.get(position);

        TextView nameView = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        ImageView statusView = (ImageView) convertView.findViewById(R.id.apply_icon);

		nameView.setText(item.name);

		// An item whose name equals the theme_page_empty string becomes the more tile: gray
		// background, centered icon, no applied mark. It returns early, so its badges and tag are
		// left as they were.
		if (TextUtils.equals(item.name
				, mContext.getResources().getString(R.string.theme_page_empty))) {
			statusView.setVisibility(View.GONE);
			imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rect_color_bg).mutate());
			((GradientDrawable)imageView.getBackground()).setColor(0xffe1e1e1);
			imageView.setImageResource(R.drawable.ic_theme_icon_pack_more);
			imageView.setScaleType(ScaleType.CENTER);
			return convertView;
		} else {
	        PlaceholderDrawable pd = mDefaultDrawable;
	        try {
				// Sources are tried in this order: package preview, cached file (unless noCache),
				// remote iconUrl, installed app icon, placeholder. A recycled row may still wait on
				// another item's remote image.
				Glide.with(mContext).clear(imageView);
				Bitmap bitmap = getBitmapByPkg(item.packageName);
				if (null != bitmap) {
					imageView.setScaleType(ScaleType.FIT_XY);
					imageView.setImageBitmap(bitmap);
				} else if (FileUtils.exists(item.path) && !item.noCache) {
					imageView.setScaleType(ScaleType.FIT_XY);
					applyThemePreview(imageView, item, position);
				} else if (null != item.iconUrl) {
					imageView.setScaleType(ScaleType.FIT_XY);
					Glide.with(mContext)
						.load(item.iconUrl)
						.placeholder(pd)
						.priority(Priority.HIGH)
						.into(imageView);
				} else {
					HashMap<String, Bitmap> logos = mLogoBitmaps;
					bitmap = logos.get(item.packageName);
					if (bitmap == null) {
						PackageManager packageManager = mPackageManager;
						if (packageManager != null) {
							try {
								// A package that is not installed throws here; the error is
								// ignored and the row gets the placeholder.
								ApplicationInfo applicationInfo = mPackageManager.getPackageInfo(item.packageName, 0).applicationInfo;
								if (null != applicationInfo) {
									Drawable icon = applicationInfo.loadIcon(packageManager);
									// An icon that is not a BitmapDrawable is drawn into a new
									// bitmap.
									bitmap = icon!=null ? drawableToBitmap(icon) : null;
								}
							} catch (Exception e) {
							}
						}
					}
					if (bitmap != null) {
						HashMap<String, Integer> colors = mLogoBgColors;
						Integer color = colors.get(item.packageName);
						if (color == null) {
							// Example: the first time a package appears at position 5, it gets
							// entry 5 % 4 = 1, the second color.
							color = PREVIEW_BG_COLOR[position%PREVIEW_BG_COLOR.length];
							colors.put(item.packageName, color);
						}
						imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rect_color_bg).mutate());
						((GradientDrawable)imageView.getBackground()).setColor(color);
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ScaleType.CENTER);
						// Cached only after a successful load, so a failed lookup is repeated on
						// the next bind.
						logos.put(item.packageName, bitmap);
					} else {
						imageView.setImageDrawable(pd);
					}
				}
	        } catch (Exception e) {
				imageView.setImageDrawable(pd);
	        } catch (OutOfMemoryError e) {
	            System.gc();
				imageView.setImageDrawable(pd);
	        }
		}

        // Badge 1 shows new and 2 shows hot, and any other value shows neither. Both views are set
        // every time because rows are reused.
        int badge = item.badge;
		View newBadge = convertView.findViewById(R.id.new_icon);
		View hotBadge = convertView.findViewById(R.id.hot_icon);
		if (badge == 1) {
			newBadge.setVisibility(View.VISIBLE);
			hotBadge.setVisibility(View.GONE);
		} else {
			newBadge.setVisibility(View.GONE);
			if (badge == 2) {
				hotBadge.setVisibility(View.VISIBLE);
			} else {
				hotBadge.setVisibility(View.GONE);
			}
		}
        convertView.setTag(item.packageName);
        if (item.applied) {
        	statusView.setVisibility(View.VISIBLE);
        	statusView.setImageResource(R.drawable.theme_apply_icon);
        } else {
        	statusView.setVisibility(View.GONE);
        }
		return convertView;
    }

	/**
	 * Each ThemeInfo is released before the list is emptied, so getCount returns 0 afterwards.
	 */
	public final void recycle(){
    	mContext = null;
    	mInflater = null;
    	List<ThemeInfo> themes = mThemeDataList;
		for (ThemeInfo theme : themes) {
			theme.release();
		}
        themes.clear();
    }
}
