package com.aries.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

/** An app widget placed on the workspace. */
public class LauncherAppWidgetInfo extends ItemInfo {
    public static final int NO_ID = -1;

    public int appWidgetId = NO_ID;
    public ComponentName providerName;
    /** How far the widget's app is installed, in percent, while it is being restored. */
    public int installProgress = -1;
    public int restoreStatus;
    public AppWidgetHostView hostView;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
        spanX = -1;
        spanY = -1;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
        values.put(LauncherSettings.Favorites.APPWIDGET_PROVIDER, providerName == null ? null : providerName.flattenToString());
    }
}
