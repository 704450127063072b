package com.aries.launcher.folder;

import android.view.View;

/**
 * A folder's open or close animation: the view it moves and scales, which FolderCloseAnimatorListener
 * (kind 1) puts back at rest when the animation ends.
 */
final class FolderAnimationManager {
    private final View mAnimatedView;

    FolderAnimationManager(View animatedView) {
        mAnimatedView = animatedView;
    }

    static View getAnimatedView(FolderAnimationManager manager) {
        return manager.mAnimatedView;
    }
}
