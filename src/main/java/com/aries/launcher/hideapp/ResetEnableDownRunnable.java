/*
 * Re-arms the press animation of SimpleHideAppsView. onTouch posts it 100 ms after a release or
 * cancel.
 */
package com.aries.launcher.hideapp;

final class ResetEnableDownRunnable implements Runnable {
    final SimpleHideAppsView parent;

    public ResetEnableDownRunnable(SimpleHideAppsView simpleHideAppsView) {
        this.parent = simpleHideAppsView;
    }

    @Override
    public final void run() {
        SimpleHideAppsView.resetEnableDown(this.parent);
    }
}
