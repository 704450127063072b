package com.aries.launcher.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the added views on hardware layers while the animation it listens to runs, then gives each
 * view back the layer type it had.
 */
public class AnimationLayerSet extends AnimatorListenerAdapter {
    private final HashMap<View, Integer> mViewsToLayerTypeMap = new HashMap<>();

    public void addView(View v) {
        mViewsToLayerTypeMap.put(v, v.getLayerType());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (View v : mViewsToLayerTypeMap.keySet()) {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (Map.Entry<View, Integer> entry : mViewsToLayerTypeMap.entrySet()) {
            entry.getKey().setLayerType(entry.getValue(), null);
        }
    }
}
