/*
 * Registers the clock effect as a live-effect item with its icon, title string and the name Clock.
 */
package com.aries.launcher.jalraro.bezierclock;

import aries.horoscope.launcher.R;

import com.aries.launcher.liveEffect.JalraRoItem;

public final class BezierClockItem extends JalraRoItem {

    public BezierClockItem() {
        super(R.drawable.ic_digital_clock, R.string.live_effect_clock, "Clock");
    }

}
