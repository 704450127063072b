/*
 * Tracks a Folder's animation lifecycle in two modes. In mode 0 it wraps an AnimatorSet: at start
 * it sets the folder's state to 1 and registers the set as the folder's current animator, and at
 * end it clears that animator. In any other mode it wraps a Runnable: at start it hides the folder
 * icon and announces the folder content to accessibility services, and at end it sets state 2,
 * runs the runnable and focuses the first cell of the next page.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.aries.launcher.CellLayout;
import com.aries.launcher.Utilities;

    final class FolderAnimationStateListener extends AnimatorListenerAdapter {
        /**
         * Picks the AnimatorSet branch (0) or the Runnable branch (any other value); the object
         * given to the constructor must have the matching type, or the cast throws.
         */
        public final int mode;
        final Folder folder;
        // An AnimatorSet in mode 0, a Runnable otherwise
        final Object animatorOrAction;

        public FolderAnimationStateListener(Folder folder, Object obj, int i) {
            this.mode = i;
            this.folder = folder;
            this.animatorOrAction = obj;
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            switch (this.mode) {
                case 0:
                    Folder.setCurrentAnimator(this.folder, null);
                    return;
                default:
                    // State 2 is set before the runnable runs, so the runnable already sees the
                    // new state.
                    this.folder.mState = 2;
                    ((Runnable) this.animatorOrAction).run();
                    FolderPagedView folderPagedView = this.folder.mContent;
                    // Uses the page the pager is heading to, not the current one, and takes its
                    // child at cell (0, 0); if that cell is empty the result is null and focus is
                    // left where it is.
                    View childAt = ((CellLayout) folderPagedView.getChildAt(folderPagedView.getNextPage())).getChildAt(0, 0);
                    if (childAt != null) {
                        childAt.requestFocus();
                        return;
                    }
                    return;
            }
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            switch (this.mode) {
                case 0:
                    this.folder.mState = 1;
                    Folder.setCurrentAnimator(this.folder, (AnimatorSet) this.animatorOrAction);
                    return;
                default:
                    Folder folder = this.folder;
                    // With any of the four style flags set, the icon is always hidden; otherwise
                    // it is hidden, with its background turned off too, only when the icon has
                    // round corners.
                    if (folder.IS_IOS_STYLE || folder.IS_MIUI_STYLE || folder.IS_SAMSUNG_STYLE || Folder.IS_ONE_UI3_STYLE) {
                        this.folder.mFolderIcon.setVisibility(View.INVISIBLE);
                    } else {
                        FolderIcon folderIcon = folder.mFolderIcon;
                        if (folderIcon.mRoundCorner) {
                            folderIcon.setVisibility(View.INVISIBLE);
                            this.folder.mFolderIcon.setBackgroundVisible(false);
                        }
                    }
                    Folder folder2 = this.folder;
                    // Sends TYPE_WINDOW_STATE_CHANGED carrying the content's description, so
                    // screen readers announce the open folder.
                    Utilities.sendCustomAccessibilityEvent(folder2, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, folder2.mContent.getAccessibilityDescription());
                    return;
            }
        }
    }
