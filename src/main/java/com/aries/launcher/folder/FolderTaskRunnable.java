/*
 * Runnable chosen by type. Type 0 fills a Folder2's remaining pages; any other type runs a
 * PreviewBackground's pending update.
 */
package com.aries.launcher.folder;

final class FolderTaskRunnable implements Runnable {

    public final int type;
    final Object target;

    public FolderTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Folder2.initRemainingPages((Folder2) target);
                return;
            default:
                PreviewBackground.runPendingUpdate((PreviewBackground) target);
                return;
        }
    }
}
