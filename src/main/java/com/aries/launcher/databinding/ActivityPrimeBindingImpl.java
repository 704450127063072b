/*
 * Wires the prime screen. The static table gives seventeen view ids slot numbers, mapBindings
 * fills an array of 18 from the tree, and the constructor casts seven of those slots into the
 * parent's fields. It then clears the top view's tag, tags the root with this binding and marks
 * itself dirty. The dirty flag is the only state; invalidateAll sets it and executeBindings clears
 * it, both under the instance lock.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

public final class ActivityPrimeBindingImpl extends ActivityPrimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids such as title, sale_layout and the icon and message views in each row get slots only
        // so they are resolved; none of them reaches a field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.sale_layout, 3);
        sViewsWithIds.put(R.id.buy_layout, 4);
        sViewsWithIds.put(R.id.buy_icon, 5);
        sViewsWithIds.put(R.id.buy_bt, 6);
        sViewsWithIds.put(R.id.prime_msg_parent, 7);
        sViewsWithIds.put(R.id.prime_msg_container, 8);
        sViewsWithIds.put(R.id.prime_feature_rv, 9);
        sViewsWithIds.put(R.id.no_ad_layout, 10);
        sViewsWithIds.put(R.id.icon1, 11);
        sViewsWithIds.put(R.id.no_ad_msg, 12);
        sViewsWithIds.put(R.id.no_ad_bt, 13);
        sViewsWithIds.put(R.id.watch_layout, 14);
        sViewsWithIds.put(R.id.watch_icon, 15);
        sViewsWithIds.put(R.id.watch_msg, 16);
        sViewsWithIds.put(R.id.watch_bt, 17);
    }

    public ActivityPrimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one past the highest slot (watch_bt at 17), and slot 0 holds the NestedScrollView
        // top view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityPrimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent constructor: buy_bt comes from slot 6, close from slot 2,
        // no_ad_bt from slot 13, and so on. Editing the table therefore means rechecking every
        // index here.
        super(bindingComponent, root, (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[17]
            );
        ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero flag makes hasPendingBindings return true until the scheduled
                // executeBindings sets it back to zero.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
