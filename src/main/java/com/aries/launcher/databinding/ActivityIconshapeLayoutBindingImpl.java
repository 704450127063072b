/*
 * Builds the concrete icon shape binding. A static table maps layout view ids to slots in an array
 * of 46, ViewDataBinding.mapBindings fills that array from the inflated tree, and the private
 * constructor casts each needed slot and forwards it to the abstract parent. After that wiring it
 * looks up the shape switch separately, tags the root and marks itself dirty. The dirty flag is
 * the only mutable state: invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it, all under the instance lock.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

public final class ActivityIconshapeLayoutBindingImpl extends ActivityIconshapeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 45, with 0 reserved for the top view. Ids such as legacy_icon,
        // main_settings, icon_theme_pack_title and widget_frame get a slot but are never handed to
        // the parent, so they are resolved and then dropped. Adding a view means giving it an
        // unused slot and raising the 46 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.preview_icons, 2);
        sViewsWithIds.put(R.id.legacy_icon, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.main_settings, 5);
        sViewsWithIds.put(R.id.icon_theme_pack_section, 6);
        sViewsWithIds.put(R.id.icon_theme_pack_container, 7);
        sViewsWithIds.put(R.id.icon_theme_pack_title, 8);
        sViewsWithIds.put(R.id.icon_theme_pack_summary, 9);
        sViewsWithIds.put(R.id.icon_shape_apply_container, 10);
        sViewsWithIds.put(R.id.icon_shape_apply_title, 11);
        sViewsWithIds.put(R.id.widget_frame, 12);
        sViewsWithIds.put(R.id.icon_shape_spinner, 13);
        sViewsWithIds.put(R.id.shape_group, 14);
        sViewsWithIds.put(R.id.shape_none, 15);
        sViewsWithIds.put(R.id.shape_square, 16);
        sViewsWithIds.put(R.id.shape_circle, 17);
        sViewsWithIds.put(R.id.shape_squircle, 18);
        sViewsWithIds.put(R.id.shape_rounded_square, 19);
        sViewsWithIds.put(R.id.shape_teardrop, 20);
        sViewsWithIds.put(R.id.shape_hexagon, 21);
        sViewsWithIds.put(R.id.shape_4, 22);
        sViewsWithIds.put(R.id.shape_amber, 23);
        sViewsWithIds.put(R.id.shape_stamp, 24);
        sViewsWithIds.put(R.id.shape_octagon, 25);
        sViewsWithIds.put(R.id.shape_lemon, 26);
        sViewsWithIds.put(R.id.shape_hive, 27);
        sViewsWithIds.put(R.id.shape_round_pentagon, 28);
        sViewsWithIds.put(R.id.shape_round_rectangle, 29);
        sViewsWithIds.put(R.id.shape_heart, 30);
        sViewsWithIds.put(R.id.shape_star, 31);
        sViewsWithIds.put(R.id.shape_1, 32);
        sViewsWithIds.put(R.id.shape_2, 33);
        sViewsWithIds.put(R.id.shape_3, 34);
        sViewsWithIds.put(R.id.shape_5, 35);
        sViewsWithIds.put(R.id.shape_6, 36);
        sViewsWithIds.put(R.id.shape_7, 37);
        sViewsWithIds.put(R.id.shape_8, 38);
        sViewsWithIds.put(R.id.shape_9, 39);
        sViewsWithIds.put(R.id.shape_10, 40);
        sViewsWithIds.put(R.id.shape_11, 41);
        sViewsWithIds.put(R.id.shape_12, 42);
        sViewsWithIds.put(R.id.shape_13, 43);
        sViewsWithIds.put(R.id.shape_14, 44);
        sViewsWithIds.put(R.id.shape_15, 45);
    }

    public ActivityIconshapeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is the array size, one more than the highest slot in sViewsWithIds, so slot 45
        // (shape_15) fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private ActivityIconshapeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, not slot order. For
        // example, shape4 comes from slot 22 because shape_4 was registered right after
        // shape_hexagon, while shape1 comes from slot 32. A wrong index either throws
        // ClassCastException at inflation or hands the wrong view to a field of the same type.
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RadioButton) bindings[32]
            , (android.widget.RadioButton) bindings[40]
            , (android.widget.RadioButton) bindings[41]
            , (android.widget.RadioButton) bindings[42]
            , (android.widget.RadioButton) bindings[43]
            , (android.widget.RadioButton) bindings[44]
            , (android.widget.RadioButton) bindings[45]
            , (android.widget.RadioButton) bindings[33]
            , (android.widget.RadioButton) bindings[34]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[35]
            , (android.widget.RadioButton) bindings[36]
            , (android.widget.RadioButton) bindings[37]
            , (android.widget.RadioButton) bindings[38]
            , (android.widget.RadioButton) bindings[39]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.GridLayout) bindings[14]
            , (android.widget.RadioButton) bindings[30]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[31]
            , (android.widget.RadioButton) bindings[20]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // shape_switch has no slot in the table, so it is found by a plain lookup under the root
        // after the parent constructor has run.
        this.shapeSwitch = root.findViewById(R.id.shape_switch);
        // Stores this binding on the root view so DataBindingUtil can return it later for that
        // same view.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones. It replaces that value
        // with 0x2 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs. The exact bit does not matter, because executeBindings reads no bits.
                mDirtyFlags = 0x2L;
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
        // Only clears the flag, since this layout has no binding expressions to compute or push
        // into views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
