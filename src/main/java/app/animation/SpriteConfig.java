/*
 * Holds the settings for a sprite effect. EffectConfig receives width, height and label; kind and
 * looping are fixed at construction, mirrored starts false, and labels, alpha and scale keep Java
 * defaults (null, 0, 0.0) until assigned.
 */
package app.animation;

import app.effects.EffectConfig;

public final class SpriteConfig extends EffectConfig {

    // ----------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------
    public final int kind;
    public final boolean looping;

    public boolean mirrored;

    public String[] labels;

    public int alpha;
    public float scale;

    // ----------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------

    public SpriteConfig(int width, int height, int kind, String label, boolean looping) {
        super(width, height, label);
        this.mirrored = false;
        this.kind = kind;
        this.looping = looping;
    }
}
