/*
 * Adapter factory that builds a RedLeavesParticle for each request and passes every argument
 * through unchanged.
 */
package com.aries.launcher.jalraro.particle;

public final class RedLeavesFactory extends ParticleGroup.ParticleFactoryAdapter {

    @Override
    public Particle create(int[] screen, int[] center, int[] texture, int type, int[] texCoord) {
        return new RedLeavesParticle(screen, center, texture, type, texCoord);
    }
}
