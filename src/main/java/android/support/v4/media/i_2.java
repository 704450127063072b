package android.support.v4.media;

import java.util.Random;

/** A random value in a range, as the particles draw their start and end positions. */
public final class i_2 {
    private i_2() {
    }

    /** A random value in [-offset, range - offset); (2, 1) spreads over -1..1. */
    public static float c(Random random, float range, float offset) {
        return random.nextFloat() * range - offset;
    }
}
