package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

    /**
     * Adds no behaviour beyond the adapter defaults; both callbacks only call through to the
     * superclass.
     */
    final class Folder$23 extends AnimatorListenerAdapter {
        public Folder$23() {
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
