/*
 * Writes effect choices through JalraRoHelper or straight into the default shared preferences,
 * then reads them back through its getters. Colour lists and picture paths are stored as strings
 * with a semicolon after each item, and the getters split them. When nothing is stored, or a
 * stored colour list cannot be parsed, the colour getters return their preset arrays.
 */
package app.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored live effect choices, read back in the forms the setting screens write them. */
@RunWith(RobolectricTestRunner.class)
public class JalraRoHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes raw strings as the setting screens do; commit makes them readable by the very next
     * getter.
     */
    private void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    @Test
    public void chosenEffectIsReadBackAndNothingChosenMeansNone() {
        // With nothing stored, the name read back is "none".
        assertEquals("none", JalraRoHelper.getJalraRoName(context));
        JalraRoHelper.setJalraRoName(context, "rock_music");
        assertEquals("rock_music", JalraRoHelper.getJalraRoName(context));
        JalraRoHelper.setFlowerEffectName(context, "lotus_lamp");
        assertEquals("lotus_lamp", JalraRoHelper.getFlowerEffectName(context));
    }

    @Test
    public void coloursAreReadAsTheRgbScreenSavesThemAndFallBackToThePreset() {
        int[] preset = JalraRoHelper.getMarqueeColors(context);
        assertEquals(7, preset.length);
        // Two numbers, each followed by a semicolon, read back as a two-entry array.
        store("pref_marquee_colors", "-65536;-16711936;");
        assertArrayEquals(new int[]{-65536, -16711936}, JalraRoHelper.getMarqueeColors(context));
        // A token that is not a number makes the whole value fall back to the six preset breath
        // light colours.
        store("pref_breath_light_colors", "red;");
        assertEquals(6, JalraRoHelper.getBreathLightColors(context).length);
        // The defaults are handed out as copies, so a screen editing its colours keeps them its own.
        JalraRoHelper.getBreathLightColors(context)[0] = 0;
        assertEquals(0xffff6565, JalraRoHelper.getBreathLightColors(context)[0]);
    }

    @Test
    public void picturePathsAreSplitAtTheTrailingSemicolons() {
        // An effect with no stored path string gets null, not an empty array.
        assertNull(JalraRoHelper.getPicturePaths(context, "picture_paper"));
        // The key is the picture path prefix followed by the effect's name.
        store("pref_picture_effect_picture_path_picture_paper", "/a/0.png;/a/1.png;");
        assertArrayEquals(new String[]{"/a/0.png", "/a/1.png"}, JalraRoHelper.getPicturePaths(context, "picture_paper"));
        // No display screen has been stored for this effect, so the getter's default of -2 is
        // returned.
        assertEquals(-2, JalraRoHelper.getPictureDisplayScreen(context, "picture_paper"));
    }
}
