package com.aries.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.ArrayList;

/** The launcher's host of app widgets: makes their frames and tells listeners when providers change. */
public class LauncherAppWidgetHost extends AppWidgetHost {
    public static final int APPWIDGET_HOST_ID = 1024;
    private final ArrayList<ProviderChangedListener> mProviderChangeListeners = new ArrayList<>();

    public LauncherAppWidgetHost(Context context) {
        super(context, APPWIDGET_HOST_ID);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }

    @Override
    protected void onProvidersChanged() {
        for (ProviderChangedListener listener : new ArrayList<>(mProviderChangeListeners)) {
            listener.notifyWidgetProvidersChanged();
        }
    }

    public void addProviderChangeListener(ProviderChangedListener callback) {
        mProviderChangeListeners.add(callback);
    }

    public void removeProviderChangeListener(ProviderChangedListener callback) {
        mProviderChangeListeners.remove(callback);
    }

    /** Hears when the installed widget providers change (a widget's app was installed or updated). */
    public interface ProviderChangedListener {
        void notifyWidgetProvidersChanged();
    }
}
