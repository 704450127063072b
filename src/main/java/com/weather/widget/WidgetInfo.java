package com.weather.widget;

/**
 * Stored record of one photo frame widget: its id, frame name, photo paths (the first is the one
 * shown) and the picked photo's source uri.
 */
public final class WidgetInfo {
    public final int kind;
    public int widgetId;
    public String name;
    public Object paths;
    public String filePath;
    public Object uri;

    public WidgetInfo(int kind) {
        this.kind = kind;
    }
}
