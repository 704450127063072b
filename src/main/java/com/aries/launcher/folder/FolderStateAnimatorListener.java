/*
 * Keeps Folder2's current-animator reference in step with running animations, and cleans up after
 * a preview animation. Type 0 marks the folder as animating when it starts; types 0 and 1 both
 * record the animator at start and clear it at end. Any other type removes a PreviewImageView and
 * shows its FolderIcon again at the end.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

final class FolderStateAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    final ViewGroup owner;
    final Object target;

    public FolderStateAnimatorListener(int type, ViewGroup owner, Object target) {
        super();
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0:
                // Clearing the reference stops later callers from cancelling an animator that has
                // already finished.
                Folder2.setCurrentAnimator((Folder2) owner, null);
                return;
            case 1:
                Folder2.setCurrentAnimator((Folder2) owner, null);
                return;
            default:
                ((PreviewImageView) target).removeFromParent();
                ((FolderIcon) owner).setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (type) {
            case 0:
                Folder2 folder = (Folder2) owner;
                // 1 is STATE_ANIMATING, so isDropEnabled refuses drops until the open or close
                // settles.
                folder.mState = 1;
                Folder2.setCurrentAnimator(folder, (AnimatorSet) target);
                return;
            case 1:
                AnimatorSet set = (AnimatorSet) target;
                Folder2.setCurrentAnimator((Folder2) owner, set);
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
