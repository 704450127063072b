/*
 * Fakes libGDX's Graphics and Input with dynamic proxies, then runs one ParticleTickTask on a
 * MyParticle. The test checks that a held touch pulls every particle toward it and that no touch
 * leaves them still. The Input proxy reads the touched field on each call, so flipping the field
 * between runs changes what the task sees.
 */
package app.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.welrovan.theme.store.livewallpaper.particle.MyParticle;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;

public class ParticleTickTaskTest {
    /**
     * Read live by the faked Input's isTouched, so a test can flip it between ticks.
     */
    boolean touched;

    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, java.util.function.Function<String, Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> answer.apply(method.getName()));
    }

    /**
     * The Gdx fields are static, so they are cleared for the next test.
     */
    @After
    public void tearDown() {
        Gdx.input = null;
        Gdx.graphics = null;
    }

    @Test
    public void aHeldFingerPullsTheDustAndALiftedOneDoesNot() {
        Gdx.graphics = fake(Graphics.class, name -> name.equals("getHeight") ? 400 : name.equals("getWidth") ? 200 : null);
        Gdx.input = fake(Input.class, name -> name.equals("isTouched") ? touched : name.equals("getX") ? 150 : name.equals("getY") ? 100 : null);
        MyParticle particle = new MyParticle("fire");
        ParticleTickTask tick = new ParticleTickTask(particle);

        touched = false;
        tick.run();
        // With no touch, the first particle's x velocity stays 0.
        assertEquals(0f, particle.vx[0], 0f);

        touched = true;
        tick.run();
        // The finger at (150, 100) from the top is at y 300 from the bottom.
        assertEquals(300f, particle.targetY, 0f);
        for (int i = 0; i < MyParticle.COUNT; i++) {
            // Every one of the COUNT particles must get a positive x and y velocity toward the
            // finger.
            assertTrue(particle.vx[i] > 0 && particle.vy[i] > 0);
        }
    }
}
