/*
 * Holds the current interpolated outline for one clock digit and recomputes it from a progress
 * fraction.
 */
package app.jalraro.clock;

public final class DigitMorph {

    public final float ratio;
    public final float[] points = new float[26];

    public DigitMorph(float period, float transition) {
        // The fraction of the period the digit stays still, for example (60 - 5) / 60 ≈ 0.917. A
        // period equal to its transition gives 0, and the digit morphs throughout.
        this.ratio = (period - transition) / period;
    }

    // Eases from the start glyph to the end glyph once progress passes the ratio
    public final void morphTo(float progress, int startDigit, int endDigit) {
        float phase;

        float morph = this.ratio;
        if (progress > morph) {
            // Example: a ratio of 0.917 and a progress of 0.958 give a phase of 0.5, and the
            // cosine mix is then 0.5. Phases 0 and 1 give 0 and 1, with zero slope at both ends.
            phase = ((progress - morph) / (1.0f - morph));
        } else {
            phase = 0.0f;
        }

        float cosineMix = (1.0f - ((float) Math.cos(phase * 3.1415927f))) / 2.0f;

        for (int i = 0; i < 26; i++) {
            float start = DigitGlyph.GLYPHS[startDigit].points[i];
            this.points[i] = android.support.v4.media.SharedHelpers.blend(DigitGlyph.GLYPHS[endDigit].points[i], start, cosineMix, start);
        }
    }
}
