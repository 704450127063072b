/*
 * Particle-effect entry with a fixed icon, label, the integer 1 and the key "one_time_path", which
 * also carries path data and scaling values for its consumer.
 */
package com.aries.launcher.jalraro;

import aries.horoscope.launcher.R;

import com.aries.launcher.jalraro.particle.ParticleItem;

/**
 *    FileName : OneTimePathItem
 *    Describe : 粒子效果单次运动 item
 */
public final class OneTimePathItem extends ParticleItem {
    public OneTimePathItem(int[] imageResId) {
        super(R.drawable.ic_blow_bubble, R.string.live_effect_fluid_love, 1, "one_time_path", imageResId);
    }

    public String pathStr;
    public float pathScaleX, pathScaleY, pathOffsetY;

    /**
     * Only stores the values; nothing here parses or checks the path string.
     */
    public final void setPathInfo(String pathStr, float pathScaleX, float pathScaleY, float pathOffsetY) {
        this.pathStr = pathStr;
        this.pathScaleX = pathScaleX;
        this.pathScaleY = pathScaleY;
        this.pathOffsetY = pathOffsetY;
    }
}
