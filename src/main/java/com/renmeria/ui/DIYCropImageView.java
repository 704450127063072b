/*
 * Shows a bitmap in an ImageView with a DIYCropOverlayView on top, and sizes itself so the bitmap
 * fits the measure specs. The constructor reads guideline, aspect-ratio and image settings from
 * styled attributes, inflates the layout and copies those settings into the overlay. Each measure
 * and size change computes a Rect from the bitmap size and the view size through
 * AspectRects.computeRect and gives it to the overlay as its crop window. The rotation angle is
 * saved with the instance state, and restoring it rotates the current bitmap.
 */
package com.renmeria.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import app.diy.AspectRects;
import app.renmeria.listeners.AttrIds;

/**
 * Custom view that provides cropping capabilities to an image.
 */
public class DIYCropImageView extends FrameLayout {

    /**
     * The Image view to show image bitmap.
     */
    public final ImageView imageView;

    /**
     * The Overlay view.
     */
    public final DIYCropOverlayView overlayView;

    /**
     * The image currently shown, set through setBitmap so the ImageView and overlay stay in step;
     * while it is null, onMeasure uses the spec sizes unchanged and clears the overlay's crop
     * rect.
     */
    public Bitmap bitmap;

    /**
     * Size chosen by the last onMeasure that had a bitmap; onLayout copies it into the layout
     * params once both values are above zero.
     */
    public int measuredWidth;
    public int measuredHeight;

    /**
     * Angle written to and read from the saved state under the DEGREES_ROTATED key.
     */
    public int rotationDegrees = 0;

    /**
     * Ratio terms read from the attributes; the constructor throws if either is zero or below.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public DIYCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int guidelines;
        boolean fixAspectRatio;
        int imageResource;

        // Values are read by index into AttrIds.attrIds: 0 and 1 are the ratio terms, 2 the
        // fixed-ratio flag, 3 the guidelines with default 1, and 4 the image resource, where 0
        // means none.
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.attrIds, 0, 0);
        try {

            guidelines = ta.getInteger(3, 1);
            fixAspectRatio = ta.getBoolean(2, false);
            aspectRatioX = ta.getInteger(0, 1);
            aspectRatioY = ta.getInteger(1, 1);

            imageResource = ta.getResourceId(4, 0);

        } finally {
            // Recycled in finally so the TypedArray is given back even when a read throws.
            ta.recycle();
        }

        // inflate the layout and get views
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated children its own, so the image and overlay
        // views are looked up on the returned view.
        View view = inflater.inflate(R.layout.diy_crop_image_view, this, true);

        imageView = view.findViewById(R.id.diy_crop_image);

        // Initialize image by the resource given in the attributes.
        if (imageResource != 0) {
            // Runs before overlayView is assigned, so setBitmap's null check skips the overlay
            // here and the crop window is first set by onMeasure.
            setBitmap(BitmapFactory.decodeResource(getResources(), imageResource));
        }

        DIYCropOverlayView cropOverlayView = view.findViewById(R.id.DIYCropOverlayView);
        overlayView = cropOverlayView;

        // The guidelines range 0 to 2 is checked only after inflation and image decoding, so a bad
        // value throws after that work is done.
        if (guidelines < 0 || guidelines > 2) {
            throw new IllegalArgumentException("Guideline value must be set between 0 and 2. See documentation.");
        }
        overlayView.guidelines = guidelines;
        overlayView.fixAspectRatio = fixAspectRatio;
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        overlayView.aspectRatioX = aspectRatioX;
        float ratioX = aspectRatioX;
        overlayView.targetAspectRatio = ratioX / overlayView.aspectRatioY;
        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        overlayView.aspectRatioY = aspectRatioY;
        // The target ratio is X over Y in float division; for example X 16 and Y 9 give about
        // 1.78.
        overlayView.targetAspectRatio = ratioX / aspectRatioY;
    }

    /**
     * Replaces the shown image; only when the overlay reports it is initialized is its crop window
     * rebuilt from its current cropRect and redrawn.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (overlayView != null && overlayView.initialized) {
            overlayView.initCropWindow(overlayView.cropRect);
            overlayView.invalidate();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (bitmap != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A zero height, as an unconstrained spec can give, falls back to the bitmap height so
            // that side never limits the scale.
            if (heightSize == 0) {
                heightSize = bitmap.getHeight();
            }

            // A ratio stays infinite unless the available size is smaller than the bitmap on that
            // side, and the smaller ratio wins so the bitmap shrinks to fit both sides. For
            // example a 2000x1000 bitmap with 1000x1500 available gives a width ratio of 0.5 and
            // an infinite height ratio, so the desired size is 1000x500.
            double widthRatio = Double.POSITIVE_INFINITY;
            double heightRatio = Double.POSITIVE_INFINITY;

            if (widthSize < bitmap.getWidth()) {
                widthRatio = (double) widthSize / (double) bitmap.getWidth();
            }
            if (heightSize < bitmap.getHeight()) {
                heightRatio = (double) heightSize / (double) bitmap.getHeight();
            }

            int desiredWidth;
            int desiredHeight;

            if (widthRatio != Double.POSITIVE_INFINITY || heightRatio != Double.POSITIVE_INFINITY) {
                if (widthRatio <= heightRatio) {
                    desiredWidth = widthSize;
                    desiredHeight = (int) (bitmap.getHeight() * widthRatio);
                } else {
                    desiredHeight = heightSize;
                    desiredWidth = (int) (bitmap.getWidth() * heightRatio);
                }
            } else {
                // A bitmap that fits on both sides keeps its own pixel size.
                desiredWidth = bitmap.getWidth();
                desiredHeight = bitmap.getHeight();
            }

            // Apply the measure spec modes to the desired size.
            if (widthMode != MeasureSpec.EXACTLY) {
                // AT_MOST caps the desired size at the spec size, UNSPECIFIED takes it as is, and
                // EXACTLY keeps the spec size; with AT_MOST specs the example above stays
                // 1000x500.
                widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(desiredWidth, widthSize) : desiredWidth;
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                heightSize = heightMode == MeasureSpec.AT_MOST ? Math.min(desiredHeight, heightSize) : desiredHeight;
            }

            measuredWidth = widthSize;
            measuredHeight = heightSize;

            // The crop rect comes from the bitmap size and the final measured size and replaces
            // the overlay's crop window on every measure.
            Rect crop = AspectRects.computeRect(bitmap.getWidth(), bitmap.getHeight(), measuredWidth, measuredHeight);

            overlayView.cropRect = crop;
            overlayView.initCropWindow(crop);

            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            // With no bitmap there is nothing to fit, so the overlay loses its crop rect and the
            // spec sizes are used as they are.
            overlayView.cropRect = null;
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // Rotation is applied only when a bitmap is present; otherwise the saved angle is not
            // read and rotationDegrees keeps its value.
            if (bitmap != null) {
                rotationDegrees = bundle.getInt("DEGREES_ROTATED");
                int tempDegrees = rotationDegrees;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                Bitmap bitmap = this.bitmap;
                // The current bitmap is redrawn through a rotation matrix with filtering, and
                // setBitmap then shows it and refreshes the overlay.
                this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
                setBitmap(this.bitmap);
                rotationDegrees = tempDegrees;
            }

            // The superclass gets back the state it saved, taken out of the bundle; a state that
            // is not a Bundle is passed on as is.
            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Set the crop window to the updated size.
        Bitmap bitmap = this.bitmap;

        DIYCropOverlayView cropOverlayView = overlayView;
        if (bitmap != null) {
            int color = AspectRects.accentColor;

            // Uses the laid-out size rather than measuredWidth and measuredHeight, so the crop
            // window follows the size after layout.
            Rect cropRect = AspectRects.computeRect(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight());

            cropOverlayView.cropRect = cropRect;
            cropOverlayView.initCropWindow(cropRect);
        } else {
            cropOverlayView.cropRect = null;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Writing the measured size into the layout params makes later passes treat it as a fixed
        // size; setLayoutParams also requests another layout.
        if (measuredWidth > 0 && measuredHeight > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = measuredWidth;
            lp.height = measuredHeight;
            setLayoutParams(lp);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // These key names must match the ones read in onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("DEGREES_ROTATED", rotationDegrees);
        return bundle;
    }
}
