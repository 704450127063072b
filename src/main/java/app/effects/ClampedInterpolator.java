/*
 * Maps animation progress to a trapezoid: it rises from 0 to 1 over [0, lowerBound], stays at 1 up
 * to upperBound, then falls back to 0 at 1.
 */
package app.effects;

import android.view.animation.Interpolator;

public final class ClampedInterpolator implements Interpolator {
   public final float lowerBound;
   public final float upperBound;

   public ClampedInterpolator(float edge) {
      // Edge is clamped to [0, 0.5] so the two ramps never overlap; edge 0.2 gives bounds 0.2 and
      // 0.8.
      this.lowerBound = Math.min(Math.max(edge, 0.0F), 0.5F);
      this.upperBound = 1.0F - this.lowerBound;
   }

   // Ramps up to 1 below the lower bound, holds 1 in between and ramps back down above the upper bound.
   public final float getInterpolation(float input) {
      float lower = this.lowerBound;
      if (input <= lower && lower > 0.0F) {
         input *= 1.0F / lower;
      } else {
         float upper = this.upperBound;
         if (input >= upper && upper < 1.0F) {
            // Together with the next line this is (1 - input) / (1 - upper): with upper 0.8, input
            // 0.9 gives 0.5.
            input *= 1.0F / (upper - 1.0F);
            input = 1.0F / (1.0F - upper) + input;
         } else {
            input = 1.0F;
         }
      }

      return input;
   }

   /**
    * Orders the two values and clamps both to [0, 1]; (0.6, 0.5) gives bounds 0.5 and 0.6.
    */
   public ClampedInterpolator(float first, float second) {
      this.lowerBound = Math.min(Math.max(Math.min(first, second), 0.0F), 1.0F);
      this.upperBound = Math.min(Math.max(Math.max(first, second), 0.0F), 1.0F);
   }
}
