/*
 * Drives a ParticleEffectRenderer the way its holder does: set a config, create the surface, size
 * it to 1080x1920, then call draw once per frame. Instead of waiting, each test winds a particle's
 * startTime back, so the next draw sees that much time as passed. The tests check how many
 * particles a config makes and which frame and variant each gets. They also check that progress
 * equals age over lifetime and that a finished particle starts a new cycle one frame later.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aries.horoscope.launcher.R;


@RunWith(RobolectricTestRunner.class)
public class ParticleEffectRendererTest {

    private static final int[] BALLS = {R.drawable.newton_cradle_1, R.drawable.newton_cradle_2};

    private static ParticleEffectRenderer start(ParticleConfig config) {
        // As the effect holder makes it for a particle config.
        ParticleEffectRenderer renderer = new ParticleEffectRenderer(RuntimeEnvironment.getApplication());
        // The config is set before the surface callbacks run, in the same order the holder uses.
        renderer.effect = config;
        renderer.onSurfaceCreated();
        renderer.onSurfaceChanged(1080, 1920);
        return renderer;
    }

    @Test
    public void particlesMoveFrameByFrame() {
        // The last argument, 4, asks for four particles on the "balls" frames.
        ParticleEffectRenderer renderer = start(new ParticleConfig(0, 0, BALLS, "balls", 4));
        assertEquals(4, renderer.particles.size());
        renderer.draw();
        AnimatorBase particle = renderer.particles.get(0);
        float x = particle.positionX, y = particle.positionY;
        particle.startTime -= 400; // 400 ms pass
        renderer.draw();
        assertTrue(particle.age >= 400);
        assertTrue(particle.positionX != x || particle.positionY != y);
        // elapsedFraction must equal age divided by lifetime; for example, 400 ms of a 2000 ms
        // lifetime gives 0.2.
        assertEquals((float) particle.age / particle.lifetime, particle.elapsedFraction, 1e-6f);
    }

    @Test
    public void typeCountsMakeThatManyParticlesOnTheirFrames() {
        // Type counts {2, 1} make 2 + 1 = 3 particles. The second array gives type 0 frame 1 and
        // type 1 frame 0, so particles 0 and 1 sit on frame 1. Particle 2, the only one of type 1,
        // sits on frame 0 with variant 1.
        ParticleEffectRenderer renderer = start(new ParticleConfig(0, 0, BALLS, "leaves", new int[] {2, 1}, new int[] {1, 0}));
        assertEquals(3, renderer.particles.size());
        assertEquals(1, renderer.particles.get(0).frameIndex);
        assertEquals(0, renderer.particles.get(2).frameIndex);
        assertEquals(1, renderer.particles.get(2).variant);
    }

    @Test
    public void aFinishedParticleStartsANewCycle() {
        ParticleEffectRenderer renderer = start(new ParticleConfig(0, 0, BALLS, "balls", 1));
        renderer.draw();
        AnimatorBase particle = renderer.particles.get(0);
        // The lifetime lies in [minLifetime, maxLifetime). When the two bounds are equal, the
        // upper bound becomes minLifetime + 1 so the range is never empty.
        assertTrue(particle.lifetime >= particle.minLifetime && particle.lifetime < Math.max(particle.maxLifetime, particle.minLifetime + 1));
        particle.startTime -= particle.lifetime + 100; // the particle's lifetime passes
        renderer.draw();
        // The draw that sees the lifetime passed reports a fraction above 1; it does not restart
        // yet.
        assertTrue(particle.elapsedFraction > 1f);
        // The frame after the one that ends the cycle starts a new one.
        renderer.draw();
        // After the restart, age counts from the new start, so it is well under the 100 ms
        // overshoot.
        assertTrue(particle.age < 100);
        assertTrue(particle.elapsedFraction < 0.1f);
    }

}
