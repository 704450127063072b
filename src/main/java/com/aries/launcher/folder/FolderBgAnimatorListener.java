/*
 * Runs work when a fade animation ends, choosing it by type. Type 0 gives the Folder2 current page
 * a transparent background after the long-click background has faded out. Any other type clears a
 * PreviewItemManager's preview item list.
 */
package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.ColorDrawable;

final class FolderBgAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    final Object target;

    public FolderBgAnimatorListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0:
                // A fresh transparent ColorDrawable replaces the faded background, so the next
                // long click starts from a clean page.
                Folder2.getCurrentPage((Folder2) target).setBackground(new ColorDrawable(0));
                return;
            default:
                PreviewItemManager.getPreviewItems((PreviewItemManager) target).clear();
                return;
        }
    }
}
