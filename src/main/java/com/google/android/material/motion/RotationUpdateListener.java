package com.google.android.material.motion;

import android.animation.ValueAnimator;

import com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment;

/**
 * An animator's value applied to a view of its owner; kind picks the owner. 1: the one-tap
 * wallpaper change's "next" image, turned by the animated angle while a wallpaper loads.
 */
public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object owner;
    private final int kind;

    public RotationUpdateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ((WallpaperChangeFragment) owner).mNextImage.setRotation((Float) animation.getAnimatedValue());
    }
}
