package com.google.android.material.navigation;

import android.animation.ValueAnimator;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for the material library's DrawerLayoutUtils, which the library version in use does not
 * ship: one frame of a drawer's scrim animation (called as a), the scrim fading in with the
 * animation.
 */
public final class DrawerLayoutUtils {
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private DrawerLayoutUtils() {
    }

    public static void a(DrawerLayout drawerLayout, ValueAnimator animator) {
        int alpha = (int) (Math.min(1f, Math.max(0f, animator.getAnimatedFraction())) * (DEFAULT_SCRIM_COLOR >>> 24));
        drawerLayout.setScrimColor(ColorUtils.setAlphaComponent(DEFAULT_SCRIM_COLOR, alpha));
    }
}
