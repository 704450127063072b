package effects;

import app.effects.EffectConfig;

/**
 * The footprints category: the canvas host swaps it for the footprint chosen in its settings screen.
 */
public final class FootprintEffectConfig extends EffectConfig {
    public FootprintEffectConfig(int iconRes, int titleRes) {
        super(iconRes, titleRes, "footprint");
    }
}
