package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A widget the launcher draws itself, set inside the frame of its widget on the workspace (a
 * LauncherAppWidgetHostView in a CellLayout): it is told its widget id, and it names itself.
 */
public abstract class LauncherLOWidgetHostView extends FrameLayout {
    /** The id of the widget this view shows; -1 until setAppWidget. */
    protected int mAppWidgetId = -1;

    public LauncherLOWidgetHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds the view to its widget id; subclasses build their content for it. */
    public void setAppWidget(int appWidgetId) {
        mAppWidgetId = appWidgetId;
    }

    /** The widget's name, as the widget list shows it. */
    public abstract String getTitle();
}
