/*
 * Animator listener that sets the editor's panels to a starting pose when the animation begins,
 * and hides the pick list and edit container when it ends.
 */
package app.renmeria.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.renmeria.RenmeRiaEdit;

public final class PanelHideListener extends AnimatorListenerAdapter {

    public final RenmeRiaEdit editor;

    public final ValueAnimator animator;

    public PanelHideListener(RenmeRiaEdit renmeRiaEdit, ValueAnimator valueAnimator) {
        this.editor = renmeRiaEdit;
        this.animator = valueAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator2) {
        RenmeRiaEdit renmeRiaEdit = this.editor;
        renmeRiaEdit.pickRecycler.setVisibility(View.GONE);
        renmeRiaEdit.editContainer.setVisibility(View.GONE);
        // Clearing every update listener on the animator stops a later run from moving these
        // views.
        this.animator.removeAllUpdateListeners();
    }

    @Override
    public final void onAnimationStart(Animator animator2) {
        RenmeRiaEdit renmeRiaEdit = this.editor;
        // The start pose equals EditorAnimatorListener's formula at value 0: title bar and main
        // layout raised by pickTabHeight, pick list and edit container at 0.
        renmeRiaEdit.titleBar.setTranslationY(-renmeRiaEdit.pickTabHeight);
        renmeRiaEdit.mainLayout.setTranslationY(-renmeRiaEdit.pickTabHeight);
        renmeRiaEdit.editContainer.setTranslationY(0.0f);
        renmeRiaEdit.pickRecycler.setTranslationY(0.0f);
        renmeRiaEdit.pickRecycler.setVisibility(View.VISIBLE);
    }
}
