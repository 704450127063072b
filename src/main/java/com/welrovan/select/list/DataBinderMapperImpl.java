/*
 * Lets data binding turn an inflated lib_applist_item_layout view into an AppItemBindingImpl. A
 * layout id is first mapped to an internal number through INTERNAL_LAYOUT_ID_LOOKUP, and an
 * unknown layout yields null. For a known layout, the single-view path checks the view's tag and
 * then builds the binding from the mapped child views. The multi-view path only validates tags and
 * returns null, and collectDependencies adds the library's base adapter mapper.
 */
package com.welrovan.select.list;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.CommonHelpers;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

import app.appitem.AppItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, and the > 0
     * checks treat 0 as an unknown layout.
     */
    private static final int LAYOUT_LIB_APPLIST_ITEM_LAYOUT = 1;
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lib_applist_item_layout, LAYOUT_LIB_APPLIST_ITEM_LAYOUT);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Inflated binding layouts carry a tag naming their layout; without one the view can't
            // be matched to a layout variant.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_LIB_APPLIST_ITEM_LAYOUT: {
                    if ("layout/lib_applist_item_layout_0".equals(tag)) {
                        // 5 is the number of tracked views. Index 0 is the root and indices 1–4
                        // follow AppItemBindingImpl.sViewsWithIds.
                        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, AppItemBindingImpl.sViewsWithIds);
                        TextView extraTextView = (TextView) bindings[4];
                        TextView labelView = (TextView) bindings[3];
                        ImageView iconView = (ImageView) bindings[1];
                        CheckBox checkBox = (CheckBox) bindings[2];
                        AppItemBindingImpl binding = new AppItemBindingImpl(bindingComponent, view, labelView, iconView, checkBox);
                        // -1 sets every dirty bit, so the first binding pass rebinds all
                        // expressions.
                        binding.mDirtyFlags = -1L;
                        ((RelativeLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    // Any other tag means the view came from a different layout than the one
                    // layoutId names.
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag, "The tag for lib_applist_item_layout is invalid. Received: "));
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views.length == 0) {
            return null;
        }
        if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
