package app.actions;

import app.effects.EffectConfig;

/**
 * loadConfig casts its EffectConfig to this type.
 */
public final class CradleParams extends EffectConfig {

    // custom effect params
    public String[] imagePaths;
    /**
     * imagePaths and scale are read only when custom is true.
     */
    public float scale;
    public final boolean custom;

    /**
     * @param custom For custom effect.
     */
    public CradleParams(boolean custom, String title, int page, int id) {
        super(page, id, title);

        this.custom = custom;
    }
}
