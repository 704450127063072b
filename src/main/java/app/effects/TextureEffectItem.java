/*
 * ParticleConfig plus mutable label, position and scale fields; the constructor forwards all
 * arguments unchanged.
 */
package app.effects;

import app.animation.ParticleConfig;

public final class TextureEffectItem extends ParticleConfig {
    public String label;
    public float posX, posY, scale;

    public TextureEffectItem(int resId, int colorRes, int[] drawables, String name, int frames) {
        super(resId, colorRes, drawables, name, frames);
    }
}
