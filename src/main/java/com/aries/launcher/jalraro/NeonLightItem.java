package com.aries.launcher.jalraRo;

import aries.horoscope.launcher.R;

/**
 *    FileName : NeonLightItem
 *    Describe : item
 */
public final class NeonLightItem extends JalraRoItem {

    public NeonLightItem() {
        // Supplies a drawable, a label string and the identifier "neon_light".
        super(R.drawable.ic_lamp1, R.string.live_effect_neon_light, "neon_light");
    }

}
