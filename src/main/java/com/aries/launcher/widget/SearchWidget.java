/*
 * Describes a search widget to the launcher through fixed values: it starts at 4 by 1 cells, uses
 * the same values as its minimum, and names its layout, icon and preview by resource id.
 */
package com.aries.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import aries.horoscope.launcher.R;

public class SearchWidget implements CustomAppWidget {

    /**
     * Used only by getLabel to read the localized title.
     */
    Context mContext;

    public SearchWidget(Context context) {
        mContext = context;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getResizeMode() {
        // Both directions are allowed, but the minimum spans keep the widget at least 4 cells wide
        // and 1 tall.
        return AppWidgetProviderInfo.RESIZE_BOTH;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.app_custom_search_widget;
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.search_preview_icon;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.search_widget_title);
    }
}
