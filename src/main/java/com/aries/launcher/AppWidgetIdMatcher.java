/*
 * Item test that matches only widget items whose appWidgetId equals the given id; the view is not
 * looked at.
 */
package com.aries.launcher;

import android.view.View;

final class AppWidgetIdMatcher implements Workspace$ItemOperator {
    final int appWidgetId;

    public AppWidgetIdMatcher(int widgetId) {
        appWidgetId = widgetId;
    }

    @Override
    public final boolean evaluate(View view, ItemInfo info) {
        return info instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) info).appWidgetId == appWidgetId;
    }
}
