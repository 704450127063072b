package app.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

public class SnowSystemTest {

    @Test
    public void snowKeepsFallingAndANewCountRespawnsTheFlakes() {
        SnowSystem snow = new SnowSystem();
        snow.flakes = new ArrayList<>();
        snow.setFlakeCount(40);
        snow.update();
        assertEquals(40, snow.flakes.size());

        float[] first = snow.flakes.get(0);
        float y = first[1];
        snow.update();
        assertTrue("falls", snow.flakes.get(0) != first || first[1] < y);

        // Long enough for every flake to leave the bottom at least once: all stay on screen.
        for (int i = 0; i < 2000; i++) {
            snow.update();
        }
        for (float[] flake : snow.flakes) {
            assertTrue(flake[1] >= -1.2f && flake[1] <= 1.2f);
        }

        // A snowscape asks for 80 flakes; they are spread at the next frame.
        snow.setFlakeCount(80);
        snow.update();
        assertEquals(80, snow.flakes.size());
    }
}
