package a.a.a.a;

import java.util.Random;

/** Random ranges and scaled offsets for the particles. */
public final class ParticleMath {
    private ParticleMath() {
    }

    /** A random scale in [offset, offset + range). */
    public static float randomScale(Random random, float range, float offset) {
        return random.nextFloat() * range + offset;
    }

    /** A random value in [-offset, range - offset); (2, 1) spreads over -1..1. */
    public static float randomSpread(Random random, float range, float offset) {
        return random.nextFloat() * range - offset;
    }

    /** value * scale / divisor + base. */
    public static float interpolateRange(float value, float scale, float divisor, float base) {
        return value * scale / divisor + base;
    }

    /** value * scale * factor + base. */
    public static float scaleFromBase(float value, float scale, float factor, float base) {
        return value * scale * factor + base;
    }
}
