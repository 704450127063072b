/*
 * Builds a FanParticle on each create call, forwarding every argument unchanged.
 */
package com.aries.launcher.jalraro.particle;

public final class FanFactory extends ParticleGroup.ParticleFactoryAdapter {

    @Override
    public Particle create(int[] textures, int[] textureWeights, int[] cols, int variant, int[] colValues) {
        return new FanParticle(textures, textureWeights, cols, variant, colValues);
    }
}
