/*
 * Reacts to a Folder animation in one of two modes. Mode 0 handles the close animation: at start
 * it sends a window-state-changed accessibility event with the folder-closed string, and at end it
 * hands off to Folder.onCloseAnimationEnd. Any other mode wraps the animation in a hardware layer,
 * turned on at start and off at end, and at end it also shows the folder icon again and removes
 * the preview view from its parent.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

    final class FolderCloseOrRevealListener extends AnimatorListenerAdapter {
        public final int mode;

        final Folder folder;

        public FolderCloseOrRevealListener(Folder folder, int i) {
            this.mode = i;
            this.folder = folder;
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            switch (this.mode) {
                case 0:
                    Folder.onCloseAnimationEnd(this.folder);
                    return;
                default:
                    this.folder.setLayerType(View.LAYER_TYPE_NONE, null);
                    this.folder.mFolderIcon.setVisibility(View.VISIBLE);
                    Folder.getPreviewView(this.folder).removeFromParent();
                    return;
            }
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            switch (this.mode) {
                case 0:
                    Folder folder = this.folder;
                    // Accessibility services announce that the folder closed.
                    Utilities.sendCustomAccessibilityEvent(folder, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, folder.getContext().getString(R.string.folder_closed));
                    return;
                default:
                    this.folder.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    return;
            }
        }
    }
