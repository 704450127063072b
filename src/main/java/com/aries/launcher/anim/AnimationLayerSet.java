package com.aries.launcher.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Draws the added views on hardware layers while the animation runs, and gives back their layer types after. */
public class AnimationLayerSet extends AnimatorListenerAdapter {
    private final HashMap<View, Integer> mViewsToLayerTypeMap = new HashMap<>();

    public void addView(View v) {
        mViewsToLayerTypeMap.put(v, v.getLayerType());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (Map.Entry<View, Integer> entry : mViewsToLayerTypeMap.entrySet()) {
            View v = entry.getKey();
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                v.buildLayer();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (Map.Entry<View, Integer> entry : mViewsToLayerTypeMap.entrySet()) {
            entry.getKey().setLayerType(entry.getValue(), null);
        }
    }
}
