/*
 * Holds an effect item's breath colors and a cycle time that the constructor always sets to 4000
 * ms; BreathLight reads that cycle time.
 */
package com.aries.launcher.jalraro.rgbLight;

import com.aries.launcher.liveEffect.JalraRoItem;

public final class BreathLightItem extends JalraRoItem {
    private int[] breathColors;
    private int cycleTime;

    public BreathLightItem(int imageId, int textId, String name, int[] breathColors) {
        super(imageId, textId, name);
        this.breathColors = breathColors;
        this.cycleTime = 4000;
    }

    public final int[] getBreathColors() {
        return this.breathColors;
    }

    public final int getCycleTime() {
        return this.cycleTime;
    }
}
