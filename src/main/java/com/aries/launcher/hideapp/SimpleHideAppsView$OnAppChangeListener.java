package com.aries.launcher.hideapp;

/**
 * Carries no methods; callers cast it to HideAppsShowActivity to call onAppChange.
 */
public interface SimpleHideAppsView$OnAppChangeListener {
}
