/*
 * Declares the neon-light effect entry by passing an icon, a label and the key "neon_light" to
 * JalraRoItem.
 */
package com.aries.launcher.jalraro;

import aries.horoscope.launcher.R;
import com.aries.launcher.liveEffect.JalraRoItem;

/**
 *    FileName : NeonLightItem
 *    Describe : item
 */
public final class NeonLightItem extends JalraRoItem {

    public NeonLightItem() {
        super(R.drawable.ic_lamp1, R.string.live_effect_neon_light, "neon_light");
    }

}
