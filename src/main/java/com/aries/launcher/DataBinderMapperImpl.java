/*
 * Turns data-binding layout resource ids into generated binding objects for this module's nine
 * layouts. A static table maps each layout id to an index from 1 to 9. getDataBinder switches on
 * that index and checks the root view's tag before building the matching BindingImpl. Layouts
 * missing from the table give null. collectDependencies lists the library modules' mappers, so
 * layouts from those modules can be resolved there.
 */
package com.aries.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.graphics.CommonHelpers;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aries.launcher.databinding.ActivityIconshapeLayoutBindingImpl;
import com.aries.launcher.databinding.ActivityPrimeBindingImpl;
import com.aries.launcher.databinding.ActivityPrimeItemBindingImpl;
import com.aries.launcher.databinding.ActivityPrimeProBindingImpl;
import com.aries.launcher.databinding.ActivityPrimeProItemBindingImpl;
import com.aries.launcher.databinding.HoroscopeKnowledgeLayoutBindingImpl;
import com.aries.launcher.databinding.IconThemeApplyTipsBindingImpl;
import com.aries.launcher.databinding.ThemeChooseItemLayoutBindingImpl;
import com.aries.launcher.databinding.ThemeChooseLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to the case number used in getDataBinder. It is sized for the
     * nine entries.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.activity_iconshape_layout,
                1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.activity_prime, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.activity_prime_item, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.activity_prime_pro, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.activity_prime_pro_item, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.horoscope_knowledge_layout,
                6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.icon_theme_apply_tips, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.theme_choose_item_layout,
                8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(aries.horoscope.launcher.R.layout.theme_choose_layout, 9);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent,
                                         View view, int i) {
        // SparseIntArray.get returns 0 for a missing key, and every stored index is at least 1. So
        // 0 means the layout belongs to another module, and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Data binding identifies a root view by its tag. An untagged view of a known layout
            // cannot be matched, so the method fails here rather than returning null.
            if (tag == null) {
                throw new RuntimeException(
                        "view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The expected tag has the form "layout/<name>_0". Any other tag on a view of
                    // that layout throws the IllegalArgumentException below.
                    if ("layout/activity_iconshape_layout_0".equals(tag)) {
                        return new ActivityIconshapeLayoutBindingImpl(dataBindingComponent, view);
                    }
                    // The exception message comes from CommonHelpers.withReceived, given the
                    // received tag and the message prefix.
                    throw new IllegalArgumentException(
                            CommonHelpers.withReceived(tag, "The tag for activity_iconshape_layout is invalid. Received: "));
                }
                case 2: {
                    if ("layout/activity_prime_0".equals(tag)) {
                        return new ActivityPrimeBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for activity_prime is invalid. Received: "));
                }
                case 3: {
                    if ("layout/activity_prime_item_0".equals(tag)) {
                        return new ActivityPrimeItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for activity_prime_item is invalid. Received: "));
                }
                case 4: {
                    if ("layout/activity_prime_pro_0".equals(tag)) {
                        return new ActivityPrimeProBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for activity_prime_pro is invalid. Received: "));
                }
                case 5: {
                    if ("layout/activity_prime_pro_item_0".equals(tag)) {
                        return new ActivityPrimeProItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for activity_prime_pro_item is invalid. Received: "));
                }
                case 6: {
                    if ("layout/horoscope_knowledge_layout_0".equals(tag)) {
                        return new HoroscopeKnowledgeLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for horoscope_knowledge_layout is invalid. Received: "));
                }
                case 7: {
                    if ("layout/icon_theme_apply_tips_0".equals(tag)) {
                        return new IconThemeApplyTipsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for icon_theme_apply_tips is invalid. Received: "));
                }
                case 8: {
                    if ("layout/theme_choose_item_layout_0".equals(tag)) {
                        return new ThemeChooseItemLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for theme_choose_item_layout is invalid. Received: "));
                }
                case 9: {
                    if ("layout/theme_choose_layout_0".equals(tag)) {
                        return new ThemeChooseLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonHelpers.withReceived(tag,
                            "The tag for theme_choose_layout is invalid. Received: "));
                }
            }
        }
        // Returning null tells the caller this mapper has no binding for the layout.
        return null;
    }

    /**
     * Handles layouts with several root views. An empty array gives null. For a known layout, the
     * first view must carry a tag. No binding is ever built here, so the result is always null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent,
                                         View[] views, int i) {
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.da.config.DataBinderMapperImpl());
        result.add(new com.extra.iconshape.DataBinderMapperImpl());
        result.add(new com.lib.jalraro.DataBinderMapperImpl());
        result.add(new com.midelor.photoframe.DataBinderMapperImpl());
        result.add(new com.welrovan.select.list.DataBinderMapperImpl());
        return result;
    }
}
