package effects;

import app.effects.EffectConfig;

/**
 * The leaves category: the GL host swaps it for the leaves chosen in its settings screen.
 */
public final class LeavesEffectItem extends EffectConfig {
    public LeavesEffectItem(int iconRes, int titleRes) {
        super(iconRes, titleRes, "leaves");
    }
}
