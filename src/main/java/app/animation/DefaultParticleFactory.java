/*
 * Builds every particle effect as a TypedParticle through its six-argument constructor, which
 * fixes the particle to variant 5.
 */
package app.animation;


public final class DefaultParticleFactory extends ParticleFactory {
    @Override
    public final AnimatorBase createParticleEffect(int[] first, int[] second, int[] third, int kind, int[] fourth) {
        return new TypedParticle(first, second, third, kind, fourth, true);
    }
}
