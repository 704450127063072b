/*
 * Data binding class for the prime purchase layout: it maps the layout's tagged views into slots
 * and passes them to the base binding as typed fields. Its only state is a dirty flag, set by
 * invalidateAll and the constructor, read by hasPendingBindings and cleared by executeBindings,
 * each under the instance lock.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

public final class ActivityPrimeProBindingImpl extends ActivityPrimeProBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings resolves no include tags.
        sIncludes = null;
        // Each id's number is its index in the bindings array; the root fills slot 0, so ids take
        // 1 to 8 and the array size passed below is 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.constraintLayout2, 2);
        sViewsWithIds.put(R.id.vp_info, 3);
        sViewsWithIds.put(R.id.prime_info_indicator, 4);
        sViewsWithIds.put(R.id.ppv_month, 5);
        sViewsWithIds.put(R.id.ppv_year, 6);
        sViewsWithIds.put(R.id.ppv_forever, 7);
        sViewsWithIds.put(R.id.tv_continue, 8);
    }

    public ActivityPrimeProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root in slot 0, then the eight views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Slots go in the base constructor's parameter order, not slot order: 7, 5 and 6 feed the
     * three price views, so moving an id in the table above means changing this list too.
     */
    private ActivityPrimeProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The layout's root is the view held as root.
        super(bindingComponent, root, (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.aries.launcher.prime.PrimePriceView) bindings[7]
            , (com.aries.launcher.prime.PrimePriceView) bindings[5]
            , (com.aries.launcher.prime.PrimePriceView) bindings[6]
            , (com.aries.launcher.prime.PrimeInfoIndicator) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // Clears the root's tag, then setRootTag marks the root view as bound to this binding.
        this.root.setTag(null);
        setRootTag(root);
        // Marks the layout dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit covers the whole layout, since no variables can change it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write under.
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
