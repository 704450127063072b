/*
 * One row of EffectAdapter: an icon resource, a title, the value used for selection, and optional
 * text shown when selected is true.
 */
package app.effects;

public final class EffectEntry {
   public int iconRes;
   public String title;
   public String value;
   public boolean selected;
   public String text;

   public EffectEntry() {
   }

   public EffectEntry(int iconRes, String title, String value) {
      this.text = "";
      this.iconRes = iconRes;
      this.title = title;
      this.value = value;
      this.selected = false;
   }
}
