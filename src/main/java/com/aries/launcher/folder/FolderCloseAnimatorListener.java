/*
 * Listener for close-type animations, selected by type: type 0 closes a Folder2, type 1 resets a
 * FolderAnimationManager's animated view, and any other type is a PreviewBackground animation.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

final class FolderCloseAnimatorListener extends AnimatorListenerAdapter {

    public final int type;
    final Object target;

    public FolderCloseAnimatorListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (type) {
            case 0:
                Folder2 folder = (Folder2) target;
                folder.setAlpha(0.0f);
                folder.setVisibility(View.GONE);
                Folder2.getFolderBg(folder).setAlpha(0.0f);
                return;
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0:
                // A normal end of the close animation runs finishClose.
                Folder2.finishClose((Folder2) target);
                return;
            case 1:
                super.onAnimationEnd(animation);
                // Clears the translation and scale the animation left on the animated view, so it
                // can be reused as-is.
                FolderAnimationManager manager = (FolderAnimationManager) target;
                FolderAnimationManager.getAnimatedView(manager).setTranslationX(0.0f);
                FolderAnimationManager.getAnimatedView(manager).setTranslationY(0.0f);
                FolderAnimationManager.getAnimatedView(manager).setTranslationZ(0.0f);
                FolderAnimationManager.getAnimatedView(manager).setScaleX(1.0f);
                FolderAnimationManager.getAnimatedView(manager).setScaleY(1.0f);
                return;
            default:
                // Any other type hands the finished animation back to the PreviewBackground.
                PreviewBackground.onAnimationFinished((PreviewBackground) target);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (type) {
            case 0:
                Folder2 folder = (Folder2) target;
                // Accessibility services hear a "folder closed" announcement as soon as the close
                // begins.
                Utilities.sendCustomAccessibilityEvent(folder, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, folder.getContext().getString(R.string.folder_closed));
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
