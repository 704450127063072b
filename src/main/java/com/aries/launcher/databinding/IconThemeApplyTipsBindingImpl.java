/*
 * Binding for a layout that has only a root view, so it needs no view-id table. The constructor
 * passes the root straight to the base class, clears its tag, tags it with the binding and marks
 * one rebind due. That rebind only resets the dirty flag.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IconThemeApplyTipsBindingImpl extends IconThemeApplyTipsBinding {

    public IconThemeApplyTipsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions, so a rebind only clears the dirty flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones; the constructor's invalidateAll call then lowers it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
