package com.aries.launcher.liveEffect;

import aries.horoscope.launcher.R;

/**
 * Live effect keyed "love_signal". JalraRoSurfaceView builds its helper with type 9.
 */
public final class LoveSignalItem extends JalraRoItem {
    public LoveSignalItem(){
        super(R.drawable.ic_love_signal_pre, R.string.live_effect_love_signal, "love_signal");
    }
}
