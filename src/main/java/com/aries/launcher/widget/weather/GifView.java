/*
 * Pauses and resumes the GIF this view shows, depending on whether any part of the view is on
 * screen. While the view is attached, a pre-draw listener records visibility before each draw and
 * calls invalidateView. invalidateView starts or stops the GifDrawable only when that visibility
 * disagrees with the running state tracked in mStart. Window visibility changes post further work
 * to a handler.
 */
package com.aries.launcher.widget.weather;

import actions.DialogItemClickListener;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;


import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifView extends GifImageView implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Starts as true, so the drawable is assumed to be running. The first pre-draw that finds the
     * view hidden therefore stops it.
     */
    private boolean mStart = true;
    private final Handler mHandler = new Handler();
    private boolean mVisible;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The drawable must be a GifDrawable, since the cast fails for any other type.
     */
    private void stopDrawable(Drawable drawable) {
        ((GifDrawable) drawable).stop();
        mStart = false;
    }

    /**
     * Lets outside code reach the private stop so that mStart stays in step with the drawable.
     */
    public static void stopGifDrawable(GifView gifView, Drawable drawable) {
        gifView.stopDrawable(drawable);
    }

    public void invalidateView() {
        Drawable drawable = getDrawable();
        // Non-GIF drawables are left alone.
        if (drawable instanceof GifDrawable) {
            // start and stop are called only when the state changes, not on every pre-draw.
            if (mVisible) {
                if (!mStart) {
                    ((GifDrawable) drawable).start();
                    mStart = true;
                }
            } else if (mStart) {
                ((GifDrawable) drawable).stop();
                mStart = false;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding or removing a listener on a dead ViewTreeObserver throws IllegalStateException,
        // so both calls are guarded.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        // getGlobalVisibleRect returns false when the view is entirely clipped or off screen; the
        // rect itself is discarded.
        mVisible = getGlobalVisibleRect(new Rect());
        invalidateView();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // On VISIBLE the check is posted to run after this callback returns. INVISIBLE triggers
        // nothing here.
        if (visibility == View.VISIBLE) {
            if (mHandler != null) {
                mHandler.post(this::invalidateView);
            }
        } else if (visibility == View.GONE) {
            Drawable drawable = getDrawable();
            if (drawable instanceof GifDrawable) {
                if (mHandler != null) {
                    // On GONE, a DialogItemClickListener built from the code 9, this view and the
                    // GIF drawable is posted to the handler.
                    mHandler.post(new DialogItemClickListener(9,this, (GifDrawable) drawable));
                }
            }
        }
    }
}
