package iconpack;

import java.util.Comparator;

/**
 * Orders hue anchors (degrees, 0..359) by their distance round the colour wheel from one hue, the
 * nearest first: ThemePrefs picks the theme's icon background or overlay of the nearest colour.
 */
public final class HueComparator implements Comparator<Integer> {
    private final int hue;

    public HueComparator(int hue) {
        this.hue = hue;
    }

    private int distance(int anchor) {
        int d = Math.abs(anchor - hue) % 360;
        return Math.min(d, 360 - d);
    }

    @Override
    public int compare(Integer a, Integer b) {
        return Integer.compare(distance(a), distance(b));
    }
}
