/*
 * Callback that receives a selected star together with the integer code of the picked menu item.
 */
package com.aries.launcher.galaxy;

public interface GalaxyPage$OnStarItemSelectListener {
    void onItemClick(GalaxyPage$Star star, int i);
}
