/*
 * Supplies SnowParticle instances, built from texture ids, sizes, particle count and per-type
 * counts, for a ParticleGroup.
 */
package com.aries.launcher.jalraro.particle;

public final class Turpeth4Factory extends ParticleGroup.ParticleFactoryAdapter {
    @Override
    public final Particle create(int[] resIds, int[] widths, int[] heights, int particleCount, int[] typeCounts) {
        return new SnowParticle(resIds, widths, heights, particleCount, typeCounts);
    }
}
