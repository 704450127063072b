/*
 * Holds one finger-slide effect: the preview image shown in the picker, the frame resource IDs the
 * animation draws, a name used to match saved selections, and a style number.
 */
package com.aries.launcher.fingerslideanim;

public final class CalteZaItem {
    private int imageID;
    private int[] resourcesIDs;
    /**
     * Starts empty, so getName returns "" until setName runs.
     */
    private String name = "";
    /**
     * Left at 0 by the no-argument constructor and set to 1 by the two-argument one.
     */
    private int style;

    public CalteZaItem() {

    }

    public CalteZaItem(int imageID, int style, int[] resourcesID) {
        this.imageID = imageID;
        this.resourcesIDs = resourcesID;
        this.style = style;
    }

    public CalteZaItem(int[] resourcesID, int imageID) {
        this.imageID = imageID;
        this.resourcesIDs = resourcesID;
        this.style = 1;
    }

    public final int getImageID() {
        return imageID;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int[] getResourcesIDs() {
        return resourcesIDs;
    }

    public final int getStyle() {
        return this.style;
    }

}
