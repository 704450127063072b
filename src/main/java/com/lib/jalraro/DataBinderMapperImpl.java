/*
 * Maps two layouts to their view bindings for the data binding framework. The static table turns a
 * layout resource id into a local case number. getDataBinder checks the root view's tag against
 * the tag that layout expects, gathers the tagged views and builds the matching binding.
 * collectDependencies adds the base adapters mapper so the framework also consults it. Layout ids
 * missing from the table give null rather than an error.
 */
package com.lib.jalraro;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.CommonHelpers;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import aries.horoscope.launcher.R;

import app.jalraro.binding.ColorPreviewBindingImpl;
import app.jalraro.binding.EffectSettingsBinding;

import com.lib.jalraro.views.ColorGradientPickerLayout;
import com.lib.jalraro.views.ColorView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * mean "not one of these layouts".
     */
    private static final int LAYOUT_LIVECOLORGRADIENTPICKERVIEWLAYOUT = 1;

    private static final int LAYOUT_LIVECOLORVIEWITEM = 2;

    /**
     * Keys are layout resource ids and values are the case numbers above; the capacity of 2
     * matches the two entries put in the static block.
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(2);
        layoutIds.put(R.layout.live_color_gradient_picker_view_layout, LAYOUT_LIVECOLORGRADIENTPICKERVIEWLAYOUT);
        layoutIds.put(R.layout.live_color_view_item, LAYOUT_LIVECOLORVIEWITEM);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // e.g. R.layout.live_color_view_item gives 2 and goes to the second case; any other layout
        // id gives 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose root view has no tag cannot be matched, so it fails at once
            // with a RuntimeException rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_LIVECOLORGRADIENTPICKERVIEWLAYOUT: {
                    if ("layout/live_color_gradient_picker_view_layout_0".equals(tag)) {
                        // 24 is the size of the bindings array. Index 0 is the root
                        // ColorGradientPickerLayout, and the other indices are cast to the
                        // ImageView, TextView, SeekBar and LinearLayout parameters in the order
                        // the EffectSettingsBinding constructor takes them.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 24,
                                EffectSettingsBinding.viewIdMap);
                        EffectSettingsBinding binding = new EffectSettingsBinding(component, view,
                                (ImageView) bindings[23], (ImageView) bindings[2], (ImageView) bindings[4],
                                (TextView) bindings[10], (SeekBar) bindings[11], (LinearLayout) bindings[9],
                                (TextView) bindings[5], (TextView) bindings[12], (SeekBar) bindings[13],
                                (TextView) bindings[14], (SeekBar) bindings[15], (LinearLayout) bindings[16],
                                (TextView) bindings[17], (SeekBar) bindings[18], (TextView) bindings[6],
                                (TextView) bindings[19], (SeekBar) bindings[20], (TextView) bindings[21],
                                (SeekBar) bindings[22]);
                        // -1L sets every bit, so all binding expressions are marked dirty before
                        // invalidateAll.
                        binding.dirtyFlags = -1L;
                        ((ColorGradientPickerLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    // A tag that is present but differs from the expected string throws
                    // IllegalArgumentException, with a message built by CommonHelpers.withReceived
                    // from the received tag.
                    throw new IllegalArgumentException(
                            CommonHelpers.withReceived(tag, "The tag for live_color_gradient_picker_view_layout is invalid. Received: "));
                }
                case LAYOUT_LIVECOLORVIEWITEM: {
                    if ("layout/live_color_view_item_0".equals(tag)) {
                        // Only one bound view is requested and index 0 is the root ColorView
                        // itself, so no view id map is passed.
                        ColorView colorView = (ColorView) ViewDataBinding.mapBindings(component, view, 1, null)[0];
                        ColorPreviewBindingImpl binding = new ColorPreviewBindingImpl(component, view, colorView);
                        binding.dirtyFlags = -1L;
                        binding.colorView.setTag(null);
                        // The binding is stored on the root view under R.id.dataBinding, whereas
                        // the first case calls setRootTag instead.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(
                            CommonHelpers.withReceived(tag, "The tag for live_color_view_item is invalid. Received: "));
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array returns null before any lookup, so views[0] is read only when at least
        // one view exists.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // For a mapped layout a missing tag on the first view still throws; otherwise this
            // overload returns null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List collectDependencies() {
        // The single dependency is the data binding library's base adapters mapper, so the
        // framework also queries that mapper.
        ArrayList list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
