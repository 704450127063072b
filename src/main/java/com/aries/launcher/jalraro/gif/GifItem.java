/*
 * Describes two animation effects for GifDrawHelper: a spray built from drawable frames with
 * explicit frame times, and a kitten decoded from a GIF resource. Each effect sets how many copies
 * are drawn, whether it sits on an icon, and its vertical offset.
 */
package com.aries.launcher.jalraro.gif;

import aries.horoscope.launcher.R;

import com.aries.launcher.liveEffect.JalraRoItem;

public final class GifItem extends JalraRoItem {
    private int[] resourceIDs;
    private int[] frameTimes;
    private int count;
    private int gifResourceId;
    private boolean isGifResources = false;
    private boolean isGifOnIcon;
    private int offsetY;

    /**
     * Frame-list effect: the arrays pair one drawable with one time in ms and must be the same
     * length, or an IllegalArgumentException is thrown. It draws two copies 6 px lower.
     */
    public GifItem(int[] resourceIDs, int[] frameTimes) {
        super(R.drawable.ic_spray, R.string.live_effect_spray, "gif_water");
        if (resourceIDs.length != frameTimes.length){
            throw  new IllegalArgumentException("error (resourceIDs.length = " + resourceIDs.length + ") !="
                    + "  (frameTimes.length = " + frameTimes.length + ")");
        }
        this.resourceIDs = resourceIDs;
        this.frameTimes = frameTimes;
        count = 2;
        isGifOnIcon = true;
        offsetY = 6;


    }

    /**
     * GIF-resource effect with one copy and no offset; resourceIDs and frameTimes stay null.
     */
    public GifItem() {
        super(R.drawable.ic_kitten, R.string.live_effect_kitten, "gif_kitten");
        gifResourceId = R.drawable.kitten;

        isGifResources = true;
        count = 1;
        isGifOnIcon = true;
        offsetY = 0;
    }

    public int[] getResourceIDs() {
        return resourceIDs;
    }

    public int[] getFrameTimes() {
        return frameTimes;
    }

    public int getCount() {
        return count;
    }

    public int getGifResourceId() {
        return gifResourceId;
    }

    public boolean isGifResources() {
        return isGifResources;
    }

    public boolean isGifOnIcon() {
        return isGifOnIcon;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
