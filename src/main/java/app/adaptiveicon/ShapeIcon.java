package app.adaptiveicon;

import com.aries.launcher.icon.AdaptiveIconShape;
import com.aries.launcher.icon.CornerColors;
import com.aries.launcher.icon.IconNormalizationResult;

/**
 * An icon's measured content (com.aries.launcher.icon.IconNormalizationResult) in the form the
 * icon shape preview adjusts before shaping: scale, offsets, detected shape, corner colours,
 * padding and opacity.
 */
public final class ShapeIcon {
    public float scale;
    public final int width;
    public final int height;
    public final AdaptiveIconShape shape;
    public final CornerColors color;
    public int padding;
    public float opacity = 1.0f;

    public ShapeIcon(float scale, int width, int height, AdaptiveIconShape shape, CornerColors color) {
        this.scale = scale;
        this.width = width;
        this.height = height;
        this.shape = shape;
        this.color = color;
    }

    IconNormalizationResult toResult() {
        return new IconNormalizationResult(scale, width, height, shape, color);
    }
}
