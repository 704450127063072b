package com.welrovan.theme.store;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.imageselector.AnimatorListener;

import wallpaper.WallpaperSetCallback;

/**
 * The wallpaper being set, which the user can move and zoom with the fingers. It starts filling
 * the view (centre crop); when let go it slides back so that it still covers the view.
 */
public class TransformSetImageView extends AppCompatImageView {
    public final Matrix transform = new Matrix();
    public ValueAnimator runningAnimator;
    public WallpaperSetCallback transformListener;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                transform.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(transform);
                return true;
            }
        });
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

    // the picture scaled to cover the view, centred
    private void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        transform.setScale(scale, scale);
        transform.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(transform);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(transform);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Slides (and zooms) the picture back until it covers the whole view. */
    public void settle() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        transform.mapRect(bounds);
        float grow = Math.max(1f, Math.max(getWidth() / bounds.width(), getHeight() / bounds.height()));
        float width = bounds.width() * grow, height = bounds.height() * grow;
        float left = bounds.centerX() - width / 2, top = bounds.centerY() - height / 2;
        float dx = left > 0 ? -left : Math.max(0, getWidth() - (left + width));
        float dy = top > 0 ? -top : Math.max(0, getHeight() - (top + height));
        Matrix start = new Matrix(transform);
        Matrix end = new Matrix(transform);
        end.postScale(grow, grow, bounds.centerX(), bounds.centerY());
        end.postTranslate(dx, dy);
        float[] from = new float[9], to = new float[9], now = new float[9];
        start.getValues(from);
        end.getValues(to);
        runningAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        runningAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                now[i] = from[i] + (to[i] - from[i]) * f;
            }
            transform.setValues(now);
            setImageMatrix(transform);
        });
        runningAnimator.addListener(new AnimatorListener(this, 1));
        runningAnimator.start();
    }
}
