/*
 * Builds a flat list of particles by asking a factory for one instance per requested slot, grouped
 * by type. The counts per type come from typeNumbers: {2, 3} creates two particles of type 0, then
 * three of type 1, for a count of 5. Callers read the list and its size afterwards.
 */
package com.aries.launcher.jalraro.particle;

import java.util.ArrayList;

public final class ParticleGroup<T extends Particle> {
    private int mCount;
    private ArrayList<T> mParticles;

    /**
     * Receives every array unchanged, plus the type index of the particle being created.
     */
    public static interface ParticleFactory<T extends Particle> {
    	Particle create(int[] handle, int[] width, int[] height, int type,
                int[] imageIndices);
    }

    public static abstract class ParticleFactoryAdapter
            implements ParticleGroup.ParticleFactory<Particle> {
    }

    public ParticleGroup(ParticleFactoryAdapter factory, int[] handle,
            int[] width, int[] height, int[] typeNumbers,
            int[] imageIndices) {
        // Every type needs its own texture index entry, so unequal lengths are rejected before any
        // particle is created.
        if (typeNumbers.length != imageIndices.length) {
            throw new IllegalArgumentException(
                    "typeNumbers.length(" + typeNumbers.length
                    + ") != textureIndexs.length("
                    + imageIndices.length + ")");
        }
        this.mParticles = new ArrayList<T>();

        this.mCount = 0;
        int typeIndex = 0;
        for (typeIndex = 0; typeIndex < typeNumbers.length; typeIndex++) {
            for (int i = 0; i < typeNumbers[typeIndex]; i++) {
                this.mCount+=1;
                // Unchecked cast; the factory's result must really be of type T.
                this.mParticles.add((T) factory.create(handle, width, height,
                        typeIndex, imageIndices));
            }
        }
    }

    public final int getCount() {
        return this.mCount;
    }

    public final ArrayList<T> getParticles() {
        return this.mParticles;
    }
}
