/*
 * Pins down the behaviour of the shared helpers: the preference wrappers and their batched
 * editors, list storage in preferences, copying files and reading lines, the live effect
 * lifecycle, the delayed click of the ripple button, and sampled bitmap decoding. Native graphics
 * mode gives real pixels for the effect frame. Each file test works inside a temporary folder, so
 * nothing is left on disk between tests.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.fileio.FileCopyKt;
import app.fileio.LineSequence;
import app.fileio.SourceMissingException;
import aries.horoscope.launcher.R;
import theme.ThemeResolver;

/** The rules of the shared helpers that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseHelpersTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    // ---- settings store ----

    @Test
    public void settingsWrittenUnderPrefsNameAreTheDefaultPreferences() {
        // The name from getPrefsName is the default preferences file, so a value written under it
        // shows through PreferenceManager.
        PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context), "pref_x", true);
        PreferenceHelper.getInstance(context).putString(PreferenceHelper.getMainPrefName(context), "pref_y", "v");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_x", false));
        assertEquals("v", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_y", null));
    }

    @Test
    public void putIntTakesTheValueFirstAndCountersLiveInTheExtraFile() {
        // get and getInstance both hand back the helper.
        PrefsHelper prefs = PrefsHelper.get(context);
        // putInt takes the value first and putLong takes the file first; swapping the arguments
        // would store under the wrong file or key.
        prefs.putInt(7, PrefsHelper.EXTRA_PREFS, "show_prime_rate_click");
        prefs.putLong(PrefsHelper.EXTRA_PREFS, 1234L, "show_prime_rate_last");
        // getInt takes the default first and no file name, yet still finds a counter written to
        // the extra file.
        assertEquals(7, prefs.getInt(0, "show_prime_rate_click"));
        // A key that was never written gives back the default.
        assertEquals(0, prefs.getInt(0, "never_set"));
        assertEquals(1234L, prefs.getLong("show_prime_rate_last"));
    }

    @Test
    public void batchedEditsShowOnlyAfterCommit() {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        // The static putString only queues the change on the editor for that file; getEditor has
        // to give back the same editor later, or commitEditor would write nothing.
        PrefsHelper.putString(prefs.getEditor("diy_wallpaper_pref"), "diy_live_sticker_path", "/a");
        // Until the commit, reads do not see the queued value.
        assertNull(prefs.getString("diy_wallpaper_pref", "diy_live_sticker_path", null));
        prefs.commitEditor("diy_wallpaper_pref");
        assertEquals("/a", prefs.getString("diy_wallpaper_pref", "diy_live_sticker_path", null));
    }

    @Test
    public void shortStoreReadsResourceDefaultUntilSet() {
        // readString takes a string resource id as its default, then the file and the key.
        p3.SettingsStore store = p3.SettingsStore.store(context);
        String file = p3.SettingsStore.storeName(context);
        // With the key unset, the resource text comes back.
        assertEquals(context.getString(R.string.app_name), store.readString(R.string.app_name, file, "internal_icon_shape"));
        store.writeString(file, "internal_icon_shape", "circle");
        assertEquals("circle", store.readString(R.string.app_name, file, "internal_icon_shape"));
        store.delete(file, "internal_icon_shape");
        // storeName names the default preferences file, so the deleted key is gone from there too.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("internal_icon_shape"));
    }

    @Test
    public void aShorterPhotoListSavedOverALongerOneLoadsAlone() {
        // Mode 0 is the private mode.
        android.content.SharedPreferences sp = context.getSharedPreferences("wallpaper3d", 0);
        app.helper.AppUtils.copyList(new ArrayList<>(List.of("a", "b", "c")), sp, "picPreURL");
        // Saving a one-item list over a three-item one must drop the old items two and three.
        app.helper.AppUtils.copyList(new ArrayList<>(List.of("d")), sp, "picPreURL");
        ArrayList<String> loaded = new ArrayList<>(List.of("old"));
        app.helper.AppUtils.loadList(loaded, sp, "picPreURL");
        // loadList clears the target first, so "old" is gone and only "d" remains.
        assertEquals(List.of("d"), loaded);
    }

    // ---- files ----

    @Test
    public void copyFileRefusesAMissingSourceAndReplacesTheTarget() throws Exception {
        File src = tmp.newFile("a.txt");
        File dst = tmp.newFile("b.txt");
        Files.write(src.toPath(), "new".getBytes());
        Files.write(dst.toPath(), "old content".getBytes());
        // The longer old content is replaced completely: the target holds "new" and no leftover "
        // content".
        FileCopyKt.copyFile(src, dst);
        assertEquals("new", new String(Files.readAllBytes(dst.toPath())));
        try {
            FileCopyKt.copyFile(new File(tmp.getRoot(), "missing"), dst);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof SourceMissingException);
        }
    }

    @Test
    public void lineIteratorDoesNotSkipLinesOnRepeatedHasNext() {
        // The loop calls hasNext twice for each line, so a hasNext that read a line every time it
        // was called would lose "one" or "two".
        Iterator<String> it = new LineSequence(new BufferedReader(new StringReader("one\ntwo"))).iterator();
        List<String> lines = new ArrayList<>();
        while (it.hasNext() && it.hasNext()) lines.add(it.next());
        assertEquals(List.of("one", "two"), lines);
        assertFalse(it.hasNext());
    }

    // ---- effects and ripple buttons ----

    @Test
    public void effectLayerSizesAndPaintsTheEffectAndTearsItDownInOrder() {
        List<String> calls = new ArrayList<>();
        app.core.LiveEffect effect = new app.core.LiveEffect() {
            @Override
            public void onSizeChanged(int w, int h) {
                calls.add("size " + w + "x" + h);
            }

            @Override
            public void onDraw(android.graphics.Canvas canvas) {
                canvas.drawColor(android.graphics.Color.RED);
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }

            @Override
            public void onRelease() {
                calls.add("release");
            }
        };
        // The surface size reaches onSizeChanged and also sizes the frame that draw paints into.
        effect.onSurfaceChanged(8, 6);
        effect.draw();
        // Pixel (3, 3) lies inside the 8x6 frame, so it shows the red fill from onDraw.
        assertEquals(android.graphics.Color.RED, effect_frame(effect).getPixel(3, 3));
        effect.destroy();
        // destroy runs the callbacks as stop, destroy, release, and this order is checked exactly.
        assertEquals(List.of("size 8x6", "stop", "destroy", "release"), calls);
        // After teardown, the private frame bitmap is cleared.
        assertNull(effect_frame(effect));
    }

    /**
     * Reads the private field "frame" by reflection, since the effect does not expose it.
     */
    private static android.graphics.Bitmap effect_frame(app.core.LiveEffect effect) {
        return org.robolectric.util.ReflectionHelpers.getField(effect, "frame");
    }

    @Test
    public void rippleButtonReportsCompletionAndClicksAfterATap() {
        com.aries.launcher.views.RippleView button = new com.aries.launcher.views.RippleView(context);
        // Without layout the view would have no size; 200x80 puts the tap at (50, 40) inside it.
        button.layout(0, 0, 200, 80);
        List<String> events = new ArrayList<>();
        button.setOnRippleCompleteListener(v -> events.add("complete"));
        button.setOnClickListener(v -> events.add("click"));
        long t = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 40, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 40, 0));
        // Neither the click nor the completion fires while the touch is being handled.
        assertTrue(events.isEmpty());
        // Moving the main looper's clock on by one second lets the posted ripple finish; the click
        // is reported before the completion.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(List.of("click", "complete"), events);
    }

    // ---- bitmaps ----

    @Test
    public void sampledDecodingHalvesWhileBothSidesStayLargeEnough() throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 3000;
        o.outHeight = 4000;
        // As asserted: halving 3000x4000 to 1500x2000 and then 750x1000 keeps both sides at least
        // 360x640, while one more halving to 375x500 would leave the height below 640, so the
        // result is 4.
        assertEquals(4, ThemeResolver.calculateInSampleSize(o, 360, 640));
        // A request as large as the source gives 1, meaning no sampling.
        assertEquals(1, ThemeResolver.calculateInSampleSize(o, 3000, 4000));
        // A file that does not exist decodes to null instead of throwing.
        assertNull(ThemeResolver.decodeFile(360, 640, new File(tmp.getRoot(), "none.png").getPath()));
    }
}
