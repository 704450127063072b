/*
 * Holds one particle effect's settings on top of JalraRoItem: texture resource IDs, plus either a
 * plain particle count or per-type counts with texture indices. Each constructor fills only its
 * own set of fields, so the others keep their defaults of 0 or null.
 */
package com.aries.launcher.jalraro.particle;

import androidx.annotation.Nullable;

import com.aries.launcher.liveEffect.JalraRoItem;

public class ParticleItem extends JalraRoItem {
    private int[] typeNumbers;
    private int count;
    private int[] textureIndexs;
    private int[] resourceIDs;

    /**
     * The count form; typeNumbers and textureIndexs stay null.
     */
    public ParticleItem(int itemId, int itemLevel, int count,
            String itemName, int[] resourceIDs) {
        super(itemId, itemLevel, itemName);
        this.count = count;

        this.resourceIDs = resourceIDs;
    }

    /**
     * The per-type form; count stays 0.
     */
    public ParticleItem(int itemId, int itemLevel, int[] resourceIDs,
            String itemName, int[] typeNumbers, int[] textureIndexs) {
        super(itemId, itemLevel, itemName);

        this.resourceIDs = resourceIDs;
        this.typeNumbers = typeNumbers;
        this.textureIndexs = textureIndexs;
    }

    public final int getCount() {
        return count;
    }

    @Nullable
    public final int[] getResourceIDs() {
        return resourceIDs;
    }

    public final int[] getTextureIndexs() {
        return textureIndexs;
    }

    public final int[] getTypeNumbers() {
        return typeNumbers;
    }
}
