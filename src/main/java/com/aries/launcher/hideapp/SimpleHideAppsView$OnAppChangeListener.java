package com.aries.launcher.hideapp;

/**
 * Told how many apps the hidden-apps grid shows after each change.
 */
public interface SimpleHideAppsView$OnAppChangeListener {
    void onAppChange(int count);
}
