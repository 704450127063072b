package com.aries.launcher;

import android.view.View;

final class Workspace$24 implements Workspace$ItemOperator {
    final int appWidgetId;

    public Workspace$24(int widgetId) {
        appWidgetId = widgetId;
    }

    @Override
    public final boolean evaluate(View view, ItemInfo info) {
        return info instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) info).appWidgetId == appWidgetId;
    }
}
