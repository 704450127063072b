/*
 * An animator listener for two cases chosen by the constructor. The view-pair constructor (case 1)
 * cross-fades: the shown view becomes visible at zero alpha when the animation starts, and at its
 * end the other view is hidden and the shown one set fully opaque. The workspace constructor (case
 * 0) does nothing at the start, and at the end runs the workspace's empty-screen removal, then the
 * given callback.
 */
package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final int caseId;
    final Object onComplete;
    final View owner;

    public FadeAnimatorListener(View shownView, View hiddenView) {
        super();
        caseId = 1;
        onComplete = shownView;
        owner = hiddenView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (caseId) {
            case 0:
                {
                    Runnable mRemoveEmptyScreenRunnable = ((Workspace) owner).mRemoveEmptyScreenRunnable;
                    // Either runnable may be null and is then skipped; the removal always runs
                    // before the callback.
                    if (mRemoveEmptyScreenRunnable != null) {
                        mRemoveEmptyScreenRunnable.run();
                    }
                    Runnable runnable = (Runnable) onComplete;
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
            default:
                owner.setVisibility(View.INVISIBLE);
                ((View) onComplete).setAlpha(1.0F);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (caseId) {
            case 1:
                {
                    View view = (View) onComplete;
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(0.0F);
                    return;
                }
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    public FadeAnimatorListener(Workspace workspace, Runnable runnable) {
        super();
        caseId = 0;
        owner = workspace;
        onComplete = runnable;
    }
}
