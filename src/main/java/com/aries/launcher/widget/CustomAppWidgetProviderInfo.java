package com.aries.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;

import java.util.ArrayList;

import aries.horoscope.launcher.R;

/**
 * A widget the launcher itself provides (CustomAppWidget), told as a widget provider so that the
 * widgets sheet lists it beside the apps' widgets. Its provider is the app's package and the
 * widget's name (CustomAppWidget.getName), which its saved row (ITEM_TYPE_CUSTOM_APPWIDGET, no app
 * widget id) keeps.
 */
public class CustomAppWidgetProviderInfo extends AppWidgetProviderInfo {
    public final CustomAppWidget widget;

    public CustomAppWidgetProviderInfo(Context context, CustomAppWidget widget) {
        this.widget = widget;
        provider = new ComponentName(context.getPackageName(), widget.getName());
        icon = widget.getIcon();
        previewImage = widget.getPreviewImage();
        initialLayout = widget.getWidgetLayout();
        resizeMode = widget.getResizeMode();
        providerInfo = new ActivityInfo();
        providerInfo.packageName = provider.getPackageName();
        providerInfo.name = provider.getClassName();
        providerInfo.nonLocalizedLabel = widget.getLabel();
        providerInfo.applicationInfo = context.getApplicationInfo();
    }

    /**
     * The launcher's own widgets: the search widget, and the widgets given by their layouts (cells
     * across and down, the fewest it may shrink to, resize mode, layout, preview, label).
     */
    public static ArrayList<CustomAppWidgetProviderInfo> getAll(Context context) {
        ArrayList<CustomAppWidgetProviderInfo> widgets = new ArrayList<>();
        widgets.add(new CustomAppWidgetProviderInfo(context, new SearchWidget(context)));
        int none = AppWidgetProviderInfo.RESIZE_NONE;
        int[][] own = {
                {4, 2, 4, 2, none, R.layout.widget_clock5, R.drawable.widget_preview_clock5, R.string.widget_clock5},
                {4, 2, 4, 2, none, R.layout.widget_clock6, R.drawable.widget_preview_clock6, R.string.widget_clock6},
                {4, 2, 4, 2, none, R.layout.widget_clock_weather_3d, R.drawable.widget_preview_clock_weather_3d, R.string.widget_clock_weather_3d},
                {4, 2, 4, 2, none, R.layout.widget_clock_adapt, R.drawable.widget_preview_clock_adapt, R.string.widget_clock_adapt},
                {4, 1, 4, 1, none, R.layout.widget_galaxy_weather, R.drawable.widget_preview_galaxy_weather, R.string.widget_galaxy_weather},
                {1, 1, 1, 1, none, R.layout.widget_clean_circle, R.drawable.widget_preview_clean_circle, R.string.widget_clean_circle},
                {1, 1, 1, 1, none, R.layout.widget_clean_rocket, R.drawable.widget_preview_clean_rocket, R.string.widget_clean_rocket},
                {1, 1, 1, 1, none, R.layout.widget_change_wallpaper, R.drawable.widget_preview_change_wallpaper, R.string.wallpaper_change_widget},
                {2, 2, 1, 1, AppWidgetProviderInfo.RESIZE_BOTH, R.layout.widget_photo_frame, R.drawable.widget_preview_photo_frame, R.string.photo_frame_widget}};
        for (int[] w : own) {
            widgets.add(new CustomAppWidgetProviderInfo(context, new LayoutWidget(context, w[0], w[1], w[2], w[3], w[4], w[5], w[6], w[7])));
        }
        return widgets;
    }

    /** The launcher's own widget a saved row's provider names, or null. */
    public static CustomAppWidgetProviderInfo find(Context context, ComponentName provider) {
        for (CustomAppWidgetProviderInfo info : getAll(context)) {
            if (info.provider.equals(provider)) {
                return info;
            }
        }
        return null;
    }
}
