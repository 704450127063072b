/*
 * Asked by EffectAdapter on a tap; returning true lets the adapter accept the value and refresh.
 */
package app.effects;

public interface OnEffectSelectListener {
   boolean onEffectSelected(String value);
}
