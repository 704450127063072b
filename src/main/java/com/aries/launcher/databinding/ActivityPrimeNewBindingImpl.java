/*
 * Concrete binding that finds the layout's views once, at construction, and binds no variables.
 * The static table gives each view ID a slot, mapBindings fills an array in that order, and the
 * constructor hands four of those slots to the parent's fields. Rebinding only clears a single
 * dirty flag, and mDirtyFlags, guarded by synchronized blocks, is the class's only changing state.
 */
package com.aries.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.R;

public final class ActivityPrimeNewBindingImpl extends ActivityPrimeNewBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title, 1);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.close, 2);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_layout, 3);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_icon, 4);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_msg1, 5);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_msg2, 6);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_msg3, 7);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_msg4, 8);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.buy_bt, 9);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.no_ad_layout, 10);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.icon1, 11);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.no_ad_msg, 12);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.no_ad_bt, 13);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.watch_layout, 14);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.watch_icon, 15);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.watch_msg, 16);
        sViewsWithIds.put(aries.horoscope.launcher.R.id.watch_bt, 17);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final void executeBindings() {
        synchronized (this) {
            // No variables or expressions are bound, so executing bindings just clears the flags,
            // and hasPendingBindings then reports false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public ActivityPrimeNewBindingImpl(@NonNull View rootView) {
        // The array size 18 is the 17 mapped IDs plus the root at slot 0.
        this(rootView, ViewDataBinding.mapBindings(rootView, 18, sViewsWithIds));
    }

    // The view tree is mapped once and the result shared by all lookups
    private ActivityPrimeNewBindingImpl(View rootView, Object[] bindings) {
        // Indices follow the static table: 9 is buy_bt, 2 is close, 13 is no_ad_bt and 17 is
        // watch_bt.
        super(rootView, (TextView) bindings[9], (ImageView) bindings[2], (Button) bindings[13], (TextView) bindings[17]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Storing the binding on the root under the dataBinding ID lets it be retrieved from that
        // view later.
        rootView.setTag(aries.horoscope.launcher.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // One dirty bit is enough here; requestRebind schedules executeBindings, which clears
            // it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
