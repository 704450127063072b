/*
 * Supplies the launcher with a callbacks object that does nothing. Every lifecycle, binding,
 * permission, window and interaction hook has an empty body. Every boolean query returns false, so
 * this object reports no settings, handles no search, gives no custom content to the left, does
 * not consume back presses, does not prepare the options menu and asks for no move to the default
 * screen on a home intent. Subclassing it lets a caller override only the hooks it needs.
 */
package com.aries.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

public class LauncherCallbackImpl implements LauncherCallbacks{

    @Override
    public void preOnCreate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onLauncherProviderChange() {

    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public boolean startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData) {
        // Returns false whatever the query or search data, so the search is reported as not
        // started here.
        return false;
    }

    @Override
    public boolean hasCustomContentToLeft() {
        return false;
    }

    @Override
    public void populateCustomContentContainer() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    @Override
    public boolean handleBackPressed() {
        // Always false, so the back press is reported as not consumed by this object.
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public boolean shouldMoveToDefaultScreenOnHomeIntent() {
        // Always false, so a home intent never asks for a move to the default screen here.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void finishBindingItems(boolean promiseAppsStillBinding) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void preOnResume() {
    }

    @Override
    public void onWorkspaceLockedChanged() {
    }

    @Override
    public void onInteractionBegin() {
    }

    @Override
    public void onInteractionEnd() {
    }

}
