/*
 * Pages through a list of bitmaps, one inflated image item per page. The caller must fill context,
 * bitmaps and previewRefs before the pager uses it. The page count follows the bitmap list.
 * instantiateItem binds the bitmap for a position and records a weak reference to its image view
 * under that position. destroyItem removes the page view from the container.
 */
package app.theme.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import aries.horoscope.launcher.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
    public Context context;
    public List<Bitmap> bitmaps;
    public HashMap<Integer, WeakReference<View>> previewRefs;

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // check is enough to match a view to its page.
        return view == obj;
    }

    @androidx.annotation.NonNull
    @Override
    public Object instantiateItem(@androidx.annotation.NonNull ViewGroup container, int position) {

        View inflate = View.inflate(context, R.layout.item_image_view, null);
        ImageView imageView = inflate.findViewById(R.id.detail_icon_iv);
        imageView.setImageBitmap(bitmaps.get(position));
        // A weak reference lets a removed page's image view be collected. Instantiating the same
        // position again replaces the map entry.
        previewRefs.put(position, new WeakReference<View>(imageView));
        container.addView(inflate);

        return inflate;
    }

    @Override
    public void destroyItem(@androidx.annotation.NonNull ViewGroup container, int position, @androidx.annotation.NonNull Object object) {
        container.removeView((View) object);
    }

}
