/*
 * Adds nothing to EffectConfig; forwards icon, title resource and key unchanged.
 */
package app.effects;

public final class EffectItemA extends EffectConfig {
   public EffectItemA(int iconRes, int titleRes, String key) {
      super(iconRes, titleRes, key);
   }
}
