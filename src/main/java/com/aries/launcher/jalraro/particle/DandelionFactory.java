/*
 * Builds a StarParticle on each create call, forwarding the textures, weights, colours, variant
 * and colour values unchanged.
 */
package com.aries.launcher.jalraro.particle;

public final class DandelionFactory extends ParticleGroup.ParticleFactoryAdapter {

    @Override
    public Particle create(int[] textures, int[] textureWeights, int[] cols, int variant, int[] colValues) {
        return new StarParticle(textures, textureWeights, cols, variant, colValues);
    }
}
