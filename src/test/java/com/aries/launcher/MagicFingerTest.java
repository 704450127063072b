/*
 * Robolectric tests build a home-screen Launcher and check the magic-finger feature end to end. A
 * shortcut added by broadcast opens the CalteZaView panel. A tap on a page child there stores the
 * trail's name in preferences. Slides dispatched to the window then add particles to the
 * FingerSlideAnimView. FreshPrefs.reset runs before each test and WelcomeGuideTest.guideDone
 * before the first launcher is built. The main looper is idled after broadcasts and clicks so
 * queued main-thread work has run before each assertion. The last two tests build a second
 * launcher to check that the stored pick is read again on start.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aries.launcher.fingerslideanim.CalteZaPage;
import com.aries.launcher.fingerslideanim.CalteZaView;
import android.preference.PreferenceManager;

import com.aries.launcher.setting.FreshPrefs;
import com.aries.launcher.setting.data.SettingData;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;
import com.lib.jalraro.fingerslideanim.FingerSlideAnimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.calteza.Particle;
import com.lib.request.PrefUtils;
import server.ContentServer;
import aries.horoscope.launcher.R;

/** The magic finger: its home-screen shortcut opens the panel, and the trail picked there follows a finger over the pages. */
@RunWith(RobolectricTestRunner.class)
public class MagicFingerTest {

    /**
     * Down and event time are both the current uptime and meta state is 0. Dispatching from the
     * root sends the event down the whole view hierarchy. The event is recycled back to the
     * MotionEvent pool once dispatch returns.
     */
    private static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** A finger slide over the pages, from (100, 150) to (160, 220). */
    private static void slide(Launcher launcher) throws InterruptedException {
        // The move and the up share the point (160, 220), so the whole 60 by 70 displacement
        // arrives in the single move event. The sleep only separates down from move in real time.
        View root = launcher.getWindow().getDecorView();
        touch(root, MotionEvent.ACTION_DOWN, 100, 150);
        Thread.sleep(150);
        touch(root, MotionEvent.ACTION_MOVE, 160, 220);
        touch(root, MotionEvent.ACTION_UP, 160, 220);
    }

    /**
     * Runs before every test, because the tests read the trail name back from preferences and a
     * pick left by an earlier test would change their counts.
     */
    @Before
    public void freshPrefs() throws ReflectiveOperationException {
        FreshPrefs.reset();
    }

    @Test
    public void shortcutOpensThePanelWhosePickedTrailFollowsAFingerOverThePages() throws Exception {
        WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        // The statics are set before the broadcast: the first screen in the workspace's screen
        // order, cell (0, 0).
        FunctionSelectActivity.mScreenId = launcher.getWorkspace().getScreenOrder().get(0);
        FunctionSelectActivity.mCellX = 0;
        FunctionSelectActivity.mCellY = 0;
        // The extra's key repeats the action string as spelled. setPackage limits delivery to this
        // app's own receivers.
        launcher.sendBroadcast(new Intent("intent_add_shoutcut").setPackage(launcher.getPackageName())
                .putExtra("intent_add_shoutcut", "magic_finger"));
        shadowOf(Looper.getMainLooper()).idle();

        // Scans every TextView label under the workspace for the localized magic_finger text. A
        // later match replaces an earlier one, and no match leaves null for assertNotNull to
        // catch.
        View shortcut = null;
        for (TextView t : LauncherTest.labels(launcher.getWorkspace(), new ArrayList<>())) {
            if (launcher.getString(R.string.magic_finger).contentEquals(t.getText())) shortcut = t;
        }
        assertNotNull(shortcut);
        CalteZaView panel = launcher.getCalteZaView();
        assertEquals(View.GONE, panel.getVisibility());
        shortcut.performClick();
        // The click starts no activity: the panel is shown inside the launcher's own window.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Picks the second trail of the first page ("cute3") and closes the panel.
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the ViewPager create its pages. Child 1 of page 0 is "cute3"; child 0
        // stores "none", as the next test shows.
        CalteZaPage page = (CalteZaPage) ((ViewPager) panel.findViewById(R.id.viewPager)).getChildAt(0);
        page.getChildAt(1).performClick();
        assertEquals("cute3", SettingData.getPrefCalteZaPositionName(launcher));
        panel.findViewById(R.id.ll_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // The pick previews the trail (ten pictures); a slide over the pages adds one at the finger's
        // down and one where it moved, and the frame loop moves them on each drawn frame.
        FingerSlideAnimView trail = launcher.findViewById(R.id.finger_anim_view);
        // Ten particles exist right after the pick, before any touch. The slide adds two, making
        // 12, and index 11 is the move's particle at x = 160.
        assertEquals(10, trail.particles.size());
        slide(launcher);
        assertEquals(12, trail.particles.size());
        Particle last = (Particle) trail.particles.get(11);
        assertEquals(160f, last.x, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(trail.running);
        // One draw steps each particle once: life drops from lifeFrames by one and x goes from 160
        // to 160 + dx.
        trail.draw(new Canvas(Bitmap.createBitmap(trail.getWidth(), trail.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(trail.lifeFrames - 1, last.life);
        assertEquals(160f + last.dx, last.x, 0.001f);
    }

    /**
     * Opens the panel by setting its visibility instead of through the shortcut. After picking
     * child 0 ("none"), a slide adds nothing, where the first test got 10 + 2.
     */
    @Test
    public void pickingNoneTurnsTheTrailOff() throws Exception {
        WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        CalteZaView panel = launcher.getCalteZaView();
        panel.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        ((CalteZaPage) ((ViewPager) panel.findViewById(R.id.viewPager)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("none", SettingData.getPrefCalteZaPositionName(launcher));
        panel.findViewById(R.id.ll_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        FingerSlideAnimView trail = launcher.findViewById(R.id.finger_anim_view);
        slide(launcher);
        assertTrue(trail.particles.isEmpty());
    }

    private static Launcher home() {
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
    }

    @Test
    public void thePickedTrailIsDrawnAgainAfterARestart() throws Exception {
        WelcomeGuideTest.guideDone();
        CalteZaView panel = home().getCalteZaView();
        panel.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        ((CalteZaPage) ((ViewPager) panel.findViewById(R.id.viewPager)).getChildAt(0)).getChildAt(1).performClick();

        // The second instance reads the pick stored by the first. It starts with no preview
        // particles, so the slide alone gives two.
        Launcher launcher = home();
        FingerSlideAnimView trail = launcher.findViewById(R.id.finger_anim_view);
        assertTrue(trail.particles.isEmpty());
        slide(launcher);
        assertEquals(2, trail.particles.size());
    }

    @Test
    public void aDownloadedTrailComesBackFromTheServersListAfterARestart() throws Exception {
        WelcomeGuideTest.guideDone();
        ContentServer.start();
        Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // the panel fetched its preview pictures when it was picked
        PrefUtils.Companion.downloadZip("https://cdn.example/calteza/comet.zip",
                new File(ctx.getExternalFilesDir(null), "res/preview/comet").getPath());
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("pref_magic_finger_position_name", "comet").commit();

        Launcher launcher = home();
        FingerSlideAnimView trail = launcher.findViewById(R.id.finger_anim_view);
        for (int i = 0; i < 200 && trail.bitmaps == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, trail.bitmaps.length);
        slide(launcher);
        assertEquals(2, trail.particles.size());
    }
}
