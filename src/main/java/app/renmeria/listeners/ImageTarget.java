/*
 * Glide target that hands a loaded drawable's bitmap to one of two screens, chosen by type. Type 0
 * makes it the background of the editor's sticker canvas, reached through a
 * BorderTypeSelectListener's host. Any other type blurs it into the download screen's root view.
 * Drawables that are not BitmapDrawable are ignored in both cases.
 */
package app.renmeria.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.helper.AppUtils;
import app.sticker.StickerView;
import border.BorderTypeSelectListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renmeria.RenmeRiaEdit;
import com.welrovan.theme.store.ThemeDownloadActivity;

public final class ImageTarget extends CustomTarget {
    public final int type;

    public final Object owner;

    public ImageTarget(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    private void applyPlaceholder(Drawable drawable) {
    }

    private void applyPreview(Drawable drawable) {
    }

    @Override // com.bumptech.glide.request.target.Target
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override // com.bumptech.glide.request.target.Target
    public final void onResourceReady(Object obj, Transition transition) {
        // Non-zero types expect owner to be a ThemeDownloadActivity. Type 0 expects a
        // BorderTypeSelectListener whose host is a RenmeRiaEdit.
        if (this.type != 0) {
            Drawable drawable = (Drawable) obj;
            if (drawable instanceof BitmapDrawable) {
                AppUtils.blurBackground(((BitmapDrawable) drawable).getBitmap(), ((ThemeDownloadActivity) this.owner).rootView);
                return;
            }
            return;
        }
        Drawable drawable2 = (Drawable) obj;
        if (drawable2 instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable2).getBitmap();
            StickerView stickerView = ((RenmeRiaEdit) ((BorderTypeSelectListener) this.owner).host).editCanvas;
            stickerView.background = bitmap;
            // Redraws the sticker view so the new background shows at once.
            stickerView.invalidate();
        }
    }
}
