/*
 * A Scroller that ignores any requested duration and runs every startScroll over mDuration, 1000
 * ms, so each page change animates at the same pace.
 */
package com.aries.launcher.fullscreendisplay.guide;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    // 持续时间
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    // 固定startScroll的duration
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded, so both overloads animate for exactly mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
