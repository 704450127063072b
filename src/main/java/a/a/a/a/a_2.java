package a.a.a.a;

import java.util.Random;

/**
 * The particles' arithmetic, as the optimiser gathered it: random values in a range, and a value
 * scaled and moved from a base.
 */
public final class a_2 {
    private a_2() {
    }

    /** value * scale * factor + base. */
    public static float G(float value, float scale, float factor, float base) {
        return value * scale * factor + base;
    }

    /** value * scale / divisor + base. */
    public static float H(float value, float scale, float divisor, float base) {
        return value * scale / divisor + base;
    }

    /** A random value in [offset, offset + range). */
    public static float L(Random random, float range, float offset) {
        return random.nextFloat() * range + offset;
    }

    /** A random value in [-offset, range - offset). */
    public static float c(Random random, float range, float offset) {
        return random.nextFloat() * range - offset;
    }
}
