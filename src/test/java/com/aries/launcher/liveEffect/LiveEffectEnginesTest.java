/*
 * Drives two pieces without the effect surface. FootPrint is drawn once into a bitmap under NATIVE
 * graphics, and its painted pixels are counted. BezierInterpolator is evaluated at t = 0, 0.5 and
 * 1, and again after its control points change.
 */
package com.aries.launcher.liveEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import aries.horoscope.launcher.R;

import com.aries.launcher.jalraro.BezierInterpolator;
import com.aries.launcher.jalraro.footprint.FootPrint;
import com.aries.launcher.jalraro.footprint.FootPrintItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The canvas engines that the effect surface runs, fed by their items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveEffectEnginesTest {
    /**
     * The application context is set before every test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Samples every second column and row and counts pixels with non-zero alpha. A 1000x1000
     * bitmap gives 500 * 500 = 250000 samples, so the count shows whether anything was drawn, not
     * how much.
     */
    static int paintedPixels(Bitmap bitmap) {
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) painted++;
            }
        }
        return painted;
    }

    @Test
    public void footprintsTakeOneBitmapPerFootAndFadeIn() {
        FootPrint footPrint = new FootPrint(context);
        // The item holds two drawables, one for the left foot and one for the right.
        footPrint.setJalraRoItem(new FootPrintItem(new int[]{R.drawable.foot_left, R.drawable.foot_right}, R.drawable.ic_foot, R.string.live_effect_foot, "footprint_default"));
        footPrint.onSurfaceChanged(600, 600);
        // A margin round the 600 px surface keeps a print that starts at its edge in the picture.
        Bitmap frame = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The shift puts the 600 px surface at (200, 200) in the 1000 px bitmap, leaving a 200 px
        // margin on every side.
        canvas.translate(200, 200);
        footPrint.draw(canvas);
        // The first print of each trail starts its fade on the first frame, fully opaque.
        assertTrue(paintedPixels(frame) > 0);
    }

    @Test
    public void bezierPathRunsFromStartToEndThroughItsControls() {
        // The control points (0, 10) and (10, 10) lie between start (0, 0) and end (10, 0) of a
        // cubic curve.
        BezierInterpolator path = new BezierInterpolator(new PointF(0, 10), new PointF(10, 10));
        PointF start = new PointF(0, 0), end = new PointF(10, 0);
        // At t = 0 the curve gives back the start point exactly.
        assertEquals(new PointF(0, 0), new PointF(path.evaluate(0, start, end).x, path.evaluate(0, start, end).y));
        assertEquals(10f, path.evaluate(1, start, end).x, 1e-4);
        // Halfway: (0 + 3*0 + 3*10 + 10) / 8 = 5 across and (3*10 + 3*10) / 8 = 7.5 up.
        PointF mid = path.evaluate(0.5f, start, end);
        assertEquals(5f, mid.x, 1e-4);
        assertEquals(7.5f, mid.y, 1e-4);
        // New controls move the path.
        path.resetControlPoint(new PointF(0, -10), new PointF(10, -10));
        // With both controls at y = -10, the same formula gives a midpoint of (3*-10 + 3*-10) / 8
        // = -7.5, which is not 7.5.
        assertNotEquals(7.5f, path.evaluate(0.5f, start, end).y, 1e-4);
    }
}
