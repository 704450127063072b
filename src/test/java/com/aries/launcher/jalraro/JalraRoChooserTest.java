/*
 * Drives the launcher's overview effect lists through their RecyclerView adapters by tapping items
 * by position, then checks what runs on the home screen or which setting activity was started.
 * Each adapter's private mItems list is read by reflection, so a position can be found from an
 * effect's type or stored name. Picture effects are opened on a launcher that has a second page,
 * so their page choice can be checked. The home screen's renderer and effects are then sized and
 * drawn by hand, frame by frame.
 */
package com.aries.launcher.jalraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.lib.jalraro.JalraRoSettingActivity;
import com.lib.jalraro.PictureEffectSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.animation.SpriteConfig;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;
import effects.WeatherEffectItem;

/** The overview's live effect choosers: a plain effect runs over the home screen at once, a family opens its setting screen. */
@RunWith(RobolectricTestRunner.class)
public class JalraRoChooserTest {

    /** The settings stores are one per process and keep the first test's application. */
    @org.junit.Before
    public void freshStores() {
        // Both static fields are nulled so that this test's stores are created for this test's
        // application.
        org.robolectric.util.ReflectionHelpers.setStaticField(prefs.PreferenceHelper.class, "sHelper", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    @Test
    public void plainEffectRunsAndFamilyOpensItsSettings() {
        // The MAIN intent with the HOME category starts the launcher the way it starts as the home
        // screen.
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        launcher.showOverviewMode(false);
        JalraRoContainerView chooser = launcher.findViewById(R.id.overview_live_effect_view);
        // The chooser's parent must be visible once overview mode is shown, before any tile is
        // tapped.
        assertEquals(View.VISIBLE, ((View) chooser.getParent()).getVisibility());
        // The position of the first WeatherEffectItem is found by a linear scan, which throws if
        // the list holds none.
        ArrayList<EffectConfig> items = org.robolectric.util.ReflectionHelpers.getField(chooser.getAdapter(), "mItems");
        int weather = 0;
        while (!(items.get(weather) instanceof WeatherEffectItem)) weather++;

        // Tapping a plain effect such as rock_music stores its name right away and shows the
        // effect view, with no setting screen in between.
        click(chooser, items.indexOf(JalraRoHelper.findEffectInList("rock_music", items)));
        assertEquals("rock_music", JalraRoHelper.getJalraRoName(launcher));
        assertEquals(View.VISIBLE, launcher.getJalraRoView().getVisibility());

        // A family tile starts JalraRoSettingActivity instead of running anything, and extra_type
        // 0 is expected for the weather family.
        click(chooser, weather);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(JalraRoSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("extra_type", -1));

        // the edge light list opens the light's settings from its tile
        JalraRoContainerView edges = launcher.findViewById(R.id.overview_edge_effect_view);
        // The edge list is scanned the same way, for its first MarqueeConfig tile.
        ArrayList<EffectConfig> lights = org.robolectric.util.ReflectionHelpers.getField(edges.getAdapter(), "mItems");
        int light = 0;
        while (!(lights.get(light) instanceof app.marquee.MarqueeConfig)) light++;
        click(edges, light);
        assertEquals(com.aries.launcher.jalraro.rgbLight.RGBLightSettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterASettingScreenTheChooserShowsItsEffectPickedAndNoneTurnsItOff() {
        Launcher launcher = com.aries.launcher.LauncherTest.startHome();
        launcher.showOverviewMode(false);
        JalraRoContainerView edges = launcher.findViewById(R.id.overview_edge_effect_view);
        ArrayList<EffectConfig> lights = org.robolectric.util.ReflectionHelpers.getField(edges.getAdapter(), "mItems");
        int neon = lights.indexOf(JalraRoHelper.findEffectInList("neon_light", lights));
        // Tapping neon starts its setting screen, and the started intent is replayed into a built
        // activity so that the screen sees the same extras.
        click(edges, neon);
        JalraRoSettingActivity setting = Robolectric.buildActivity(JalraRoSettingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.done).performClick();
        // Idling the main looper lets work posted after Done finish before the surface is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(launcher.getJalraRoSurfaceView().findGlowEffect());
        // A fresh holder bound at neon's position shows its select mark, so the chooser now
        // reports the effect set by the setting screen as picked.
        assertEquals(View.VISIBLE, click(edges, neon).findViewById(R.id.iv_select).getVisibility());

        // Position 0 is expected to be the none entry: tapping it stores "none" and removes the
        // glow effect from the surface.
        click(edges, 0);
        assertEquals("none", JalraRoHelper.getEdgeEffectName(launcher));
        assertNull(launcher.getJalraRoSurfaceView().findGlowEffect());
    }

    @Test
    public void pictureEffectPreviewsTheUsersPicturesAndTheHomeScreenFollowsItsSizeAndPage() throws Exception {
        Launcher launcher = com.aries.launcher.LauncherTest.startHome();
        // Two 40x40 PNGs go into the cache directory, and their paths are joined with a ';' after
        // each one, e.g. "…/0.png;…/1.png;".
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            java.io.File picture = new java.io.File(launcher.getCacheDir(), i + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.append(picture.getPath()).append(';');
        }
        // commit() writes synchronously, so the setting screen built next already sees the paths.
        android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_picture_effect_picture_path_picture_bubbles", paths.toString()).commit();
        PictureEffectSettingActivity screen = openOnASecondPage(launcher, "picture_bubbles");
        // The first preview item's labels, joined with ';' and given a trailing ';', must rebuild
        // the stored string, so the labels are the picture paths in order.
        assertEquals(paths.toString(), String.join(";", ((SpriteConfig) screen.surfaceViewGL.renderer.sourceItems.get(0)).labels) + ";");

        // Position 2 of the size list is large, which is later expected as a picture scale of 1.2.
        click(screen.findViewById(R.id.recyclerview_size), 2); // large
        click(screen.findViewById(R.id.recyclerview_screen), 2); // the second page
        screen.findViewById(R.id.done).performClick();
        // The screen finishes after Done only asynchronously, so the loop polls up to 100 times,
        // 50 ms apart, idling the main looper between polls.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A new EffectHolder on the launcher's first source item gives a renderer that is driven
        // directly: created, sized to 1080x1920, then drawn.
        app.animation.ParticleEffectRenderer home = (app.animation.ParticleEffectRenderer) new app.effects.EffectHolder(launcher, 0,
                (EffectConfig) launcher.getJalraRoView().renderer.sourceItems.get(0)).effect;
        home.onSurfaceCreated();
        home.onSurfaceChanged(1080, 1920);
        assertEquals(1.2f, home.pictureScale, 0f);
        home.draw();
        // On page 0, which is not the chosen page, the first particle's start time stays 0. After
        // switching to page 1, a draw sets it.
        assertEquals(0, home.particles.get(0).startTime);
        launcher.getWorkspace().setCurrentPage(1);
        home.draw();
        assertNotEquals(0, home.particles.get(0).startTime);
    }

    /** The pendulums set to the second page fade in on it and out on the first, frame by frame. */
    @Test
    public void pendulumsSetToTheSecondPageShowOnlyThere() throws Exception {
        // The cradle effect is read from the launcher surface's first holder, and it is given a
        // size by hand before drawing.
        Launcher launcher = com.aries.launcher.LauncherTest.startHomeThroughGuide();
        PictureEffectSettingActivity screen = openOnASecondPage(launcher, "pendulums");
        click(screen.findViewById(R.id.recyclerview_screen), 2); // the second page
        screen.findViewById(R.id.done).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        app.actions.NewtonCradleEffect cradle = (app.actions.NewtonCradleEffect) ((app.effects.EffectHolder)
                launcher.getJalraRoSurfaceView().holders.get(0)).effect;
        cradle.setSize(540, 960);
        // The pages are visited in the order 0, 1, 0, and the expected alpha is page * 255: 0 on
        // the first page, 255 on the second, and back to 0. Each visit draws 30 frames 20 ms
        // apart, about 600 ms.
        for (int page : new int[] {0, 1, 0}) {
            launcher.getWorkspace().setCurrentPage(page);
            for (int frame = 0; frame < 30; frame++) { // 20 ms apart, longer than the fade
                cradle.prepare();
                cradle.draw(new android.graphics.Canvas());
                Thread.sleep(20);
            }
            assertEquals(page * 255, cradle.paint.getAlpha());
        }
    }

    @Test
    public void savedEffectRunsWhenTheLauncherStarts() {
        // The name is saved before the launcher is built, so the launcher must start the effect
        // from the store alone. rock_music shows in the JalraRoView while the surface view stays
        // GONE.
        JalraRoHelper.setJalraRoName(org.robolectric.RuntimeEnvironment.getApplication(), "rock_music");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(View.VISIBLE, launcher.getJalraRoView().getVisibility());
        assertEquals(View.GONE, launcher.getJalraRoSurfaceView().getVisibility());
    }

    /** From the overview, with a second page added, the picture effect's setting screen. */
    private static PictureEffectSettingActivity openOnASecondPage(Launcher launcher, String name) {
        // Overview mode is shown, then the extra empty screen is tapped to add a second page
        // before the photo list is used.
        launcher.showOverviewMode(false);
        launcher.getWorkspace().getScreenWithId(com.aries.launcher.Workspace.EXTRA_EMPTY_SCREEN_ID).performClick(); // a second page
        JalraRoContainerView photos = launcher.findViewById(R.id.overview_photo_effect_view);
        ArrayList<EffectConfig> items = org.robolectric.util.ReflectionHelpers.getField(photos.getAdapter(), "mItems");
        click(photos, items.indexOf(JalraRoHelper.findEffectInList(name, items)));
        return Robolectric.buildActivity(PictureEffectSettingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Builds a new holder of view type 0 and binds it at the given position, then clicks its
     * fl_item child. The item view is returned so callers can inspect the bound state, such as the
     * select mark. The holder is never attached to the RecyclerView.
     */
    @SuppressWarnings("unchecked")
    private static View click(RecyclerView chooser, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = chooser.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(chooser, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.fl_item).performClick();
        return holder.itemView;
    }
}
