package androidx.appcompat.view;

import com.lib.jalraro.fingerslideanim.CalteZaItem;

import java.util.List;
import java.util.Random;

/** Shared arithmetic of the app's particle and live-effect code, and the finger-slide list's item adder (outlined by the optimiser). */
public final class EffectHelpers {

    private EffectHelpers() {
    }

    /** (a - b) * c + d: from d, the share c of the way from b to a. */
    public static float blend(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** A random value in [b, a + b). */
    public static float randomFrom(Random random, float a, float b) {
        return random.nextFloat() * a + b;
    }

    /** a * b / c + d. */
    public static float mulDivAdd(float a, float b, float c, float d) {
        return a * b / c + d;
    }

    /** a * b * c + d. */
    public static float mulMulAdd(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    /** Adds a finger-slide effect: its preview, style, frames and name. */
    public static void addItem(int imageId, int style, int[] frames, String name, List<CalteZaItem> items) {
        CalteZaItem item = new CalteZaItem(imageId, frames, style);
        item.setName(name);
        items.add(item);
    }
}
