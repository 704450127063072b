/*
 * Maps two layout resources to their generated binding classes for the data binding framework. A
 * binding is built only after checking that the root view's tag matches that layout, and
 * collectDependencies adds the base adapters mapper.
 */
package com.da.config;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

import binding.MediumTemplateBinding;
import binding.NativeAdLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to case 1 or 2; SparseIntArray.get returns 0 for ids not in the
     * map, so those layouts end in null.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.gnt_ad_native_layout, 1);
        layoutIds.put(R.layout.gnt_medium_template_view, 2);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, final View view, final int layoutResId) {
        int localizedLayoutId = layoutIds.get(layoutResId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose view has no tag is an error rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must equal "layout/<name>_0" exactly; any other tag throws an
                    // IllegalArgumentException that names the tag received.
                    if ("layout/gnt_ad_native_layout_0".equals(tag)) {
                        return new NativeAdLayoutBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
                case 2:
                    if ("layout/gnt_medium_template_view_0".equals(tag)) {
                        return new MediumTemplateBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, final View[] views, final int layoutResId) {
        // An empty array gives null; otherwise the first view's tag decides, and the whole array
        // is passed to the binding.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutResId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/gnt_ad_native_layout_0".equals(tag)) {
                        return new NativeAdLayoutBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
                case 2:
                    if ("layout/gnt_medium_template_view_0".equals(tag)) {
                        return new MediumTemplateBinding(component, views);
                    }
                    throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Returns the base adapters mapper as the one dependency, so the framework consults it as
        // well.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
