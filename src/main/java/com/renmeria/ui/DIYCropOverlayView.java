package com.renmeria.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.welrovan.cropper.cropwindow.CropOverlayView;

/**
 * The crop window of the DIY editor's DIYCropImageView: the store cropper's overlay, set up through
 * the fields DIYCropImageView fills (guidelines 0 none, 1 while dragging, 2 always; fixAspectRatio
 * keeps aspectRatioX : aspectRatioY; cropRect the picture's bounds on screen).
 */
public class DIYCropOverlayView extends CropOverlayView {
    public int guidelines = 1;
    public boolean fixAspectRatio;
    public float targetAspectRatio = 1f;
    public Rect cropRect;

    public DIYCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the window back in the picture's bounds; without a picture (null) there is none. */
    @Override
    public void initCropWindow(Rect rect) {
        guidelinesMode = guidelines;
        fixedRatio = fixAspectRatio;
        if (rect != null) {
            bitmapRect = rect;
            initialized = true;
            super.initCropWindow(rect);
        }
    }
}
