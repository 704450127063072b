package com.aries.launcher.liveEffect.blooba;

import com.aries.launcher.liveEffect.JalraRoItem;

/**
 * Effect entry for Blooba: how many drops float over the screen and the bitmap each one shows.
 */
public final class WaterDropItem extends JalraRoItem {
    private final int resourceID;
    private final int count;

    public WaterDropItem(String name, int imageID, int textID, int resourceID, int count) {
        super(imageID, textID, name);
        this.resourceID = resourceID;
        this.count = count;
    }

    public final int getResourceID() {
        return resourceID;
    }

    public final int getCount() {
        return count;
    }
}
