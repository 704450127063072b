/*
 * Adds nothing to EffectConfig; forwards icon, title resource and key unchanged.
 */
package app.effects;

public final class EffectItemD extends EffectConfig {
   public EffectItemD(int iconRes, int titleRes, String key) {
      super(iconRes, titleRes, key);
   }
}
