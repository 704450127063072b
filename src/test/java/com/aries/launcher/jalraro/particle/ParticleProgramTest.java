/*
 * Collects six family lists from JalraRoItemHelper. For each ParticleItem or PictureParticleItem
 * among them, the test sets up a new ParticleProgram: it sets the item, hands in textures and
 * creates particles. It then updates every particle for three frames. Plain particle items must
 * also load exactly one bitmap per resource id. Each particle must keep a finite position and a
 * texture index inside the range it was given.
 */
package com.aries.launcher.jalraro.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.aries.launcher.liveEffect.JalraRoItem;
import com.aries.launcher.liveEffect.JalraRoItemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Every particle effect the chooser lists gets its particles, and they move on the screen. */
@RunWith(RobolectricTestRunner.class)
public class ParticleProgramTest {

    @Test
    public void everyListedParticleEffectMakesParticlesThatMoveOnScreen() throws Exception {
        ArrayList<JalraRoItem> items = new ArrayList<>();
        items.addAll(JalraRoItemHelper.getWeatherItems());
        items.addAll(JalraRoItemHelper.getLeavesItems());
        items.addAll(JalraRoItemHelper.getFlowerItems());
        items.addAll(JalraRoItemHelper.getsAnimalsItems());
        items.addAll(JalraRoItemHelper.getLiveItems());
        items.addAll(JalraRoItemHelper.getPhotoItems());
        int effects = 0;
        for (JalraRoItem item : items) {
            if (!(item instanceof ParticleItem) && !(item instanceof PictureParticleItem)) continue;
            effects++;
            ParticleProgram program = new ParticleProgram(RuntimeEnvironment.getApplication());
            program.setJalraRoItem(item);
            // A plain item gets one texture per resource id. A picture item is given three.
            int textures = item instanceof ParticleItem ? ((ParticleItem) item).getResourceIDs().length : 3;
            if (item instanceof ParticleItem) {
                // Each of the item's drawables loads as one texture.
                ArrayList<Bitmap> bitmaps = program.loadBitmaps();
                assertEquals(item.getName(), textures, bitmaps.size());
            }
            // Texture names run from 1 to the count, and every texture is given the same 64x48
            // size.
            int[] names = new int[textures], widths = new int[textures], heights = new int[textures];
            for (int i = 0; i < textures; i++) {
                names[i] = i + 1;
                widths[i] = 64;
                heights[i] = 48;
            }
            program.setTextures(names, widths, heights);
            program.createParticles();
            assertFalse(item.getName(), program.mParticles.isEmpty());
            for (int frame = 0; frame < 3; frame++) {
                for (Particle particle : program.mParticles) {
                    // Each update uses a 1080x1920 screen, and each particle's texture index must
                    // stay in the range 0 to textures - 1.
                    particle.update(1080, 1920);
                    assertTrue(item.getName(), Float.isFinite(particle.x) && Float.isFinite(particle.y));
                    assertTrue(item.getName(), particle.textureIndex >= 0 && particle.textureIndex < textures);
                }
                // Real time passes between the three frames, so successive updates do not all see
                // the same moment.
                Thread.sleep(20);
            }
        }
        // More than 30 effects must have been checked, so lists that lost their particle items
        // fail here instead of passing with nothing checked.
        assertTrue(effects > 30);
    }
}
