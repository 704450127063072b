package com.aries.launcher.util;

import android.appwidget.AppWidgetProviderInfo;

import com.aries.launcher.ItemInfo;

/**
 * What the launcher waits on an activity result for: the place of the item being added, the
 * request's code, and for a widget its allocated id and provider.
 */
public class PendingRequestArgs extends ItemInfo {
    private final int mRequestCode;
    private final int mAppWidgetId;
    private final AppWidgetProviderInfo mProvider;

    private PendingRequestArgs(ItemInfo info, int requestCode, int appWidgetId, AppWidgetProviderInfo provider) {
        copyFrom(info);
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        mRequestCode = requestCode;
        mAppWidgetId = appWidgetId;
        mProvider = provider;
    }

    /** The widget with the id, placed as info, waits for the bind permission or its configure screen. */
    public static PendingRequestArgs forWidgetInfo(int requestCode, int appWidgetId, AppWidgetProviderInfo provider, ItemInfo info) {
        return new PendingRequestArgs(info, requestCode, appWidgetId, provider);
    }

    /** The item placed as info waits for the result of the request (a create-shortcut screen). */
    public static PendingRequestArgs forRequest(int requestCode, ItemInfo info) {
        return new PendingRequestArgs(info, requestCode, -1, null);
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getWidgetId() {
        return mAppWidgetId;
    }

    public AppWidgetProviderInfo getWidgetProvider() {
        return mProvider;
    }
}
