package app.cloud;

import app.effects.EffectConfig;

/**
 * The cloud live effect's entry in the effect list: it draws with the wallpaper's picture, so
 * choosing it asks for image access first, and the renderer runs it as its cloud effect.
 */
public class CloudJalraRo extends EffectConfig {

    public CloudJalraRo(int iconRes, int titleRes, String name) {
        super(iconRes, titleRes, name);
    }
}
