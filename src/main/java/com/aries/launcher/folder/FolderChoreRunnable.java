package com.aries.launcher.folder;

    final class FolderChoreRunnable implements Runnable {
        public final int mode;
        final Folder folder;

        public FolderChoreRunnable(Folder folder, int i) {
            this.mode = i;
            this.folder = folder;
        }

        @Override
        public final void run() {
            switch (this.mode) {
                case 0:
                    Folder folder = this.folder;
                    // The item count is read when the runnable runs, not when it was posted; only
                    // a folder holding one item or none is replaced.
                    if (folder.mContent.getItemCount() <= 1) {
                        folder.replaceFolderWithFinalItem();
                        return;
                    }
                    return;
                case 1:
                    // Leaves spring-loaded drag mode after a 500 ms delay.
                    this.folder.mLauncher.exitSpringLoadedDragModeDelayed(500, null, true);
                    return;
                default:
                    // Restarts the dispatcher's elapsed-time count for the container.
                    this.folder.mLauncher.getUserEventDispatcher().resetElapsedContainerMillis();
                    return;
            }
        }
    }
