package com.aries.launcher.widget;

/**
 * A widget the launcher itself provides (not an app widget of another app): its size in cells,
 * how it may be resized, its layout, its icon, preview and label in the widget list.
 */
public interface CustomAppWidget {
    /** The class name its provider (and so its saved row) gives: by default the widget's class. */
    default String getName() {
        return getClass().getName();
    }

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
