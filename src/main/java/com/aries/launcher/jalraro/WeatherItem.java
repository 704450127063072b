/*
 * Declares the weather effect entry by passing an icon, a label and the key "weathers" to
 * JalraRoItem.
 */
package com.aries.launcher.jalraro;

import aries.horoscope.launcher.R;
import com.aries.launcher.liveEffect.JalraRoItem;

/**
 *    FileName : WeatherItem
 *    Describe : item
 */
public final class WeatherItem extends JalraRoItem {
    public WeatherItem() {
        super(R.drawable.ic_snow_flake, R.string.live_effect_weathers, "weathers");
    }
}
