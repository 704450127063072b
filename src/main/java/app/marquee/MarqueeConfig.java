/*
 * Carries the marquee effect's settings: the base effect fields, passed to the parent constructor,
 * plus a color array kept by reference and width, height and depth values.
 */
package app.marquee;

import app.effects.EffectConfig;

public final class MarqueeConfig extends EffectConfig {
    public final int width;
    public final int height;
    public final int depth;
    public final int[] colors;

    public MarqueeConfig(int res, int icon, String name, int[] colors, int width, int height, int depth) {
        super(res, icon, name);
        this.colors = colors;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

}
