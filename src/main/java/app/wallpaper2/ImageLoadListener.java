/*
 * Glide request listener for WallpaperSetActivity. When the image arrives it hides the activity's
 * progress bar, and when loading fails it leaves the bar as it is.
 */
package app.wallpaper2;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrovan.theme.store.WallpaperSetActivity;

/* Hides the activity's progress bar once the image is ready. */
public final class ImageLoadListener implements RequestListener {

    /**
     * Each switch below has identical branches, so the value of type does not change the outcome.
     */
    public final int type;

    public final WallpaperSetActivity activity;

    public ImageLoadListener(WallpaperSetActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object obj, Target target, boolean z) {
        switch (this.type) {
            case 0:
                // Returning false leaves failure handling to Glide, for example showing an error
                // drawable on the target if the request has one.
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        switch (this.type) {
            case 0:
                // Returning false lets Glide still deliver the resource to the target, so hiding
                // the bar does not replace displaying the image.
                this.activity.progressBar.setVisibility(View.GONE);
                return false;
            default:
                this.activity.progressBar.setVisibility(View.GONE);
                return false;
        }
    }
}
