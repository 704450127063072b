/*
 * Declares the hooks a launcher hands its lifecycle, window, menu, search, permission, memory,
 * dump and item-binding events to, letting an implementation add behaviour at each point. It has
 * no default methods, so every implementer must define all thirty-one, even as empty bodies.
 */
package com.aries.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Hooks a Launcher hands its lifecycle, menu, search and binding events to
 * (LauncherCallbackImpl, LauncherCallbacksImp, AppUtils).
 */
public interface LauncherCallbacks {
    void preOnCreate();
    void onCreate(Bundle savedInstanceState);
    void onLauncherProviderChange();
    boolean hasSettings();
    boolean startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData);
    boolean hasCustomContentToLeft();
    void populateCustomContentContainer();
    /**
     * Mirrors the Activity callback's parameters: the request code, the permissions asked for, and
     * one grant result per permission.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    boolean handleBackPressed();
    void onTrimMemory(int level);
    void bindAllApplications(ArrayList<AppInfo> apps);
    boolean onPrepareOptionsMenu(Menu menu);
    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onSaveInstanceState(Bundle outState);
    void onPostCreate(Bundle savedInstanceState);
    /**
     * Mirrors the parameter list of Activity's dump.
     */
    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
    boolean shouldMoveToDefaultScreenOnHomeIntent();
    void onNewIntent(Intent intent);
    void onWindowFocusChanged(boolean hasFocus);
    void onDestroy();
    void finishBindingItems(boolean promiseAppsStillBinding);
    void onAttachedToWindow();
    void onDetachedFromWindow();
    void preOnResume();
    void onWorkspaceLockedChanged();
    void onInteractionBegin();
    void onInteractionEnd();
}
