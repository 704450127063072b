/*
 * Glide target that delivers one preview image of ThemeDownloadActivity at a fixed index. When a
 * bitmap arrives it is stored in the activity's pageList. The image at index 0 also resizes the
 * ViewPager to the screen width by contentHeight. If the adapter still holds a live ImageView for
 * that index, the bitmap is shown there, centred in its parent with the pagerHeight and
 * contentHeight that PagerSizeListener computes.
 */
package app.wallpaper2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.concurrent.FileUtils;
import app.theme.preview.ImagePagerAdapter;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrovan.theme.store.ThemeDownloadActivity;

import java.lang.ref.WeakReference;

public final class ThemeImageTarget extends CustomTarget {

    public final ThemeDownloadActivity activity;

    public final int index;

    public final ImagePagerAdapter adapter;

    public final ViewPager pager;

    public ThemeImageTarget(ThemeDownloadActivity themeDownloadActivity, int index, ImagePagerAdapter imagePagerAdapter, ViewPager viewPager) {
        this.activity = themeDownloadActivity;
        this.index = index;
        this.adapter = imagePagerAdapter;
        this.pager = viewPager;
    }

    /**
     * Nothing is released here, and the bitmap stays in pageList.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        // Drawables that are not bitmaps, and null bitmaps, are ignored, so pageList keeps its
        // earlier entry.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                ThemeDownloadActivity activity = this.activity;
                int index = this.index;
                // pageList must already hold an element at index, because set does not grow
                // the list.
                activity.pageList.set(index, bitmap);
                // A missing or cleared weak reference yields null, and then only pageList is
                // updated.
                WeakReference weakReference = (WeakReference) this.adapter.previewRefs.get(index);
                ImageView imageView = (weakReference != null && weakReference.get() != null) ? (ImageView) weakReference.get() : null;
                // Only the first image resizes the pager, so contentHeight must be set before that
                // image loads.
                if (index == 0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FileUtils.screenWidth, activity.contentHeight);
                    this.pager.setLayoutParams(layoutParams);
                }
                if (imageView != null) {
                    ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                    // Before the parent's first layout these sizes are 0, and both paddings then
                    // come out as 0.
                    int measuredWidth = viewGroup.getMeasuredWidth();
                    int measuredHeight = viewGroup.getMeasuredHeight();
                    // center the preview inside its parent
                    int max = Math.max(0, measuredWidth - activity.pagerHeight) / 2;
                    int max2 = Math.max(0, measuredHeight - activity.contentHeight) / 2;
                    viewGroup.setPadding(max, max2, max, max2);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
