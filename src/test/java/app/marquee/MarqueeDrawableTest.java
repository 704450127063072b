/*
 * Stores a cycle time and a 12 px border width in the default preferences, builds a
 * MarqueeDrawable for a 200x400 surface with two colours, and draws it into a bitmap. Instead of
 * waiting, the tests wind startTime back. They check that the light is painted on the border and
 * not in the middle, that progress grows with time, and that it drops to 0 once a cycle is over.
 */
package app.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeDrawableTest {

    /**
     * The preferences are written before the drawable is built, so the drawable reads the given
     * cycle time and width.
     */
    private static MarqueeDrawable start(int cycleTime) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pref_marquee_cycle_time", cycleTime).putInt("pref_marquee_border_width", 12).apply();
        MarqueeDrawable marquee = new MarqueeDrawable(context);
        marquee.applyPreferences(new MarqueeConfig(0, 0, "Marquee", new int[] {0xffff0000, 0xff0000ff}, 0, 0, 0));
        marquee.onSurfaceChanged(200, 400);
        return marquee;
    }

    @Test
    public void theBorderLightRunsRoundFrameByFrame() {
        MarqueeDrawable marquee = start(2000);
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marquee.draw(canvas);
        float first = marquee.progress;
        // A pixel 2 px from the top lies inside the 12 px border and must be painted; the centre
        // of the surface must stay fully clear.
        int edge = bitmap.getPixel(100, 2);
        assertNotEquals(0, edge >>> 24);
        assertEquals(0, bitmap.getPixel(100, 200));

        marquee.startTime -= 500; // half a second passes
        bitmap.eraseColor(0);
        marquee.draw(canvas);
        // 500 ms of a 2000 ms cycle is 0.25, inside the allowed range of 0.24 to 0.36.
        assertEquals(first + 0.3f, marquee.progress, 0.06f);
        assertNotEquals(edge, bitmap.getPixel(100, 2));
    }

    @Test
    public void afterAFullCycleTheLightStartsOver() {
        MarqueeDrawable marquee = start(1000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
        marquee.draw(canvas);
        marquee.startTime -= 1500;
        marquee.draw(canvas);
        // 1500 ms is past the 1000 ms cycle, so this frame resets progress to 0.
        assertEquals(0f, marquee.progress, 0f);
        // The next frame starts the new cycle's clock.
        marquee.draw(canvas);
        marquee.startTime -= 250;
        marquee.draw(canvas);
        // 250 ms into the new 1000 ms cycle is again 0.25, within 0.24 to 0.36.
        assertEquals(0.3f, marquee.progress, 0.06f);
    }
}
