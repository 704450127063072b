/*
 * Glide target that receives the image to crop in WallpaperCropperActivity, picks a crop type from
 * its shape and shows it in the crop view.
 */
package app.wallpaper2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrovan.theme.store.WallpaperCropperActivity;

import app.wallpaper.util.ToastUtils;

public final class WallpaperTarget extends CustomTarget {
    public final WallpaperCropperActivity activity;

    public WallpaperTarget(WallpaperCropperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // Only bitmap drawables are handled; anything else is ignored and the progress bar stays
        // visible.
        if (!(resource instanceof BitmapDrawable)) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
        WallpaperCropperActivity instance = activity;
        if (bitmap != null) {
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            // A width/height ratio below 0.667 selects static scroll, anything else selects
            // scroll: 1080x1920 gives 0.5625 and static scroll, while 1920x1080 gives about 1.78
            // and scroll. Checking a button fires the group's change listener, if one is set.
            if (ratio < 0.667F) { // taller than 2:3
                instance.staticScrollTypeButton.setChecked(true);
            } else {
                instance.scrollTypeButton.setChecked(true);
            }

            // Kept on the activity so ApplyWallpaperTask can save it for a catalogue item.
            instance.cachedBitmap = bitmap;
            instance.cropImageView.setImageBitmap(bitmap);
            instance.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        } else {
            instance.finish();
            ToastUtils.makeText(instance, Toast.LENGTH_LONG, "Ooops! Time Out,try agian please!").show();
        }
    }
}
