package androidx.appcompat.graphics.drawable;

import java.util.Random;

/**
 * The effects' arithmetic, as the optimiser gathered it: a step between two values, a random value
 * in a range and a value scaled and moved from a base.
 */
public final class a_2 {
    private a_2() {
    }

    /** (to - from) * fraction + base: with base == from, the value a fraction of the way to to. */
    public static float d(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }

    /** A random value in [offset, offset + range). */
    public static float e(Random random, float range, float offset) {
        return random.nextFloat() * range + offset;
    }

    /** value * scale * factor + base. */
    public static float j(float value, float scale, float factor, float base) {
        return value * scale * factor + base;
    }
}
