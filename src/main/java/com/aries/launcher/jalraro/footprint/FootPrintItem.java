/*
 * Holds the drawable resource ids that FootPrint decodes into left and right foot bitmaps,
 * alongside the base item's icon, name and id.
 */
package com.aries.launcher.jalraro.footprint;

import com.aries.launcher.liveEffect.JalraRoItem;

public final class FootPrintItem extends JalraRoItem {
    private int[] resourcesID;
    public FootPrintItem(int[] resourcesID, int icon, int name, String id) {
        super(icon, name, id);
        this.resourcesID = resourcesID;
    }

    public int[] getResourcesID() {
        return resourcesID;
    }
}
