/*
 * Creates lotus particles that all share one CollisionHelper. Each new particle gets its rectangle
 * from that same helper, and its collision checks go through it.
 */
package com.aries.launcher.jalraro.particle;

public final class LotusFactory extends ParticleGroup.ParticleFactoryAdapter {
    private CollisionHelper collisionHelper = new CollisionHelper();

    @Override
    public final Particle create(int[] mBitmapPixelBuffer, int[] mTargetBitmapPixelBuffer, int[] mRect, int type, int[] mAllTypes) {
        return new LotusParticle(mBitmapPixelBuffer, mTargetBitmapPixelBuffer, mRect, type, mAllTypes, collisionHelper);
    }

}
