/*
 * A list row that shows a batch of icons drawn from another package's drawable resources. bind
 * puts a placeholder in each frame slot, then starts an ImageLoaderTask that turns each name into
 * a bitmap in the background and sets the results on the matching ImageViews on the UI thread.
 * Rebinding with a new id cancels the running task, and the same id is ignored. Bitmaps are cached
 * per name as weak references in mBitmapList, and the other package's Resources is looked up once
 * and kept in mResources for later tasks.
 */
package com.aries.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aries.horoscope.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class IconSingleListItemView extends LinearLayout {
    /**
     * Keyed by icon name; weak references let unused bitmaps be reclaimed, and an empty reference
     * records a failed load.
     */
    private final HashMap<String, WeakReference<Bitmap>> mBitmapList = new HashMap();
    /**
     * Density used for every drawable lookup, chosen once in the constructor from the screen size.
     */
    private final int mIconDpi;
    private final LinearLayout mLayout;
    private final Object mPauseWorkLock = new Object();
    private final Context mContext;
    private Resources mResources;
    private ImageLoaderTask mTask;

    /**
     * Loads one row's bitmaps in the background and assigns them by index to the row's views once
     * the work completes.
     */
    final class ImageLoaderTask extends AsyncTask<String, Void, HashMap<String, Bitmap>> {
        /**
         * Row id, compared by bind to skip rebinding the row already loading.
         */
        final int mId;
        final ArrayList<String> drawableNameList;
        final ArrayList<WeakReference<ImageView>> mViewList;
        
        public ImageLoaderTask(int id, ArrayList<String> drawableNames, ArrayList<WeakReference<ImageView>> viewList, String packageName) {
            mId = id;
            mViewList = viewList;
            drawableNameList = drawableNames;
            // The lookup runs only while mResources is unset. If the package is not found it stays
            // null, and getIcon then returns null for every name.
            if (mResources == null) {
                try {
                	mResources = mContext.getPackageManager().getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        }

        @Override
        public final HashMap<String, Bitmap> doInBackground(String... strings) {
            HashMap<String, Bitmap> map = null;
            synchronized (mPauseWorkLock) {

            }
            // A task cancelled before this point returns a null map, and no view is updated.
            if (drawableNameList != null && !isCancelled()) {
                String str;
                int size = drawableNameList.size();
                map = new HashMap(size);
                for (int i = 0; i < size; i++) {
                    str = drawableNameList.get(i);
                    Bitmap bitmap = null;
                    // A cached bitmap is reused only if it is still reachable and not recycled;
                    // otherwise the icon is reloaded.
                    if (mBitmapList.get(str) != null && (bitmap = (Bitmap) ((WeakReference) mBitmapList.get(str)).get()) != null && !bitmap.isRecycled()) {
                        map.put(str, bitmap);
                    } else {
                        // Errors such as running out of memory are caught as well as exceptions,
                        // so one bad icon fails only its own slot.
                        try {
                            bitmap = getIcon(str);
                        } catch (Exception e) {
                            bitmap = null;
                        } catch (Error e2) {
                            bitmap = null;
                        }
                        // A missing icon is left out of the batch, so only its slot gets
                        // disabled. The failure is cached as an empty reference, so the next bind
                        // tries again.
                        if (bitmap == null || bitmap.isRecycled()) {
                            mBitmapList.put(str, new WeakReference(null));
                            continue;
                        }
                        mBitmapList.put(str, new WeakReference(bitmap));
                        map.put(str, bitmap);
                    }
                }
            }
            return map;
        }

        private Bitmap getIcon(String name) {
            if (mResources == null || name == null) {
                return null;
            }
            mContext.getResources().getDimension(R.dimen.app_icon_size);
            // Names must be decimal resource ids. A NumberFormatException is caught by the caller
            // and fails that icon, and id 0 gives no icon.
            int id = Integer.parseInt(name);
            if (id != 0) {
                Drawable drawable = null;
                try {
                	drawable = mResources.getDrawableForDensity(id, mIconDpi);
                } catch (Resources.NotFoundException e) {

                }
                return Utilities.createIconBitmap(drawable, mContext);
            }
            return null;
        }

        @Override
        public final void onPostExecute(HashMap<String, Bitmap> result) {
            // A cancelled task applies nothing, even if it finished loading.
            HashMap<String, Bitmap> map = isCancelled() ? null : result;
            if (map != null && mViewList != null) {
                // Views and names are paired by index, so view i shows name i. With 5 views and 3
                // names, views 3 and 4 find no bitmap and are disabled and cleared.
                for (int count = 0; count < mViewList.size(); count++) {
                    WeakReference<ImageView> weakReference = (WeakReference) mViewList.get(count);
                    if (!(weakReference == null || weakReference.get() == null)) {
                        ImageView imageView = (ImageView) weakReference.get();
                        Object obj = count < drawableNameList.size() ? map.get(drawableNameList.get(count)) : null;
                        if (imageView == null || obj == null) {
                            imageView.setEnabled(false);
                            imageView.setOnClickListener(null);
                            imageView.setImageBitmap(null);
                        } else {
                            imageView.setImageBitmap((Bitmap) obj);
                            imageView.setEnabled(true);
                        }
                    }
                }
            }
            super.onPostExecute(map);
        }
    }

    public IconSingleListItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public IconSingleListItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.mContext = context;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.IconSingleListItemView, defStyle, 0);
        // Attribute index 1 selects the layout to inflate and defaults to
        // icon_single_list_item_view; its first child holds the icon slots.
        int resourceId = obtainStyledAttributes.getResourceId(1, R.layout.icon_single_list_item_view);
        obtainStyledAttributes.getInt(0, 5);
        obtainStyledAttributes.recycle();
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(resourceId, this);
        this.mLayout = (LinearLayout) getChildAt(0);
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        context.getResources();
        Resources resources = context.getResources();
        // The shorter screen side in pixels, so the large-screen test holds in either orientation.
        int min = resources.getDisplayMetrics().widthPixels >= resources.getDisplayMetrics().heightPixels ? resources.getDisplayMetrics().heightPixels : resources.getDisplayMetrics().widthPixels;
        int iconDpi;
        // Large screens (smallest width of 600dp or more) use the next higher density
        if (((int) (((float) min) / resources.getDisplayMetrics().density)) < 600) {
            iconDpi = densityDpi;
        } else if (densityDpi != DisplayMetrics.DENSITY_LOW) {
            if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                iconDpi = 240;
            } else if (densityDpi == 213 || densityDpi == DisplayMetrics.DENSITY_HIGH) {
                iconDpi = 320;
            } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                iconDpi = 480;
            } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
                iconDpi = 640;
            } else {
                // Other densities are scaled by 1.5 and rounded, for example 400 to 600.
                iconDpi = (int) ((((float) densityDpi) * 1.5f) + 0.5f);
            }
        } else {
            // Low density (120) steps up to medium, 160.
            iconDpi = 160;
        }
        this.mIconDpi = iconDpi;
    }

    /**
     * Binding the id that is already loading returns at once and keeps its work. A different id
     * cancels the old task first. Nothing starts when the row has fewer slots than names.
     */
    public final void bind(int id, ArrayList<String> icon_names, String owner, ChangeIconSelectActivity iconSelectActivity) {
        if (this.mTask != null) {
            if (id == this.mTask.mId) {
                return;
            }
            this.mTask.cancel(true);
        }
        int count = this.mLayout.getChildCount();
        if (count >= icon_names.size()) {
            FrameLayout frameLayout;
            ArrayList<WeakReference<ImageView>> imageViewList = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                View child = this.mLayout.getChildAt(i);
                if (child instanceof FrameLayout) {
                    frameLayout = (FrameLayout) child;
                    ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                    // Slots that have a name get the click listener and a placeholder, and the
                    // rest are cleared; the task later disables the slots that get no bitmap.
                    if (i < icon_names.size()) {
                        imageView.setOnClickListener(iconSelectActivity);
                        imageView.setImageResource(R.drawable.ic_iconpack_preload);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                    imageViewList.add(new WeakReference(imageView));
                }
            }
            this.mTask = new ImageLoaderTask(id, icon_names, imageViewList, owner);
            // No parameters are passed; the task takes its names, views and id from its
            // constructor.
            this.mTask.execute(new String[0]);
        }
    }
}
