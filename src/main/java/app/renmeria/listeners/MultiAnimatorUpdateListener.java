/*
 * Animator update listener serving two targets, picked by type. Type 0 moves the editor's panels
 * and fades its preview button with the same formula as EditorAnimatorListener. Any other type
 * recomputes a DownloadProgressButton's progress from its targetProgress, its current progress and
 * the frame's value, then redraws it.
 */
package app.renmeria.listeners;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

import com.renmeria.RenmeRiaEdit;
import com.welrovan.theme.store.livewallpaper.videowallpaper.DownloadProgressButton;

public final class MultiAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;

    /**
     * KeyEvent.Callback is a common supertype of Activity and View, so one field can hold either
     * the editor or the button; the type decides which cast is made.
     */
    public final KeyEvent.Callback target;

    public MultiAnimatorUpdateListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                RenmeRiaEdit renmeRiaEdit = (RenmeRiaEdit) this.target;
                renmeRiaEdit.titleBar.setTranslationY((floatValue - 1.0f) * renmeRiaEdit.pickTabHeight);
                renmeRiaEdit.mainLayout.setTranslationY((floatValue - 1.0f) * renmeRiaEdit.pickTabHeight);
                renmeRiaEdit.pickRecycler.setTranslationY(renmeRiaEdit.pickItemHeight * floatValue);
                renmeRiaEdit.editContainer.setTranslationY(floatValue * renmeRiaEdit.pickItemHeight);
                renmeRiaEdit.previewButton.setAlpha(floatValue);
                return;
            default:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                DownloadProgressButton downloadProgressButton = (DownloadProgressButton) this.target;
                float f = downloadProgressButton.targetProgress;
                float current = downloadProgressButton.progress;
                // Progress is read and written back on every frame, so each frame's blend starts
                // from the value the previous frame left.
                downloadProgressButton.progress = android.support.v4.media.SharedHelpers.blend(f, current, floatValue2, current);
                downloadProgressButton.invalidate();
                return;
        }
    }
}
