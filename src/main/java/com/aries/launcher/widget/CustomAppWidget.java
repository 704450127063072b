package com.aries.launcher.widget;

/**
 * A widget the launcher itself provides (not an app widget of another app): its size in cells,
 * how it may be resized, its layout, its icon, preview and label in the widget list.
 */
public interface CustomAppWidget {
    int getSpanX();

    int getSpanY();

    int getMinSpanX();

    int getMinSpanY();

    int getResizeMode();

    int getWidgetLayout();

    int getIcon();

    int getPreviewImage();

    String getLabel();
}
