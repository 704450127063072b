package com.aries.launcher.views;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.aries.launcher.wallpaperchange.WallpaperChangeWidget;

/**
 * Routes animator frames by kind: 0 to RulerView, 1 to WallpaperChangeWidget's icon rotation, and
 * any other value to a drawer scrim fade. The target must be of the matching view type, or the cast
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
                // The drawer's scrim fades out as the animation runs.
                ((DrawerLayout) this.target).setScrimColor(ColorUtils.setAlphaComponent(0x99000000, Math.round(0x99 * (1f - valueAnimator.getAnimatedFraction()))));
                return;
        }
    }

    public AnimatorUpdateDispatcher(int kind, View view) {
        this.kind = kind;
        this.target = view;
    }

    public final int kind;
}
