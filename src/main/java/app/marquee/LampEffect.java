package app.marquee;

import app.effects.EffectConfig;

/**
 * A neon-light (breath light) entry of the effect lists: its colours and the time one colour
 * pair shows. The canvas host runs it as a MarqueeEffect.
 */
public final class LampEffect extends EffectConfig {
    public final int[] colors;
    public final int cycleTime;

    public LampEffect(int iconRes, int titleRes, String name, int[] colors) {
        super(iconRes, titleRes, name);
        this.colors = colors;
        this.cycleTime = 4000;
    }
}
