/*
 * Particle-specific EffectConfig that adds frame sizes plus either per-frame offsets and delays or
 * a variant index. The first constructor leaves variant at 0 and the second leaves offsets and
 * delays null.
 */
package app.animation;

import app.effects.EffectConfig;

public class ParticleConfig extends EffectConfig {

    public final int[] frameSizes;
    public int[] frameOffsets;
    public int[] frameDelays;
    public int variant;

    public ParticleConfig(int key, int r, int[] frameSizes, String name, int[] frameOffsets, int[] frameDelays) {
        super(key, r, name);
        this.frameSizes = frameSizes;
        this.frameOffsets = frameOffsets;
        this.frameDelays = frameDelays;
    }

    public ParticleConfig(int key, int r, int[] frameSizes, String name, int variant) {
        super(key, r, name);
        this.variant = variant;
        this.frameSizes = frameSizes;
    }
}
