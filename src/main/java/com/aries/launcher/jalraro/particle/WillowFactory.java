/*
 * Supplies WillowParticle instances, built from texture ids, sizes, particle count and per-type
 * counts, for a ParticleGroup.
 */
package com.aries.launcher.jalraro.particle;

public final class WillowFactory extends ParticleGroup.ParticleFactoryAdapter {
    @Override
    public final Particle create(int[] resIds, int[] widths, int[] heights, int particleCount, int[] typeCounts) {
        return new WillowParticle(resIds, widths, heights, particleCount, typeCounts);
    }
}
