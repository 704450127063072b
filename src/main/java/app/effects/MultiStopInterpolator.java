/*
 * Interpolates through a list of values placed at equal steps over [0, 1], with an optional
 * Interpolator per segment to shape progress inside it. The constructor spaces the key times, and
 * setSegmentInterpolator fills in segments. getInterpolation finds the segment, computes the
 * fraction within it, and passes that segment's values and the fraction to SharedHelpers.blend.
 */
package app.effects;

import android.view.animation.Interpolator;

public final class MultiStopInterpolator implements Interpolator {
   public final float[] keyValues;
   public float[] keyTimes;
   public Interpolator[] segmentInterpolators;
   public float segmentLength;

   public MultiStopInterpolator(float ... values) {
      this.keyValues = values;
      if (this.keyValues.length > 1) {
         this.keyTimes = new float[values.length];
         this.segmentInterpolators = new Interpolator[values.length - 1];
         // With values {0, 1, 0.5}, segmentLength is 0.5 and keyTimes are 0, 0.5 and 1. With fewer
         // than two values, keyTimes and segmentInterpolators stay null.
         this.segmentLength = 1.0F / (float)(values.length - 1);

         for(int index = 0; index < this.keyValues.length; ++index) {
            this.keyTimes[index] = this.segmentLength * (float)index;
         }
      }

   }

   public final void setSegmentInterpolator(Interpolator interpolator, int segment) {
      Interpolator[] interpolators = this.segmentInterpolators;
      if (interpolators != null) {
         // An index outside 0 to values.length - 2 is ignored.
         if (segment >= 0 && segment < interpolators.length) {
            interpolators[segment] = interpolator;
         }

      }
   }

   public final float getInterpolation(float input) {
      float[] values = this.keyValues;
      if (values != null) {
         if (values.length == 0) {
            return 0.0F;
         } else if (values.length == 1) {
            return values[0];
         } else {
            input = Math.max(0.0F, Math.min(input, 1.0F));
            int count = values.length;
            int segment = 0;

            // Find the segment containing the input; falls back to the first one.
            for(int index = 0; index < count - 1; ++index) {
               float start = this.keyTimes[index];
               if (input == start) {
                  segment = index;
                  break;
               }

               float end = this.keyTimes[index + 1];
               if (input == end || input > start && input < end) {
                  segment = index;
                  break;
               }
            }

            float fraction = (input - this.keyTimes[segment]) / this.segmentLength;
            Interpolator interpolator = this.segmentInterpolators[segment];
            if (interpolator != null) {
               // The segment interpolator reshapes the fraction, which is then passed to blend
               // together with this segment's start and end values.
               input = interpolator.getInterpolation(fraction);
               fraction = values[segment + 1];
               float startValue = values[segment];
               return android.support.v4.media.SharedHelpers.blend(fraction, startValue, input, startValue);
            } else {
               float startValue = values[segment];
               float endValue = values[segment + 1];
               return android.support.v4.media.SharedHelpers.blend(endValue, startValue, fraction, startValue);
            }
         }
      } else {
         return 0.0F;
      }
   }
}
