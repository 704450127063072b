/*
 * Runs one of two deferred actions picked by the mode given at construction. Mode 0 clears the
 * hint on a Folder's name field and then calls Folder.onNameHintCleared. Any other mode plays a
 * pop-in animation on the linear layout of an AppsSelectActivity. The owner's runtime type must
 * match the mode, because each branch casts it.
 */
package com.aries.launcher.folder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

    final class ClearNameHintOrRevealRunnable implements Runnable {
        /**
         * Selects the branch in run; only 0 is singled out, so 1 and every other value take the
         * animation branch.
         */
        public final int mode;
        final Object owner;

        public ClearNameHintOrRevealRunnable(Object obj, int i) {
            this.mode = i;
            this.owner = obj;
        }

        @Override
        public final void run() {
            Object obj = this.owner;
            switch (this.mode) {
                case 0:
                    Folder folder = (Folder) obj;
                    // The hint is emptied before the folder is notified, so onNameHintCleared runs
                    // with the hint already cleared.
                    folder.mFolderName.setHint("");
                    Folder.onNameHintCleared(folder);
                    return;
                default:
                    // Scales from 40% to full size on both axes while fading in from transparent,
                    // over 300 ms with an ease that speeds up quickly and settles slowly.
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1.0f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1.0f);
                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                            AppsSelectActivity.getLinearLayout((AppsSelectActivity) obj), scaleX, scaleY, alpha);
                    animator.setDuration(300L);
                    animator.setInterpolator(new FastOutSlowInInterpolator());
                    animator.start();
                    return;
            }
        }
    }
