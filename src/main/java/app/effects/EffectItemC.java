/*
 * Adds nothing to EffectConfig; forwards icon, title resource and key unchanged.
 */
package app.effects;

public final class EffectItemC extends EffectConfig {
   public EffectItemC(int iconRes, int titleRes, String key) {
      super(iconRes, titleRes, key);
   }
}
