/*
 * Snaps the workspace to the given page, then posts the bounce runnable to run 500 ms later on the
 * workspace's queue, so the bounce follows the snap. Nothing happens if the workspace is null.
 */
package com.aries.launcher;

final class SnapAndBounceRunnable implements Runnable {
    final Launcher launcher;
    final int newScreenIndex;
    final Runnable startBounceAnimRunnable;

    public SnapAndBounceRunnable(Launcher launcher, int i, Runnable runnable) {
        this.launcher = launcher;
        this.newScreenIndex = i;
        this.startBounceAnimRunnable = runnable;
    }

    @Override
    public final void run() {
        Launcher launcher = this.launcher;
        PagedView mWorkspace = launcher.mWorkspace;
        if (mWorkspace != null) {
            mWorkspace.snapToPage(this.newScreenIndex);
            launcher.mWorkspace.postDelayed(this.startBounceAnimRunnable, 500L);
        }
    }
}
