/*
 * Shows a bitmap scaled to fit and centred, with a CropOverlayView on top, and tells the overlay
 * where the picture lies on screen. Each new bitmap and each size change recomputes that
 * rectangle, and handing it over resets the crop window. The window's edges live in the static
 * CropSide constants, so getCroppedImage reads the values the overlay drags and scales them back
 * to bitmap pixels.
 */
package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.cropper.cropwindow.CropOverlayView;

import crop.CropSide;

/**
 * A picture fitted into the view with a crop window over it; getCroppedImage returns the part of
 * the picture inside the window, at the picture's own resolution.
 */
public class CropImageView extends FrameLayout {
    public final ImageView imageView;
    public final CropOverlayView overlayView;
    public Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        overlayView = new CropOverlayView(context, null);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Before the first layout the size is zero and this returns early; onSizeChanged supplies
        // the rectangle later.
        updateBitmapRect(getWidth(), getHeight());
    }

    /** Fixes the crop window's width : height and rebuilds it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // The ratio is only stored here; initCropWindow applies it only while
        // overlayView.fixedRatio is true.
        overlayView.aspectRatioX = aspectRatioX;
        overlayView.aspectRatioY = aspectRatioY;
        if (overlayView.initialized) {
            overlayView.initCropWindow(overlayView.bitmapRect);
            overlayView.invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBitmapRect(w, h);
    }

    // where the fitted picture lies in the view
    private void updateBitmapRect(int viewWidth, int viewHeight) {
        if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The smaller scale makes the whole picture fit: a 2000x1000 bitmap in a 1080x1920 view
        // gives 0.54, a 1080x540 picture at left 0, top 690.
        float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        overlayView.setBitmapRect(new Rect(left, top, left + width, top + height));
    }

    public Bitmap getCroppedImage() {
        Rect rect = overlayView.bitmapRect;
        // With no bitmap, or an empty rectangle because nothing is laid out yet, the bitmap is
        // returned uncropped.
        if (bitmap == null || rect.width() == 0) {
            return bitmap;
        }
        // One scale serves both axes because the fitted picture keeps the bitmap's proportions:
        // 2000 / 1080 ≈ 1.85, so a window edge at x 108 becomes column 200.
        float scale = (float) bitmap.getWidth() / rect.width();
        int x = Math.max(0, Math.round((CropSide.LEFT.coordinate - rect.left) * scale));
        int y = Math.max(0, Math.round((CropSide.TOP.coordinate - rect.top) * scale));
        int width = Math.min(bitmap.getWidth() - x, Math.round(CropSide.getWidth() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(CropSide.getHeight() * scale));
        // The clamps keep the region inside the bitmap and at least 1x1, as createBitmap rejects
        // an empty size.
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, width), Math.max(1, height));
    }
}
