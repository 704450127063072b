/*
 * Robolectric tests of the wind bell, which swings on its string and can be pulled down to open a
 * drop view. The first test starts the swing animation and samples the rotation of the string and
 * the bell on each Choreographer frame while the looper clock runs 1500 ms. The other two tests
 * share pullBellDown, which hangs the bell inside a WindBellScrollView, drags it down with real
 * touch events and returns the drop view. They check that the drop ends at y 0 and keeps that
 * position through a later layout pass.
 */
package com.aries.launcher.windbellview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics mode lets bell.draw render into the Bitmap-backed Canvas created inside the
 * frame callback.
 */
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
        // Idling runs the pending layout, so the views are measured and placed before the
        // animation starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Each frame of the swing draws the string at the bell's angle and hangs the bell at its end.
        ArrayList<Float> angles = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        // The callback posts itself again after each sample, so one angle is recorded per frame
        // for as long as idleFor advances the clock.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                bell.draw(canvas);
                angles.add(string.getRotation());
                // A delta of 0 requires the string and the bell to share exactly the same rotation
                // on every frame.
                assertEquals(string.getRotation(), bellLayout.getRotation(), 0f);
                // Reposting stops at 100 samples, which keeps the frame loop from running for the
                // whole idle period.
                if (angles.size() < 100) Choreographer.getInstance().postFrameCallback(this);
            }
        });

        bell.startAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // The whole angle list is the failure message, so a swing that never reaches 5 degrees
        // shows its full series.
        assertTrue(angles.toString(), angles.stream().anyMatch(a -> a >= 5f));
        assertTrue(angles.stream().allMatch(a -> a >= 0f && a <= 10f));
        // After 1500 ms both rotations must be exactly 0, which means the swing has ended rather
        // than only slowed down.
        assertEquals(0f, string.getRotation(), 0f);
        assertEquals(0f, bellLayout.getRotation(), 0f);
    }

    @Test
    public void pullOnTheBellOpensTheDrop() {
        assertEquals(0f, pullBellDown(Robolectric.buildActivity(Activity.class).setup().get()).getY(), 0f);
    }

    @Test
    public void openDropStaysOpenOnRelayout() {
        View drop = pullBellDown(Robolectric.buildActivity(Activity.class).setup().get());
        // Asking the scroll view for a new layout checks that a layout pass does not move an open
        // drop back up.
        drop.getParent().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0f, drop.getY(), 0f);
    }

    /** The wind bell sits 300 px down the screen; it is pulled down 300 px and let go. Returns the drop view. */
    private static View pullBellDown(Activity activity) {
        WindBellView bell = new WindBellView(activity, null);
        FrameLayout bellLayout = new FrameLayout(activity);
        bell.addView(new StringView(activity, null), new FrameLayout.LayoutParams(20, 200));
        bell.addView(bellLayout, new FrameLayout.LayoutParams(60, 60));
        WindBellScrollView scroll = new WindBellScrollView(activity, null);
        View drop = new View(activity);
        // -1 is MATCH_PARENT for both width and height.
        scroll.addView(bell, new RelativeLayout.LayoutParams(-1, -1));
        scroll.addView(drop, new RelativeLayout.LayoutParams(-1, 400));
        FrameLayout root = new FrameLayout(activity);
        FrameLayout.LayoutParams below = new FrameLayout.LayoutParams(-1, -1);
        // The 300 px top margin puts the bell that far down the screen, and the drag below covers
        // the same distance.
        below.topMargin = 300;
        root.addView(scroll, below);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Screen coordinates are needed because the events go to the decor view; the +10 offset
        // lands inside the 60 x 60 bell.
        bellLayout.getLocationOnScreen(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // All three events share one timestamp, so only the 300 px change in y separates the down
        // event from the move.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 310, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 310, 0));
        // 500 ms gives the view time to finish settling after release before the drop's position
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return drop;
    }
}
