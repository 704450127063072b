/*
 * Adds nothing to EffectConfig; the constructor forwards resource ids and name unchanged.
 */
package app.effects;

public final class SimpleEffectItem extends EffectConfig {
    public SimpleEffectItem(int resId, int previewResId, String name) {
        super(resId, previewResId, name);
    }
}
