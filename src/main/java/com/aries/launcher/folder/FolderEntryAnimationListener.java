package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.animation.AnimationUtils;

    final class FolderEntryAnimationListener extends AnimatorListenerAdapter {
        final Folder this$0;

        final boolean val$updateAnimationFlag;

        public FolderEntryAnimationListener(Folder folder, boolean z) {
            this.this$0 = folder;
            this.val$updateAnimationFlag = z;
        }

        @Override
        @SuppressLint({"InlinedApi"})
        public final void onAnimationEnd(Animator animator) {
            // Slides the folder name back to its resting position over 633 ms, after the animation
            // this listener is attached to has ended.
            this.this$0.mFolderName.animate().setDuration(633L).translationX(0.0f).setInterpolator(AnimationUtils.loadInterpolator(this.this$0.mLauncher, android.R.interpolator.fast_out_slow_in));
            if (Folder.getEntryAnimationTarget(this.this$0) != null) {
                Folder.getEntryAnimationTarget(this.this$0).playEntryAnimation();
            }
            // The option is written through the model writer only when the creator asked for it,
            // so a replayed animation does not write it again.
            if (this.val$updateAnimationFlag) {
                this.this$0.mInfo.setOption(4, true, this.this$0.mLauncher.getModelWriter());
            }
        }
    }
