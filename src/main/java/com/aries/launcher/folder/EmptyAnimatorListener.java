/*
 * Animator listener whose start and end callbacks only pass through to the adapter's empty
 * defaults, so attaching it changes nothing about the animation.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

    final class EmptyAnimatorListener extends AnimatorListenerAdapter {
        public EmptyAnimatorListener() {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
        }
    }
