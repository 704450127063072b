/*
 * Lets SimpleHideAppsView.initApps post a call to its parent's invalidatePageData on the view's
 * message queue.
 */
package com.aries.launcher.hideapp;

final class InvalidatePageRunnable implements Runnable {
    final SimpleHideAppsView parent;

    @Override
    public final void run() {
        int i = SimpleHideAppsView.INITIAL_PAGE;
        this.parent.invalidatePageData();
    }

    public InvalidatePageRunnable(SimpleHideAppsView simpleHideAppsView) {
        this.parent = simpleHideAppsView;
    }
}
