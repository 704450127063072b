/*
 * Animator listener that puts the editor's panels in a start pose when the animation begins, and
 * leaves the pick list and edit container visible when it ends.
 */
package app.renmeria.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.renmeria.RenmeRiaEdit;

public final class PanelShowListener extends AnimatorListenerAdapter {

    public final RenmeRiaEdit editor;

    public final ValueAnimator animator;

    public PanelShowListener(RenmeRiaEdit renmeRiaEdit, ValueAnimator valueAnimator) {
        this.editor = renmeRiaEdit;
        this.animator = valueAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator2) {
        RenmeRiaEdit renmeRiaEdit = this.editor;
        renmeRiaEdit.pickRecycler.setVisibility(View.VISIBLE);
        renmeRiaEdit.editContainer.setVisibility(View.VISIBLE);
        // Removing all update listeners stops a reused animator from driving these views on its
        // next run.
        this.animator.removeAllUpdateListeners();
    }

    @Override
    public final void onAnimationStart(Animator animator2) {
        RenmeRiaEdit renmeRiaEdit = this.editor;
        // The start pose equals EditorAnimatorListener's formula at value 1: title bar and main
        // layout in place, pick list and edit container pushed down by pickItemHeight.
        renmeRiaEdit.titleBar.setTranslationY(0.0f);
        renmeRiaEdit.mainLayout.setTranslationY(0.0f);
        renmeRiaEdit.editContainer.setTranslationY(renmeRiaEdit.pickItemHeight);
        renmeRiaEdit.pickRecycler.setTranslationY(renmeRiaEdit.pickItemHeight);
        renmeRiaEdit.pickRecycler.setVisibility(View.VISIBLE);
    }
}
