package effects;

import app.effects.EffectConfig;

/**
 * The animals category: each host swaps it for the animal chosen in its settings screen.
 */
public final class AnimalsEffectItem extends EffectConfig {
    public AnimalsEffectItem(int iconRes, int titleRes) {
        super(iconRes, titleRes, "animals");
    }
}
