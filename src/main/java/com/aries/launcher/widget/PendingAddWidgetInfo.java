package com.aries.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;

import com.aries.launcher.DeviceProfile;
import com.aries.launcher.InvariantDeviceProfile;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.PendingAddItemInfo;

/**
 * An app widget picked in the widgets sheet, sized in cells from its provider's minimum size; the
 * launcher's own widget (CustomAppWidgetProviderInfo) by the cells it gives.
 */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    public final AppWidgetProviderInfo info;

    public PendingAddWidgetInfo(AppWidgetProviderInfo info, InvariantDeviceProfile idp, DeviceProfile grid) {
        this.info = info;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        componentName = info.provider;
        spanX = spanFor(info.minWidth, grid.cellWidthPx, idp.numColumns);
        spanY = spanFor(info.minHeight, grid.cellHeightPx, idp.numRows);
        minSpanX = Math.min(spanX, spanFor(info.minResizeWidth, grid.cellWidthPx, idp.numColumns));
        minSpanY = Math.min(spanY, spanFor(info.minResizeHeight, grid.cellHeightPx, idp.numRows));
        if (info instanceof CustomAppWidgetProviderInfo) {
            // The launcher's own widget gives its cells itself.
            CustomAppWidget widget = ((CustomAppWidgetProviderInfo) info).widget;
            itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET;
            spanX = widget.getSpanX();
            spanY = widget.getSpanY();
            minSpanX = widget.getMinSpanX();
            minSpanY = widget.getMinSpanY();
        }
    }

    /** The cells a size in pixels takes: at least one, at most the whole row or column. */
    private static int spanFor(int size, int cellSize, int count) {
        return Math.max(1, Math.min(count, (int) Math.ceil(size / (double) Math.max(1, cellSize))));
    }
}
