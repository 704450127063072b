package effects;

import app.effects.EffectConfig;

/**
 * The weathers category (rain, snow, stars): the GL host swaps it for the weather chosen in its settings screen.
 */
public final class WeatherEffectItem extends EffectConfig {
    public WeatherEffectItem(int iconRes, int titleRes) {
        super(iconRes, titleRes, "weathers");
    }
}
