package com.welrovan.theme.store;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.wallpaper2.ImageTransformProperty;
import app.wallpaper2.TransformGestureListener;

import wallpaper.WallpaperSetCallback;

/**
 * The wallpaper being set. The picture fills the view's height and is wider than it (a wallpaper
 * spans the home screen's pages); the user pans it sideways with a finger or a fling.
 * progress runs from 0 (left edge of the picture shown) to 1 (right edge shown).
 */
public class TransformSetImageView extends AppCompatImageView {
    public static final Property PROGRESS = new ImageTransformProperty(Float.class, "progress");

    public final Matrix matrix = new Matrix();
    public float progress;
    public Float transformProgress = 0f;
    // the most negative horizontal offset: view width minus the scaled picture's width
    public float minTranslateX;
    // the fling animation last started, and the one still running (cleared when it ends)
    public Animator animator;
    public Animator runningAnimator;
    public WallpaperSetCallback transformListener;
    private final GestureDetector gestureDetector;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new TransformGestureListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    // the picture scaled to cover the view, placed at the current progress
    private void fitToView() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        minTranslateX = Math.min(0f, getWidth() - drawable.getIntrinsicWidth() * scale);
        matrix.setScale(scale, scale);
        matrix.postTranslate(0f, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setTransformProgress(progress);
    }

    /** Moves the picture to the given share of its horizontal range and tells the listener. */
    public void setTransformProgress(Float value) {
        progress = Math.max(0f, Math.min(1f, value));
        transformProgress = progress;
        float[] values = new float[9];
        matrix.getValues(values);
        matrix.postTranslate(progress * minTranslateX - values[Matrix.MTRANS_X], 0f);
        setImageMatrix(matrix);
        invalidate();
        if (transformListener != null) {
            transformListener.onTransformProgress(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && runningAnimator != null) {
            runningAnimator.cancel();
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (animator != null && animator.isRunning()) {
                runningAnimator = animator;
            } else if (minTranslateX < 0f) {
                // a plain drag: progress follows where the picture was left
                float[] values = new float[9];
                matrix.getValues(values);
                setTransformProgress(values[Matrix.MTRANS_X] / minTranslateX);
            }
        }
        return true;
    }
}
