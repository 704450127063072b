/*
 * Supplies RainParticle instances, built from texture ids, sizes, particle count and per-type
 * counts, for a ParticleGroup.
 */
package com.aries.launcher.jalraro.particle;

public final class SunflowerFactory extends ParticleGroup.ParticleFactoryAdapter {
    @Override
    public final Particle create(int[] resIds, int[] widths, int[] heights, int particleCount, int[] typeCounts) {
        return new RainParticle(resIds, widths, heights, particleCount, typeCounts);
    }
}
