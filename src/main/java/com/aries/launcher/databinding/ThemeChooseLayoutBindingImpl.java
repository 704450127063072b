/*
 * Concrete binding for the theme choice screen. The static table places the card row, the OK frame
 * and the go button in slots 1 to 3, and mapBindings fills a four-slot array with the root at slot
 * 0. The private constructor then casts the slots into the base class's fields. Construction
 * clears the root's tag, tags the root with the binding and marks one rebind due; that rebind only
 * clears the dirty flag.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

public final class ThemeChooseLayoutBindingImpl extends ThemeChooseLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot order here is item_container, theme_choose_ok, ripple_go. The constructor reads
        // them back by these numbers: ripple_go from 3 and theme_choose_ok from 2.
        sViewsWithIds.put(R.id.item_container, 1);
        sViewsWithIds.put(R.id.theme_choose_ok, 2);
        sViewsWithIds.put(R.id.ripple_go, 3);
    }

    public ThemeChooseLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root in slot 0, then the three views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ThemeChooseLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not the slot numbers. If the
        // layout has a view of another type under one of these ids, it throws ClassCastException.
        super(bindingComponent, root, (android.widget.LinearLayout) bindings[1]
            , (com.aries.launcher.views.RippleView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value of the field; executeBindings later sets
                // it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions, so a rebind only clears the dirty flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
