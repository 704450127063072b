/*
 * Holds an RGB light preset's colors, cycle time, border type and border width beside the image,
 * text and name kept by its superclass.
 */
package com.aries.launcher.jalraro.rgbLight;

import com.aries.launcher.liveEffect.JalraRoItem;

public final class RGBLightItem extends JalraRoItem {
    private int borderType;
    private int borderWidth;

    private int[] colors;

    private int cycleTime;

    public RGBLightItem(int imageId, int textId, String name, int[] colors, int cycleTime, int borderType, int borderWidth) {
        super(imageId, textId, name);
        this.colors = colors;
        this.cycleTime = cycleTime;
        this.borderType = borderType;
        this.borderWidth = borderWidth;
    }

    /**
     * Returns the array given to the constructor, not a copy, so a caller that changes it changes
     * the item.
     */
    public final int[] getColors() {
        return this.colors;
    }

    public final int getCycleTime() {
        return this.cycleTime;
    }

    public final int getBorderType() {
        return this.borderType;
    }

    public final int getBorderWidth() {
        return this.borderWidth;
    }
}
