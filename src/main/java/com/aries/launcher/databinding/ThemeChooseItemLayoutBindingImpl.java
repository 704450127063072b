/*
 * Concrete binding for one theme card. The static table gives each inner view a slot, mapBindings
 * fills a seven-slot array from the inflated tree, and the private constructor casts the slots
 * into the base class's fields. Unlike a plain root, the root here is also a field,
 * themeChooseItem, taken from slot 0. After construction the binding is dirty once, and the later
 * rebind only resets the flag.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

public final class ThemeChooseItemLayoutBindingImpl extends ThemeChooseItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The table fills slots 1 to 6, leaving slot 0 to the root. The 7 passed to mapBindings
        // must grow along with this table.
        sViewsWithIds.put(R.id.theme_choose_item_container_bg, 1);
        sViewsWithIds.put(R.id.theme_choose_item_container_iv, 2);
        sViewsWithIds.put(R.id.theme_preview_rv, 3);
        sViewsWithIds.put(R.id.theme_choose_item_container_checkbox, 4);
        sViewsWithIds.put(R.id.theme_choose_item_container_tv, 5);
        sViewsWithIds.put(R.id.theme_choose_item_container_tv2, 6);
    }

    public ThemeChooseItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root card in slot 0, then the six views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ThemeChooseItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root card in slot 0 becomes themeChooseItem, and the other views follow their slots:
        // for example, the check box comes from slot 4 and the preview grid from slot 3.
        super(bindingComponent, root, (com.aries.launcher.welcomeguide.ThemeChooseItemView) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.CheckBox) bindings[4]
            , (com.welrovan.theme.store.util.RoundRectImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // The root's tag is cleared through its field before setRootTag puts the binding's tag on
        // it.
        this.themeChooseItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables: nonzero just means a
                // rebind is due.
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
