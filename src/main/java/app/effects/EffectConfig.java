package app.effects;

/**
 * An entry of the effect lists: its icon, its title and the name that identifies it in stored
 * preferences and in selection checks.
 */
public class EffectConfig {
    public final int iconRes;
    public final int titleRes;
    public final String name;

    public EffectConfig(int iconRes, int titleRes, String name) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.name = name;
    }
}
