package effects;

import app.effects.EffectConfig;

/**
 * An effect entry that the canvas host draws with its own view and no further settings (the love
 * signal: LoveSignalView).
 */
public final class CustomEffectConfig extends EffectConfig {
    public CustomEffectConfig(int iconRes, int titleRes, String name) {
        super(iconRes, titleRes, name);
    }
}
