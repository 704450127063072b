/*
 * Effect settings for the jelly: the sprite resource to draw and the count JellyView uses as its
 * number of ring points.
 */
package app.jelly;

import app.effects.EffectConfig;

public final class JellyConfig extends EffectConfig {

    public final int spriteResId;
    public final int frameCount;

    public JellyConfig(String name, int id, int order, int spriteResId, int frameCount) {
        super(id, order, name);
        this.spriteResId = spriteResId;
        this.frameCount  = frameCount;
    }
}
