package com.aries.launcher.windbellview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Choreographer;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindBellViewTest {

    @Test
    public void bellSwingsOnItsStringAndComesToRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindBellView bell = new WindBellView(activity, null);
        StringView string = new StringView(activity, null);
        FrameLayout bellLayout = new FrameLayout(activity);
        bell.addView(string, new FrameLayout.LayoutParams(20, 200));
        bell.addView(bellLayout, new FrameLayout.LayoutParams(60, 60));
        activity.setContentView(bell);
        shadowOf(Looper.getMainLooper()).idle();
        // Each frame of the swing draws the string at the bell's angle and hangs the bell at its end.
        ArrayList<Float> angles = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                bell.draw(canvas);
                angles.add(string.getRotation());
                assertEquals(string.getRotation(), bellLayout.getRotation(), 0f);
                if (angles.size() < 100) Choreographer.getInstance().postFrameCallback(this);
            }
        });

        bell.startAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(angles.toString(), angles.stream().anyMatch(a -> a >= 5f));
        assertTrue(angles.stream().allMatch(a -> a >= 0f && a <= 10f));
        assertEquals(0f, string.getRotation(), 0f);
        assertEquals(0f, bellLayout.getRotation(), 0f);
    }
}
