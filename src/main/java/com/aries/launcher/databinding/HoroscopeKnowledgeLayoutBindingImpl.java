/*
 * Concrete binding for the horoscope knowledge layout. A static table gives each view id a slot,
 * mapBindings walks the inflated tree once to fill an eleven-slot array, and the private
 * constructor casts each slot to its field's type and passes the views to the base class. After
 * that, invalidateAll marks the binding dirty and asks for a rebind. executeBindings just clears
 * the flag, and hasPendingBindings reports whether that rebind is still due.
 */
package com.aries.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

public final class HoroscopeKnowledgeLayoutBindingImpl extends HoroscopeKnowledgeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so mapBindings has no include table to follow.
        sIncludes = null;
        // Maps each view id to the index in the bindings array where mapBindings stores that view.
        // Slot 0 is kept for the root, so these start at 1 and must stay below the 11 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.title_text_view, 2);
        sViewsWithIds.put(R.id.horoscope_rv, 3);
        sViewsWithIds.put(R.id.options_title, 4);
        sViewsWithIds.put(R.id.options_linear_layout, 5);
        sViewsWithIds.put(R.id.basic_info, 6);
        sViewsWithIds.put(R.id.match, 7);
        sViewsWithIds.put(R.id.fortune, 8);
        sViewsWithIds.put(R.id.story, 9);
        sViewsWithIds.put(R.id.web_view, 10);
    }

    public HoroscopeKnowledgeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root in slot 0, then the ten views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HoroscopeKnowledgeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each field's view is picked by its slot, in the base constructor's argument order:
        // basicInfo comes from slot 6, fortune from 8 and webView from 10. If the layout has a
        // view of another class under one of these ids, its cast throws ClassCastException.
        super(bindingComponent, root, (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.webkit.WebView) bindings[10]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // The root in slot 0 is cast to FrameLayout and its tag cleared just above; this then puts
        // the binding's own tag on it.
        setRootTag(root);
        // Replaces the all-ones initial value of the field with a single dirty bit and schedules
        // the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables: nonzero only means a
                // rebind is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings write under.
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
