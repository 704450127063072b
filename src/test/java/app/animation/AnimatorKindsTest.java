/*
 * Builds one particle of each animator kind that the factories make, and checks that time moves
 * it. AnimatorFactory types 0 to 2 are run in two variants, then the burst and shape kinds of
 * SimpleAnimatorFactory, then DefaultParticleFactory. assertAnimates fails with the kind's label
 * if two steps leave the particle unchanged.
 */
package app.animation;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatorKindsTest {

    private static final int[] FRAMES = {0, 1};
    private static final int[] SIZES = {64, 96};

    /**
     * Steps the particle twice on a 1080x1920 area, with 1000 and then 1700 as the time argument.
     * It passes if any one of x, y, rotation or scale differs between the two steps.
     */
    private static void assertAnimates(String kind, AnimatorBase particle) {
        particle.step(1080, 1920, 1_000);
        float x = particle.positionX, y = particle.positionY, r = particle.rotation, s = particle.scale;
        particle.step(1080, 1920, 1_700);
        assertTrue(kind, particle.positionX != x || particle.positionY != y || particle.rotation != r || particle.scale != s);
    }

    @Test
    public void everyKindThatTheFactoriesMakeAnimates() {
        // Three types times two variants make six particles, each labelled "type/variant" so a
        // failure names the kind.
        for (int type = 0; type < 3; type++) {
            for (int variant = 0; variant < 2; variant++) {
                assertAnimates("animator " + type + "/" + variant, new AnimatorFactory(type).createParticleEffect(FRAMES, SIZES, SIZES, variant, new int[] {1, 0}));
            }
        }
        for (int variant = 0; variant < 2; variant++) {
            assertAnimates("burst " + variant, new SimpleAnimatorFactory(0).createParticleEffect(FRAMES, SIZES, SIZES, variant, new int[] {1, 0}));
        }
        // The shapes of types 0 and 1 stand still by design; from type 2 on they spin in place.
        assertAnimates("shape", new SimpleAnimatorFactory(1).createParticleEffect(FRAMES, SIZES, SIZES, 2, new int[] {1, 0, 1}));
        // This factory is given null for the last array, so that path is covered too.
        assertAnimates("typed", new DefaultParticleFactory().createParticleEffect(FRAMES, SIZES, SIZES, 0, null));
    }
}
