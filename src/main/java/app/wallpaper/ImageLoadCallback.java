/*
 * Glide RequestListener that reacts to one image load for the object in target, with kind choosing
 * how that object is updated. On failure it clears a bean's downloaded flag or dismisses a
 * preview's progress dialog. On success it sets the flag, dismisses the dialog, or blurs a bitmap
 * result into the theme screen's background.
 */
package app.wallpaper;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;

import app.helper.AppUtils;
import app.wallpaper.sticker.RenmeRiaBean;

/**
 * One Glide listener shared by three screens. kind 0 casts target to RenmeRiaBean, 1 to
 * VideoPreviewActivity, any other value to ThemeApplyActivity.
 */
public final class ImageLoadCallback implements RequestListener {
    public final int kind;
    public final Object target;

    public ImageLoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // For any kind other than 0 or 1, a failed load changes nothing.
        switch (this.kind) {
            case 0:
                ((RenmeRiaBean) this.target).downloaded = false;
                break;
            case 1:
                Dialog dialog = ((VideoPreviewActivity) this.target).progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        switch (this.kind) {
            case 0:
                ((RenmeRiaBean) this.target).downloaded = true;
                break;
            case 1:
                Dialog dialog = ((VideoPreviewActivity) this.target).progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                // Only a BitmapDrawable supplies a Bitmap to blur; any other drawable leaves the
                // background unchanged.
                if (drawable instanceof BitmapDrawable) {
                    AppUtils.blurBackground(((BitmapDrawable) drawable).getBitmap(), ((ThemeApplyActivity) this.target).rootView);
                }
                break;
        }
        // Returning false lets Glide still place the resource into its target.
        return false;
    }
}
