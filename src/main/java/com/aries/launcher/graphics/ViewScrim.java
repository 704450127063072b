/*
 * Holds a progress value for a scrim bound to one view. setProgress stores the value, lets
 * subclasses react through onProgressChanged, and then invalidates the view's parent so it
 * redraws.
 */
package com.aries.launcher.graphics;

import android.util.Property;
import android.view.View;
import android.view.ViewParent;

/**
 * Utility class to manage a scrim on a particular view.
 */
public abstract class ViewScrim<T extends View> {
    protected final T mView;

    protected float mProgress = 0;

    // A "progress" property is built here but not kept anywhere.
    static {
        new Property<ViewScrim, Float>(float.class, "progress") {
            @Override
            public Float get(ViewScrim object) {
                return object.mProgress;
            }

            @Override
            public void set(ViewScrim object, Float value) {
                object.setProgress(value);
            }
        };
    }

    public ViewScrim(T v) {
        mView = v;
    }

    public void onProgressChanged() {
    }

    public final void setProgress(float progress) {
        // Setting the same value again does nothing, so there is no callback and no redraw.
        if (mProgress != progress) {
            mProgress = progress;
            onProgressChanged();

            ViewParent parent = mView.getParent();
            // A detached view has no parent, so nothing is invalidated; the cast assumes the
            // parent is a View.
            if (parent != null) {
                ((View) parent).invalidate();
            }
        }
    }
}
