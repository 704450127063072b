package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.lib.jalraro.JalraRoGLSurfaceView;
import com.lib.jalraro.JalraRoSurfaceView;
import com.lib.jalraro.PictureEffectSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.actions.NewtonCradleEffect;
import app.animation.AnimatorBase;
import app.animation.ParticleEffectRenderer;
import app.actions.Pendulum;
import app.effect.JalraRoHelper;
import app.effects.EffectHolder;

/**
 * A live or edge effect kept by a setting screen runs over the pages frame by frame; "none" stops it. The
 * home screen's touches reach the effects: a held ball of the cradle opens its picture settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveEffectFramesTest {

    @Before
    public void freshStores() {
        ReflectionHelpers.setStaticField(prefs.PreferenceHelper.class, "sHelper", null);
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void eachChosenEffectDrawsNewFramesAndNoneStopsIt() throws Exception {
        Launcher launcher = LauncherTest.startHome();
        // the wave on the GL view (its particle effects: ParticleEffectRendererTest), the rest on the
        // canvas view; the edge lights run beside no live effect
        for (String name : new String[] {"wave", "waterdrop", "blooba_laugh", "love_signal", "footprint",
                "gif_water", "Clock", "none/Marquee", "none/neon_light"}) {
            String[] live = name.split("/");
            android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                    .putString("pref_edge_effect_name", live.length > 1 ? live[1] : "none").commit();
            choose(launcher, live[0]);
            Bitmap first = frame(launcher);
            boolean same = true;
            // the slow ones (the drifting wave) may need a few frames to move a pixel
            for (int i = 0; i < 30 && same; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                same = first.sameAs(frame(launcher));
            }
            assertFalse(name, same);
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_edge_effect_name", "none").commit();
        choose(launcher, "none");
        assertEquals(View.GONE, launcher.getJalraRoView().getVisibility());
        assertEquals(View.GONE, launcher.getJalraRoSurfaceView().getVisibility());
    }

    /**
     * The size picked there (PictureCountInput) reaches the running cradle. Legacy graphics: the
     * cradle looks for its pictures in files, which the native graphics can't open in tests.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void holdingACradleBallOnTheHomeScreenOpensItsPictureSettings() throws Exception {
        Launcher launcher = LauncherTest.startHome();
        android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_photo_effect_name", "pendulums").commit();
        choose(launcher, "none"); // (the photo effect runs with it)
        frame(launcher);
        NewtonCradleEffect cradle = (NewtonCradleEffect) ((EffectHolder) launcher.getJalraRoSurfaceView().holders.get(0)).effect;
        Pendulum ball = cradle.pendulums.get(1);
        View root = launcher.getWindow().getDecorView();
        touch(root, MotionEvent.ACTION_DOWN, ball.x, ball.y);
        Thread.sleep(ViewConfiguration.getLongPressTimeout() + 100);
        touch(root, MotionEvent.ACTION_MOVE, ball.x, ball.y);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PictureEffectSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pendulums", started.getStringExtra("extra_picture_effect_name"));
        // The large balls are picked and kept: the cradle on the home screen takes their size.
        PictureEffectSettingActivity settings = Robolectric.buildActivity(PictureEffectSettingActivity.class, started).setup().get();
        click(settings.findViewById(R.id.recyclerview_size), 2);
        settings.findViewById(R.id.done).performClick();
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        cradle = (NewtonCradleEffect) ((EffectHolder) launcher.getJalraRoSurfaceView().holders.get(0)).effect;
        assertEquals(1.5f, cradle.sizeScale, 0f);
    }

    /**
     * The pictures picked on the picture effect screen (PictureCountInput) float as its particles over
     * the pages; the shape and the page chosen there (PictureSelectInput) are kept with them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void thePicturesPickedForAPictureEffectFloatOverThePages() throws Exception {
        Launcher launcher = LauncherTest.startHome();
        PictureEffectSettingActivity.start(launcher, 1, 0, "picture_paper");
        PictureEffectSettingActivity settings = Robolectric.buildActivity(PictureEffectSettingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        click(settings.findViewById(R.id.recyclerview_style), 0); // more pictures: the picker opens
        android.content.ClipData picked = null;
        for (int i = 0; i < 2; i++) {
            java.io.File file = new java.io.File(settings.getCacheDir(), "picked" + i + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            android.content.ClipData.Item item = new android.content.ClipData.Item(android.net.Uri.fromFile(file));
            if (picked == null) picked = new android.content.ClipData("", new String[] {"image/png"}, item);
            else picked.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, result);
        click(settings.findViewById(R.id.recyclerview_shape), 1); // heart (PictureSelectInput)
        click(settings.findViewById(R.id.recyclerview_screen), 1); // the home page only
        settings.findViewById(R.id.done).performClick();
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JalraRoGLSurfaceView gl = launcher.getJalraRoView();
        assertEquals(View.VISIBLE, gl.getVisibility());
        gl.renderer.onSurfaceChanged(null, 540, 960);
        gl.renderer.onDrawFrame(null);
        ParticleEffectRenderer pictures = (ParticleEffectRenderer) ((EffectHolder) gl.renderer.activeHolders.get(0)).effect;
        assertEquals(3, pictures.particles.size());
        for (AnimatorBase particle : pictures.particles) {
            assertTrue(particle.frameIndex < 2);
        }
        assertEquals(-1, JalraRoHelper.getPictureDisplayScreen(launcher, "picture_paper"));
        assertEquals("1;", android.preference.PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_picture_effect_shape_picture_paper", null));
    }

    private static void click(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static void touch(View root, int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
        root.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Keeps the effect as the setting screens do and tells the launcher. */
    private static void choose(Launcher launcher, String name) {
        JalraRoHelper.setJalraRoName(launcher, name);
        launcher.sendBroadcast(new Intent("action_change_live_effect_item").setPackage(launcher.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame of the view that runs the effect, drawn as its render loop draws it. */
    private static Bitmap frame(Launcher launcher) {
        Bitmap out = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        JalraRoGLSurfaceView gl = launcher.getJalraRoView();
        JalraRoSurfaceView surface = launcher.getJalraRoSurfaceView();
        if (gl.getVisibility() == View.VISIBLE) {
            gl.renderer.onSurfaceChanged(null, 540, 960);
            gl.renderer.onDrawFrame(null);
            for (Object holder : gl.renderer.activeHolders) {
                new Canvas(out).drawBitmap((Bitmap) ReflectionHelpers.getField(((EffectHolder) holder).effect, "frame"), 0, 0, null);
            }
        }
        if (surface.getVisibility() == View.VISIBLE) {
            for (Object o : surface.holders) {
                EffectHolder holder = (EffectHolder) o;
                if (!holder.initialized) {
                    holder.effect.setSize(540, 960);
                    holder.initialized = true;
                }
                holder.effect.prepare();
                holder.effect.draw(new Canvas(out));
            }
        }
        return out;
    }
}
