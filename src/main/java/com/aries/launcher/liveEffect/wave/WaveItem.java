package com.aries.launcher.liveEffect.wave;

import aries.horoscope.launcher.R;

import com.aries.launcher.liveEffect.JalraRoItem;

/**
 * The ripple effect: touches ripple the wallpaper under the home screen.
 */
public final class WaveItem extends JalraRoItem {

    public WaveItem() {
        super(R.drawable.ic_wave, R.string.live_effect_wave, "wave");
    }
}
