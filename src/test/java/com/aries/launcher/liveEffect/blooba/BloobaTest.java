/*
 * Checks Blooba's drops on a native-graphics Robolectric surface. start builds a Blooba with a
 * WaterDropItem of the given drop count and sizes a square surface. The tests then read and set
 * the public x, y, vx and vy fields of the mDrops list directly. One test draws a frame and
 * samples the pixel under the first drop. The other places two drops, sends a click, then draws
 * one frame to see the edge rule act.
 */
package com.aries.launcher.liveEffect.blooba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BloobaTest {

    private Blooba start(int count, int size) {
        Blooba blooba = new Blooba(RuntimeEnvironment.getApplication());
        blooba.setJalraRoItem(new WaterDropItem("waterdrop", R.drawable.ic_waterdrop, R.string.live_effect_waterdrop, R.drawable.blooba_bubble, count));
        // The tests rely on mDrops already holding count drops once this returns, before any draw.
        blooba.onSurfaceChanged(size, size);
        return blooba;
    }

    @Test
    public void dropsOfTheItemAreDrawn() {
        Blooba blooba = start(60, 400);
        assertEquals(60, blooba.mDrops.size());
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blooba.draw(new Canvas(frame));
        Blooba.Drop drop = blooba.mDrops.get(0);
        // Drop positions are floats that can reach the surface edge. Each is therefore clamped to
        // 399, the last pixel of a 400-wide bitmap, because getPixel throws for coordinates
        // outside the bitmap.
        assertTrue(Color.alpha(frame.getPixel((int) Math.min(399, drop.x), (int) Math.min(399, drop.y))) != 0);
    }

    @Test
    public void aTouchPushesOnlyNearDropsAwayAndEdgesTurnDropsBack() {
        Blooba blooba = start(2, 1000);
        Blooba.Drop near = blooba.mDrops.get(0), far = blooba.mDrops.get(1);
        near.x = 150; near.y = 100; near.vx = 0; near.vy = 0;
        far.x = 900; far.y = 900; far.vx = 1; far.vy = 1;
        // The click comes in screen coordinates; the offset is the surface's place on screen.
        blooba.handleClick(110, 150, new int[]{10, 50});
        assertTrue(near.vx > 0);
        assertEquals(0, near.vy, 1e-4);
        assertEquals(1, far.vx, 1e-4);

        // A drop past the right edge that still heads out is turned back on the next frame.
        far.x = 1000; far.vx = 50;
        blooba.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        // The edge turn flips the sign of vx with no loss: 50 becomes exactly -50.
        assertEquals(-50, far.vx, 1e-4);
    }
}
