/*
 * Checks which of the launcher's two effect views takes an effect found by name: the canvas
 * surface view or the GL view. The test reads visibility straight after each setEffect call with
 * no looper idle, so each view sets its own visibility when it is given an effect.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.lib.jalraro.JalraRoGLSurfaceView;
import com.lib.jalraro.JalraRoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.effect.JalraRoHelper;

/** The live effect views over the home screen: each shows the effects it can draw and hides when it has none. */
@RunWith(RobolectricTestRunner.class)
public class LauncherLiveEffectTest {

    @Test
    public void canvasEffectsGoToTheSurfaceAndParticlesToTheGlView() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        JalraRoSurfaceView surface = launcher.getJalraRoSurfaceView();
        JalraRoGLSurfaceView gl = launcher.getJalraRoView();

        // A marquee effect makes the surface visible and gives it a marquee drawable.
        surface.setEffect(JalraRoHelper.findEffect("Marquee", JalraRoHelper.getMarqueeEffects()));
        assertEquals(View.VISIBLE, surface.getVisibility());
        assertNotNull(surface.findMarqueeDrawable());

        // The neon light entry stands for the lamp the user chose, drawn in the width stored.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_neon_light_live_effect_name", "lamb3").putInt("pref_breath_light_width", 12).commit();
        // Replacing it with neon_light removes the marquee drawable. The glow's stroke width of 12
        // comes from the preference committed just above, so that commit must come before
        // setEffect.
        surface.setEffect(JalraRoHelper.findEffect("neon_light", JalraRoHelper.getMarqueeEffects()));
        assertEquals(12, surface.findGlowEffect().strokeWidth);
        assertNull(surface.findMarqueeDrawable());

        // rock_music from the basic list makes the surface hide, while the GL view shows it.
        surface.setEffect(JalraRoHelper.findEffectInList("rock_music", JalraRoHelper.getBasicEffects()));
        assertEquals(View.GONE, surface.getVisibility());
        gl.setEffect(JalraRoHelper.findEffectInList("rock_music", JalraRoHelper.getBasicEffects()));
        assertEquals(View.VISIBLE, gl.getVisibility());
        // A null effect leaves the GL view with nothing to draw, so it hides.
        gl.setEffect(null);
        assertEquals(View.GONE, gl.getVisibility());
    }
}
