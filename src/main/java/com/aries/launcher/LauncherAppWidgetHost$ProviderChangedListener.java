package com.aries.launcher;

/** Hears when the installed widget providers change (a widget's app was installed or updated). */
public interface LauncherAppWidgetHost$ProviderChangedListener {
    void notifyWidgetProvidersChanged();
}
