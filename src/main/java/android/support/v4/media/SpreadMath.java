package android.support.v4.media;

import java.util.Random;

/** Shared arithmetic of the app's particle and indicator code (outlined by the optimiser). */
public final class SpreadMath {

    private SpreadMath() {
    }

    /** A random value in [-b, a - b). */
    public static float randomSpread(Random random, float a, float b) {
        return random.nextFloat() * a - b;
    }

    /** d - a * b * c (for example the width left over by n dots of a radius). */
    public static float leftOver(int a, float b, float c, float d) {
        return d - a * b * c;
    }
}
