/*
 * Holds an effect's preview image resource, label text resource and name; the picker marks and
 * finds items by name.
 */
package com.aries.launcher.liveEffect;

public class JalraRoItem {

    private int imageID;
    private int textID;
    private String name;

    public JalraRoItem(int imageID, int textID, String name) {
        this.imageID = imageID;
        this.textID = textID;
        this.name = name;
    }

    public final void setFrame(int drawIndex) {
    }

    public final int getImageID() {
        return imageID;
    }

    public final String getName() {
        return name;
    }

    public final int getTextID() {
        return textID;
    }
}
