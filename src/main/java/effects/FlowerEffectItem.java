package effects;

import app.effects.EffectConfig;

/**
 * The flowers category: the GL host swaps it for the flower chosen in its settings screen.
 */
public final class FlowerEffectItem extends EffectConfig {
    public FlowerEffectItem(int iconRes, int titleRes) {
        super(iconRes, titleRes, "flower");
    }
}
