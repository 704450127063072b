package com.aries.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;

import java.util.ArrayList;

/**
 * A widget the launcher itself provides (CustomAppWidget), told as a widget provider so that the
 * widgets sheet lists it beside the apps' widgets. Its provider is the app's package and the
 * widget's class name, which its saved row (ITEM_TYPE_CUSTOM_APPWIDGET, no app widget id) keeps.
 */
public class CustomAppWidgetProviderInfo extends AppWidgetProviderInfo {
    public final CustomAppWidget widget;

    public CustomAppWidgetProviderInfo(Context context, CustomAppWidget widget) {
        this.widget = widget;
        provider = new ComponentName(context.getPackageName(), widget.getClass().getName());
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

    /** The launcher's own widgets. */
    public static ArrayList<CustomAppWidgetProviderInfo> getAll(Context context) {
        ArrayList<CustomAppWidgetProviderInfo> widgets = new ArrayList<>();
        widgets.add(new CustomAppWidgetProviderInfo(context, new SearchWidget(context)));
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
