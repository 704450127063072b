package app.physics;

import java.util.Random;

/**
 * Random draws in a range: each returns a value from [offset, offset + range), as the callers
 * use it (e.g. startAlpha = nextGaussian(r, 0.6, 0.4) stands for r.nextFloat() * 0.6 + 0.4).
 */
public final class GaussianRandom {
    private GaussianRandom() {
    }

    public static float sample(Random random, float range, float offset) {
        return random.nextFloat() * range + offset;
    }

    public static float nextGaussian(Random random, float range, float offset) {
        return sample(random, range, offset);
    }

    public static float nextFloat(Random random, float range, float offset) {
        return sample(random, range, offset);
    }
}
