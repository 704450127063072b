/*
 * Listener for open-type animations. Type 0 drives a Folder2 opening: it hides the workspace when
 * the animation starts, marks the folder open at the end, then runs the completion runnable and
 * posts the build of the remaining pages. Type 1 runs a completion runnable for a
 * PreviewItemDrawingParams animation and then clears that params' anim reference.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

final class FolderOpenAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    final Object owner;
    final Runnable onCompleteRunnable;

    public FolderOpenAnimatorListener(Folder2 folder, Runnable runnable) {
        super();
        type = 0;
        owner = folder;
        onCompleteRunnable = runnable;
    }

    /**
     * Type 1: the owner is a PreviewItemDrawingParams, and the runnable may be null.
     */
    public FolderOpenAnimatorListener(Runnable runnable, PreviewItemDrawingParams params) {
        super();
        type = 1;
        onCompleteRunnable = runnable;
        this.owner = params;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (type) {
            case 0:
                final Folder2 folder = (Folder2) owner;
                folder.setAlpha(1f);
                folder.setScaleX(1f);
                folder.setScaleY(1f);
                Folder2.getFolderBg(folder).setAlpha(1f);
                folder.setWorkspaceVisible(false);
                return;
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0:
                Folder2 folder = (Folder2) owner;
                // 2 is STATE_OPEN. Reaching it here ends the animating state that
                // FolderStateAnimatorListener set at start.
                folder.mState = 2;
                onCompleteRunnable.run();
                // Any earlier posting is removed first, so the remaining pages are built only once
                // per open.
                Folder2.getMainHandler(folder).removeCallbacks(Folder2.getInitAllPageRunnable(folder));
                Folder2.getMainHandler(folder).post(Folder2.getInitAllPageRunnable(folder));
                return;
            default:
                Runnable runnable = onCompleteRunnable;
                if (runnable != null) {
                    runnable.run();
                }
                ((PreviewItemDrawingParams) owner).anim = null;
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (type) {
            case 0:
                final Folder2 folder = (Folder2) owner;
                // The workspace is hidden when the open starts and shown again by close.
                folder.setWorkspaceVisible(false);
                Context context = folder.getContext();
                Utilities.sendCustomAccessibilityEvent(folder, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                        context.getString(R.string.folder_opened, 4, 4));
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
