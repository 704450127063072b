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
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        int i = this.kind;
        Object obj2 = this.target;
        // Any kind other than 0 or 1 does nothing on failure.
        switch (i) {
            case 0:
                ((RenmeRiaBean) obj2).downloaded = false;
                break;
            case 1:
                Dialog dialog = ((VideoPreviewActivity) obj2).progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
        // Returning false lets Glide go on with its normal error handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        int i = this.kind;
        Object obj3 = this.target;
        Drawable drawable = (Drawable) obj;
        switch (i) {
            case 0:
                ((RenmeRiaBean) obj3).downloaded = true;
                break;
            case 1:
                Dialog dialog = ((VideoPreviewActivity) obj3).progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                // Only bitmap drawables are blurred into the root view's background; other
                // drawable types leave it unchanged.
                if (drawable instanceof BitmapDrawable) {
                    AppUtils.blurBackground(((BitmapDrawable) drawable).getBitmap(), ((ThemeApplyActivity) obj3).rootView);
                }
                break;
        }
        // Returning false lets Glide still deliver the resource to the target.
        return false;
    }
}
