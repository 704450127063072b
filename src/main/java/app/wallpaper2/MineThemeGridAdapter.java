/*
 * Backs a grid of installed themes. getView inflates or reuses a cell, sizes its picture and
 * applied overlay to a size derived from the screen width, and passes the picture to bindPreview.
 * bindPreview first draws a fallback: the theme package's own preview drawable, or its app icon on
 * a colored background, or the placeholder. It may then replace that with a stronger source, in
 * this order: a local preview file, a remote URL, then a bundled drawable chosen by package name.
 * Decoded bitmaps, icons and colors are kept in per-package maps that are never cleared here, so a
 * package rebinds from memory.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import graphics.PlaceholderDrawable;
import theme.ThemeResolver;
import app.marquee.MultiPurposeClickListener;
import model.ThemeInfo;
import app.concurrent.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MineThemeGridAdapter extends BaseAdapter {
    /**
     * Set by getView when it binds an item flagged isApplied. It is not reset when other items are
     * bound, so it holds the last applied item seen.
     */
    public ThemeInfo selectedItem;
    public final PackageManager packageManager;
    public Context context;

	/**
	 * Pixel size of each picture and applied overlay, and the target size passed to both sampled
	 * decoders.
	 */
	public final int itemWidth;
	public final int itemHeight;

	public List items;

	public LayoutInflater inflater;

	public final PlaceholderDrawable placeholder;

	/**
	 * Drawable names tried in this order when the theme package names no preview through a
	 * theme_preview1 string; the first name that resolves wins.
	 */
	public static final String[] previewNames = new String[]{ "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };

	// Package name -> one-element Bitmap[] holding the cached preview
	public final HashMap previewFileBitmaps;

	// Package name -> one-element Bitmap[] holding the preview drawable of the theme package
	private final HashMap packageDrawableBitmaps = new HashMap();

	/**
	 * Package name -> app icon bitmap, used when the package yields no preview drawable. Caching
	 * it means the package manager is queried only once for each package that has an icon.
	 */
	public final HashMap packagePreviewBitmaps;
    /**
     * Package name -> background color behind that icon. It is picked at random once, so it stays
     * the same on every rebind.
     */
    public final HashMap packageColors;
    public final Integer[] backgroundColors = new Integer[]{ -9122305, -1379187, -80821, -1399809 };
	/**
	 * Stays -1 until getView binds an item flagged isApplied.
	 */
	public int selectedPosition = -1;

	public MineThemeGridAdapter(Context context, ArrayList items) {
      super();
      this.previewFileBitmaps = new HashMap();
      this.placeholder = new PlaceholderDrawable(context, 0);
      this.packagePreviewBitmaps = new HashMap();
      this.packageColors = new HashMap();
      this.context = context;
      PackageManager manager = context.getPackageManager();
      this.packageManager = manager;
	  this.items = items;
	  this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      int columns = this.context.getResources().getInteger(R.integer.theme_grid_columns_latest);
      int padding = context.getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
      // Screen width left after the paddings around and between the columns, shared by the columns
      int width = (FileUtils.screenWidth - (columns + 1) * padding) / columns;
      this.itemWidth = width;
      // With screen width 1080, 3 columns and padding 12: width = (1080 - 4*12)/3 = 344 and height
      // = (int)(344*1.78) = 612.
      this.itemHeight = (int) (width*1.78f);
   }

   /**
    * Keys the cache by the package of the item at position, so items that share a package share
    * one bitmap. A decoded bitmap is reused without checking path again, while a null slot is
    * decoded again on each call.
    */
   public final Bitmap loadPreviewFile(int position, String path) {
	  String packageName = ((ThemeInfo)this.items.get(position)).packageName;
      Bitmap[] bitmaps = (Bitmap[])this.previewFileBitmaps.get(packageName);
      if (bitmaps == null) {
         bitmaps = new Bitmap[1];
         this.previewFileBitmaps.put(packageName, bitmaps);
      }

      if (bitmaps[0] == null) {
         bitmaps[0] = ThemeResolver.decodeSampledFile(this.itemWidth, this.itemHeight, path);
         // A file that cannot be decoded is deleted so it stops counting as a local preview. A
         // failed delete is ignored, and the slot stays null.
         if (bitmaps[0] == null) {
            try {
               File file = new File(path);
               file.delete();
            } catch (Exception e) {}
		 }
      }

      return bitmaps[0];
   }

   /**
    * Uses its own cache, separate from loadPreviewFile. A package already in the cache skips the
    * lookup, and its slot is returned as is, even when empty.
    */
   public final Bitmap loadPackagePreview(String packageName) {
      Bitmap[] bitmaps = (Bitmap[])this.packageDrawableBitmaps.get(packageName);
      Context themeContext = null;
      if (bitmaps == null) {
         List items = this.items;
         // With no item list, the method returns before creating a cache slot, so a later call
         // tries again.
         if (items == null) {
            return null;
         }

         try {
            // Only the package's resources are read
            // from this context.
            themeContext = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		 } catch (PackageManager.NameNotFoundException e) {
            // For an unknown package the lookup falls back to this app's own context, so the
            // preview names below are then resolved in this app's resources.
            themeContext = this.context;
         }

         if (themeContext == null) {
            return null;
         }

         bitmaps = new Bitmap[1];
         this.packageDrawableBitmaps.put(packageName, bitmaps);
      }

      // themeContext is non-null only on the call that created the slot, so a package's preview is
      // decoded at most once.
      if (bitmaps[0] == null && themeContext != null) {
         Resources resources = themeContext.getResources();
         Resources themeResources = themeContext.getResources();
         // getIdentifier returns 0 for a missing name. So nameId > 0 means the theme defines a
         // theme_preview1 string whose value is the name of its preview drawable.
         int nameId = themeResources.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
         int previewId = 0;
         if (nameId > 0) { // the theme names its preview drawable in a string
            previewId = themeResources.getIdentifier(themeResources.getString(nameId), "drawable", themeContext.getPackageName());
		 }

          if (previewId == 0) { // otherwise try the usual preview drawable names
             // The loop bound 5 is the length of previewNames. previewId stays 0 if none of the
             // names exists.
             for (int i = 0; i < 5; i++) {
               previewId = themeResources.getIdentifier(previewNames[i], "drawable", themeContext.getPackageName());
               if (previewId > 0) {
                  break;
			   }
            }
		  }

          // The bitmap is decoded sampled to itemWidth x itemHeight, and whatever comes back, null
          // included, fills the cached slot.
          bitmaps[0] = ThemeResolver.decodeSampledResource(resources, previewId, this.itemWidth, this.itemHeight);
	   }
      return bitmaps[0];
   }

   /**
    * Draws a fallback first, then may replace it with a higher-precedence source. A built-in item
    * skips the fallback and relies on the URL or the package-name drawable. Any exception or
    * out-of-memory error leaves the placeholder showing.
    */
   public final void bindPreview(ImageView view, final ThemeInfo item, final int position) {
      PlaceholderDrawable placeholder = this.placeholder;
      try {
         // Clearing the background removes a colored icon background that an earlier item may have
         // left on a recycled view.
         view.setBackgroundDrawable((Drawable)null);
         // A recycled view may still wait on another item's remote preview.
         Glide.with(this.context).clear(view);
         boolean shown;

         if (!item.builtIn) {
            Bitmap preview = this.loadPackagePreview(item.packageName);
            if (preview != null) {
               view.setScaleType(ImageView.ScaleType.FIT_XY);
               view.setImageBitmap(preview);
               shown = true;
			} else {
               shown = false;
            }
		 } else {
            shown = true;
         }

         if (!shown) {
            // No preview from the theme package: show its app icon on a colored background
            Bitmap icon = (Bitmap)this.packagePreviewBitmaps.get(item.packageName);
            // A cached icon skips the package manager. An uninstalled package throws
            // NameNotFoundException, which is swallowed, so the placeholder is used instead.
            if (icon == null && this.packageManager != null) {
               try {
                  ApplicationInfo info = this.packageManager.getPackageInfo(item.packageName, 0).applicationInfo;
                  if (info != null) {
                     Drawable drawable = info.loadIcon(this.packageManager);
                     if (drawable != null) {
                        // An icon that is not a BitmapDrawable throws ClassCastException here. The
                        // empty catch swallows it and icon stays null.
                        icon = ((BitmapDrawable)drawable).getBitmap();
                     }
                  }
               } catch (Exception e) {}
            }

            if (icon != null) {
               Integer color = (Integer)this.packageColors.get(item.packageName);
               if (color == null) {
                  Integer[] colors = this.backgroundColors;
                  // Math.random() lies in [0,1), so random()*4.0 truncates to an index from 0 to
                  // 3, one for each of the four backgroundColors.
                  color = colors[(int)(Math.random()*4.0)];
                  this.packageColors.put(item.packageName, color);
               }

               // mutate() gives this view its own drawable state, so the setColor call below does
               // not recolor other views that use rect_color_bg.
               view.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.rect_color_bg).mutate());
               ((GradientDrawable)view.getBackground()).setColor(color.intValue());
               view.setImageBitmap(icon);
               view.setScaleType(ImageView.ScaleType.CENTER);
               // Caching happens only after the icon is shown, so a failed lookup is tried again
               // on the next bind.
               this.packagePreviewBitmaps.put(item.packageName, icon);
            } else {
               view.setImageDrawable(placeholder);
            }
         }

		 // A local preview file outranks both the fallback and the remote URL, but only for items
		 // that are not built-in. bindLocalPreview overwrites the fallback drawn above.
		 if (FileUtils.fileExists(item.previewPath) && !item.builtIn) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.bindLocalPreview(view, item, position);
            return;
         }

         int resId;
         RequestBuilder<Drawable> request;
         // A remote URL comes before the bundled drawables. Glide shows the placeholder while it
         // loads, and HIGH priority moves this request ahead of normal ones.
         if (item.previewUrl != null) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            request = Glide.with(this.context).load(item.previewUrl).placeholder(placeholder).priority(Priority.HIGH);
         } else {
            String packageName = item.packageName;
            int previewType = -1;
            // Known package names map to preview types 0 to 16. Each type is tied to one bundled
            // drawable name in the next switch.
            switch(packageName) {
            case "com.oro.launcher.Native":
               previewType = 0;
               break;
            case "com.oro.launcher.o":
               previewType = 1;
               break;
            case "com.oro.launcher.o.emui":
               previewType = 2;
               break;
            case "com.oro.launcher.o.round":
               previewType = 3;
               break;
            case "com.oro.launcher.o.teardrop":
               previewType = 4;
               break;
            case "com.oro.launcher.o.square":
               previewType = 5;
               break;
            case "com.oro.launcher.o.s8":
               previewType = 6;
               break;
            case "com.oro.launcher.o.s8_no_unity":
               previewType = 7;
               break;
            case "com.oro.launcher.o.ios":
               previewType = 8;
               break;
            case "com.oro.launcher.wallpaper_adapter_samsung":
               previewType = 9;
               break;
            case "com.oro.launcher.wallpaper_adapter_gradient_samsung_1":
               previewType = 10;
               break;
            case "com.oro.launcher.wallpaper_adapter_gradient_samsung_2":
               previewType = 11;
               break;
            case "com.oro.launcher.wallpaper_adapter_gradient_samsung_3":
               previewType = 12;
               break;
            case "com.oro.launcher.wallpaper_adapter_ios":
               previewType = 13;
               break;
            case "com.oro.launcher.wallpaper_adapter_circle":
               previewType = 14;
               break;
            case "com.welrovan.theme.parallax_theme":
               previewType = 15;
               break;
            case "com.oro.launcher.wallpaper_adapter_native":
               previewType = 16;
               break;
            default:
               previewType = -1;
               break;
            }

            // Each case looks up its drawable by name in this app's resources and loads it through
            // Glide with the placeholder.
            switch(previewType) {
            case 0:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 1:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 2:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_emui", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 3:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 4:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 5:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_square", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 6:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 7:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 8:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 9:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 10:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung_1_large", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 11:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung_2_large", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 12:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_samsung_3_large", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 13:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_ios", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 14:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_circle", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 15:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_parallax", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            case 16:
               view.setScaleType(ImageView.ScaleType.FIT_CENTER);
               resId = this.context.getResources().getIdentifier("theme_preview_android_wp_native", "drawable", this.context.getPackageName());
               request = Glide.with(this.context).load(resId).placeholder(placeholder);
               break;
            // With an unknown package, no URL and no usable local file, nothing is loaded, and the
            // view keeps whatever the fallback steps above left on it.
            default:
               return;
			}
         }

         // Glide fills the view asynchronously. The clear() call at the top cancels this request
         // if the view is rebound before the load finishes.
         request.into(view);
         return;
      } catch (OutOfMemoryError e) {
         System.gc();
         view.setImageDrawable(placeholder);
	  } catch (Exception e) {
         view.setImageDrawable(placeholder);
      }
   }

   /**
    * Shows the bitmap from loadPreviewFile, or the placeholder when decoding gives null; in that
    * case the file is also passed to FileUtils.deleteFile.
    */
   public final void bindLocalPreview(ImageView view, final ThemeInfo item, final int position) {
      PlaceholderDrawable placeholder = this.placeholder;

      try {
         Bitmap bitmap = this.loadPreviewFile(position, item.previewPath);
	     if (bitmap == null) {
            view.setImageDrawable(placeholder);
            FileUtils.deleteFile(item.previewPath);
         } else {
            view.setImageDrawable(new BitmapDrawable(bitmap));
         }
      } catch (OutOfMemoryError e) {
         System.gc();
         view.setImageDrawable(placeholder);
      }

   }

   @Override
   public final int getCount() {
      List items = this.items;
      return items != null ? items.size() : 0;
   }

   @Override
   public final Object getItem(int position) {
      return (ThemeInfo)this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // The position doubles as the id, so an id follows the position, not the theme, when the
      // list changes.
      return (long)position;
   }

   @Override
   public final View getView(final int position, View convertView, ViewGroup parent) {
      // A recycled convertView skips inflation. Sizes, preview, listener, text, tag and overlay
      // visibility are all set again below, so nothing from the previous item shows.
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.mine_theme_view_item, parent, false);
	  }

      ThemeInfo item = (ThemeInfo)this.items.get(position);
      ImageView picture = (ImageView)convertView.findViewById(R.id.mine_theme_pic);
      // Both the picture and the applied overlay are forced to the computed cell size on every
      // bind.
      android.view.ViewGroup.LayoutParams pictureParams = picture.getLayoutParams();
      pictureParams.width = this.itemWidth;
      pictureParams.height = this.itemHeight;
      picture.setLayoutParams(pictureParams);
      TextView name = (TextView)convertView.findViewById(R.id.mine_theme_name);
      RelativeLayout applied = (RelativeLayout)convertView.findViewById(R.id.ic_mine_apply);
      android.view.ViewGroup.LayoutParams appliedParams = applied.getLayoutParams();
      appliedParams.width = this.itemWidth;
      appliedParams.height = this.itemHeight;
      applied.setLayoutParams(appliedParams);
	  this.bindPreview(picture, item, position);
      // A new listener on each bind ties clicks to this position's item and replaces the listener
      // left by the view's previous item.
      picture.setOnClickListener(new MultiPurposeClickListener(this, item, position));
      name.setText(item.title);
      convertView.setTag(item.packageName);
      // Only an applied item shows the overlay and updates selectedPosition and selectedItem;
      // other items leave those fields as they are.
      if (item.isApplied) {
         applied.setVisibility(View.VISIBLE);
         this.selectedPosition = position;
         this.selectedItem = item;
      } else {
         applied.setVisibility(View.GONE);
      }

      return convertView;
   }
}
