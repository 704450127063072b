/*
 * Pairs a drawable resource id with an integer border type code; both fields are public and can be
 * changed.
 */
package com.aries.launcher.jalraro.rgbLight;

public final class BorderType {
    public int borderType;
    public int resourcesId;

    public BorderType(int resourcesId, int borderType) {
        this.resourcesId = resourcesId;
        this.borderType = borderType;
    }

    public int getType() {
        return borderType;
    }
}
