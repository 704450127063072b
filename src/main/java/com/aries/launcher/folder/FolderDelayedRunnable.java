/*
 * Deferred work for a Folder2, chosen by type. Type 0 resets the user-event dispatcher's elapsed
 * container time after an open. Any other type leaves spring-loaded mode after 500 ms with
 * success.
 */
package com.aries.launcher.folder;

final class FolderDelayedRunnable implements Runnable {

    public final int type;
    final Folder2 folder;

    public FolderDelayedRunnable(Folder2 folder, int type) {
        this.type = type;
        this.folder = folder;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                folder.mLauncher.getUserEventDispatcher().resetElapsedContainerMillis();
                return;
            default:
                folder.mLauncher.exitSpringLoadedDragModeDelayed(500, null, true);
                return;
        }
    }
}
