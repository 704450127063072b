/*
 * Positions the editor's panels and fades its preview button on each frame of a float
 * ValueAnimator.
 */
package app.renmeria.listeners;

import android.animation.ValueAnimator;

import com.renmeria.RenmeRiaEdit;

public final class EditorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final RenmeRiaEdit editor;

    public EditorAnimatorListener(RenmeRiaEdit renmeRiaEdit) {
        this.editor = renmeRiaEdit;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        RenmeRiaEdit renmeRiaEdit = this.editor;
        // A value of 1 leaves the title bar and main layout in place. A value of 0 lifts them by
        // pickTabHeight, e.g. to -120 for a height of 120. The pick list and edit container move
        // down instead, by the value times pickItemHeight.
        renmeRiaEdit.titleBar.setTranslationY((floatValue - 1.0f) * renmeRiaEdit.pickTabHeight);
        renmeRiaEdit.mainLayout.setTranslationY((floatValue - 1.0f) * renmeRiaEdit.pickTabHeight);
        renmeRiaEdit.pickRecycler.setTranslationY(renmeRiaEdit.pickItemHeight * floatValue);
        renmeRiaEdit.editContainer.setTranslationY(floatValue * renmeRiaEdit.pickItemHeight);
        renmeRiaEdit.previewButton.setAlpha(floatValue);
    }
}
