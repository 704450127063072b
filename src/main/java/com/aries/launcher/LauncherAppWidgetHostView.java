package com.aries.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.widget.RemoteViews;

/** The frame an app widget of another app is shown in on the workspace. */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /** The launcher's context (the view's own context may be the widget provider's). */
    public final Context mContext;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Shows the widget's error view in place of its content, as after a failed update: views whose
     * layout can't be inflated make the host fall back to the error view.
     */
    public void switchToErrorView() {
        AppWidgetProviderInfo info = getAppWidgetInfo();
        String pkg = info != null ? info.provider.getPackageName() : mContext.getPackageName();
        updateAppWidget(new RemoteViews(pkg, 0));
    }
}
