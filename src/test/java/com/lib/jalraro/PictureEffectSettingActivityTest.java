/*
 * Tests the picture effect setting screen, started with an effect name and a screen number. Done
 * stores the chosen effect and rewrites its stored shape list from a background task, which the
 * test waits for by polling. Cancel and a missing external storage both finish the screen. The
 * process-wide settings store is dropped around each test because every test gets a new
 * application.
 */
package com.lib.jalraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import aries.horoscope.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prefs.PrefsHelper;

/** The picture effect screen the launcher's menu opens: done saves the effect's settings, cancel leaves. */
@RunWith(RobolectricTestRunner.class)
public class PictureEffectSettingActivityTest {
    // The settings store is one per process, while each test has a new application: it is opened
    // afresh for this test and not left bound to it for the next.
    @Before
    @After
    public void dropSettingsStore() {
        ReflectionHelpers.setStaticField(PrefsHelper.class, "sInstance", null);
    }

    /**
     * Both extras are needed for a normal start; the storage test below passes only the effect
     * name.
     */
    private static PictureEffectSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEffectSettingActivity.class)
                .putExtra("extra_picture_effect_name", "picture_paper").putExtra("extra_screen_number", 3);
        return Robolectric.buildActivity(PictureEffectSettingActivity.class, intent).setup().get();
    }

    @Test
    public void doneSavesTheEffectWithItsStoredShapes() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The stored shape list mixes numbers with a non-number entry, "x".
        prefs.edit().putString("pref_picture_effect_shape_picture_paper", "1;x;3").commit();
        PictureEffectSettingActivity activity = open();
        activity.findViewById(R.id.done).performClick();
        // Done's saving finishes later, so this waits up to 100 × 50 ms = 5 s for the size key to
        // appear as the sign that the writes are done.
        for (int i = 0; i < 100 && !prefs.contains("pref_picture_effect_size_paperpicture_paper"); i++) {
            Thread.sleep(50);
        }
        assertEquals("picture_paper", prefs.getString("pref_photo_effect_name", null));
        // "1;x;3" comes back as "1;3;": the non-number entry is dropped and each kept entry ends
        // with ";".
        assertEquals("1;3;", prefs.getString("pref_picture_effect_shape_picture_paper", null));
    }

    @Test
    public void withoutSharedStorageTheScreenClosesAtOnce() {
        // With external storage in an unknown state the screen finishes while it is being created,
        // so create and destroy are enough to see it.
        ShadowEnvironment.setExternalStorageState("unknown");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEffectSettingActivity.class)
                .putExtra("extra_picture_effect_name", "picture_paper");
        assertTrue(Robolectric.buildActivity(PictureEffectSettingActivity.class, intent).create().destroy().get().isFinishing());
    }

    @Test
    public void cancelClosesTheScreen() {
        PictureEffectSettingActivity activity = open();
        // Cancel finishes the screen without any wait.
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
