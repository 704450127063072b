package com.aries.launcher.views;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.aries.launcher.wallpaperchange.WallpaperChangeWidget;
import com.google.android.material.navigation.DrawerLayoutUtils;

/**
 * Routes animator frames by kind: 0 to RulerView, 1 to WallpaperChangeWidget's icon rotation, and
 * any other value to DrawerLayoutUtils. The target must be of the matching view type, or the cast
 * throws ClassCastException.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final View target;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                RulerView.applyPositionAnimation((RulerView) this.target, valueAnimator);
                return;
            case 1:
                WallpaperChangeWidget.updateIconRotation((WallpaperChangeWidget) this.target, valueAnimator);
                return;
            default:
                DrawerLayoutUtils.a((DrawerLayout) this.target, valueAnimator);
                return;
        }
    }

    public AnimatorUpdateDispatcher(int i, View view) {
        this.kind = i;
        this.target = view;
    }

    public final int kind;
}
