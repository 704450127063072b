/*
 * Tests the live effect setting screen, opened with an effect type and a tab. Each test selects
 * items by binding the screen's RecyclerView adapter directly, moves seek bars and confirms a
 * colour dialog. It then checks the preview surface, the stored preferences, the broadcast sent on
 * Done, and whether Done is held back behind PrimeActivity. The static preference singletons and
 * FileUtils.primeUnlocked are process-wide, so they are reset before every test and set explicitly
 * where a test needs them.
 */
package com.lib.jalraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.lib.jalraro.views.GridView;
import com.midelor.colorpicker.ColorPickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;

/**
 * The live effect setting screen that the overview's chooser opens: its particle list, colour swatches and seek bars
 * change the preview, Done keeps the free neon light; the other families need prime and Cancel rolls back.
 */
@RunWith(RobolectricTestRunner.class)
public class JalraRoSettingActivityTest {

    @Before
    public void freshStores() {
        // The helpers keep one instance across tests while each test gets a new application.
        // Nulling these fields makes them open again against the current one, and primeUnlocked =
        // false restores the locked state that the weather test relies on.
        ReflectionHelpers.setStaticField(prefs.PreferenceHelper.class, "sHelper", null);
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
        FileUtils.primeUnlocked = false;
    }

    /**
     * extra_tab is echoed back in the Done broadcast, checked below as 1. The tests use type 4 for
     * the neon screen and type 0 for the weather screen.
     */
    private static JalraRoSettingActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalraRoSettingActivity.class)
                .putExtra("extra_type", type).putExtra("extra_tab", 1);
        return Robolectric.buildActivity(JalraRoSettingActivity.class, intent).setup().get();
    }

    /**
     * Builds and binds a holder off-screen, so the adapter's click handling runs for any position
     * without a layout pass. The unchecked cast is needed because getAdapter returns a wildcard
     * type.
     */
    @SuppressWarnings("unchecked")
    private static void pick(JalraRoSettingActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.fl_item).performClick();
    }

    @Test
    public void neonPickersChangeThePreviewAndDoneKeepsThem() {
        JalraRoSettingActivity neon = open(4);
        pick(neon, 2);
        // Position 2 in the neon list is "lamb3", which brings exactly one colour swatch and sets
        // the first colour pair of the glow effect.
        assertEquals("lamb3", neon.effectName);
        GridView swatches = neon.findViewById(R.id.grid_view);
        assertEquals(1, swatches.getChildCount());
        assertEquals(0xffff6565, neon.surfaceView.findGlowEffect().colorPairs[0][1]);

        neon.widthSeekBar.setProgress(60);
        neon.lengthSeekBar.setProgress(50);
        // Progress passes through in two ways: width 60 becomes a stroke width of 60, while length
        // 50 becomes an intensity of 50 / 100 = 0.5.
        assertEquals(60, neon.surfaceView.findGlowEffect().strokeWidth);
        assertEquals(0.5f, neon.surfaceView.findGlowEffect().intensity, 0.001f);

        swatches.getChildAt(0).findViewById(R.id.image).performClick();
        // Tapping the swatch opens an AlertDialog whose view tree contains a ColorPickerLayout,
        // found by the search below.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        colorPicker(picker.getWindow().getDecorView()).setColor(0xff00ff00);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen colour reaches breathColors and the preview only after queued main-thread
        // work has run.
        ShadowLooper.idleMainLooper();
        assertEquals(0xff00ff00, neon.breathColors[0]);
        assertEquals(0xff00ff00, neon.surfaceView.findGlowEffect().colorPairs[0][1]);

        // Done stores the effect name, "neon_light" as the edge effect and the width of 60, then
        // broadcasts the change with the tab it was opened with; neon needs no prime.
        neon.findViewById(R.id.done).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(neon);
        assertEquals("lamb3", prefs.getString("pref_neon_light_live_effect_name", null));
        assertEquals("neon_light", prefs.getString("pref_edge_effect_name", null));
        assertEquals(60, prefs.getInt("pref_breath_light_width", 0));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_change_live_effect_item", sent.getAction());
        assertEquals(1, sent.getIntExtra("extra_tab", 0));
    }

    @Test
    public void otherFamiliesNeedPrimeAndCancelRollsBack() {
        JalraRoSettingActivity weather = open(0);
        pick(weather, 2);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(weather);
        // Picking "snow" is written to the preferences at once, before Done, so the preview can
        // follow the pick.
        assertEquals("snow", prefs.getString("pref_weather_live_effect_name", null));
        weather.findViewById(R.id.done).performClick();
        // While prime is locked, Done starts PrimeActivity and leaves the screen open.
        assertEquals("PrimeActivity", shadowOf(weather).getNextStartedActivity().getAction());
        assertFalse(weather.isFinishing());
        weather.findViewById(R.id.cancel).performClick();
        assertTrue(weather.isFinishing());
        // Robolectric's finish() does not run the destroy step, so onDestroy is called here. It is
        // what puts back the earlier "rain" and the effect name "none".
        weather.onDestroy();
        assertEquals("rain", prefs.getString("pref_weather_live_effect_name", null));
        assertEquals("none", JalraRoHelper.getJalraRoName(weather));

        FileUtils.primeUnlocked = true;
        // With prime unlocked a freshly opened screen saves its current family, "weathers", on
        // Done without any pick, and closes.
        JalraRoSettingActivity paid = open(0);
        paid.findViewById(R.id.done).performClick();
        assertEquals("weathers", JalraRoHelper.getJalraRoName(paid));
        assertTrue(paid.isFinishing());
    }

    /**
     * Depth-first search through a view tree that returns the first ColorPickerLayout, or null if
     * there is none. Leaf views fail the instanceof check in the loop condition, so they are never
     * cast.
     */
    private static ColorPickerLayout colorPicker(View view) {
        if (view instanceof ColorPickerLayout) return (ColorPickerLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPickerLayout found = colorPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
