/*
 * Finishes a Folder's entry animation. When the animator ends, it slides the folder name back to
 * translation 0 over 633 ms using the platform's fast-out-slow-in interpolator. It then plays the
 * entry animation of the folder's entry target, if there is one. When built with true, it also
 * sets the multi-page animation option on the folder's info through the launcher's model writer.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.animation.AnimationUtils;

import com.aries.launcher.FolderInfo;

    final class FolderEntryAnimationListener extends AnimatorListenerAdapter {
        final Folder folder;

        final boolean updateAnimationFlag;

        public FolderEntryAnimationListener(Folder folder, boolean z) {
            this.folder = folder;
            this.updateAnimationFlag = z;
        }

        @Override
        @SuppressLint({"InlinedApi"})
        public final void onAnimationEnd(Animator animator) {
            this.folder.mFolderName.animate().setDuration(633L).translationX(0.0f).setInterpolator(AnimationUtils.loadInterpolator(this.folder.mLauncher, android.R.interpolator.fast_out_slow_in));
            if (Folder.getEntryAnimationTarget(this.folder) != null) {
                Folder.getEntryAnimationTarget(this.folder).playEntryAnimation();
            }
            if (this.updateAnimationFlag) {
                this.folder.mInfo.setOption(FolderInfo.FLAG_MULTI_PAGE_ANIMATION, true, this.folder.mLauncher.getModelWriter());
            }
        }
    }
