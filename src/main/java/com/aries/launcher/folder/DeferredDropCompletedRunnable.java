/*
 * Holds a Folder's or Folder2's postponed drop result and, when run, hands the drop arguments
 * captured at drop time to that owner's onDropCompleted, then clears the owner's mDeferredAction.
 * For a Folder, a failed drop puts the dragged item back at its old rank, and a folder left with
 * one item or none is replaced by that item.
 */
package com.aries.launcher.folder;

import android.view.View;
import android.widget.LinearLayout;

import com.aries.launcher.DropTarget.DragObject;

    final class DeferredDropCompletedRunnable implements Runnable {
        public final int mode;
        /**
         * The owner, whose runtime type must match mode, or the cast in run throws
         * ClassCastException.
         */
        final LinearLayout this$0;
        final View val$target;
        final DragObject val$d;
        final boolean val$isFlingToDelete;
        final boolean val$success;

        /**
         * Arguments in order: owner, target, drag, isFlingToDelete (z), success (z2), mode (i).
         */
        public DeferredDropCompletedRunnable(LinearLayout linearLayout, View view, DragObject dragObject, boolean z, boolean z2, int i) {
            this.mode = i;
            this.this$0 = linearLayout;
            this.val$target = view;
            this.val$d = dragObject;
            this.val$isFlingToDelete = z;
            this.val$success = z2;
        }

        @Override
        public final void run() {
            // Runs a drop completion that was postponed; mode 0 targets Folder, any other mode
            // Folder2.
            switch (this.mode) {
                case 0:
                    Folder folder = (Folder) this.this$0;
                    folder.onDropCompleted(this.val$target, this.val$d, this.val$isFlingToDelete, this.val$success);
                    // The pending action is cleared once it has run, so later code sees no
                    // deferred drop.
                    folder.mDeferredAction = null;
                    return;
                default:
                    Folder2 folder2 = (Folder2) this.this$0;
                    folder2.onDropCompleted(this.val$target, this.val$d, this.val$isFlingToDelete, this.val$success);
                    folder2.mDeferredAction = null;
                    return;
            }
        }
    }
