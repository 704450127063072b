/*
 * Describes one color option for ColorAdapter: type chooses how it is shown and colors holds its
 * values. The two-array constructor forces type 1 and also stores gradient stop positions.
 */
package app.effects;

public final class GradientConfig {
    public final int[] colors;
    public final float[] positions;
    public int type;
    public int tileMode = 0;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float radius = 1.0f;

    public GradientConfig(int type, int[] colors) {
        this.type = type;
        this.colors = colors;
        this.positions = null;
    }


    public GradientConfig(int[] colors, float[] positions) {
        this.type = 1;
        this.colors = colors;
        this.positions = positions;
    }
}
