/*
 * Robolectric test that applies an icon theme from the store and checks the drawn home-screen
 * icons. Native graphics mode makes getPixel return the colours that were really drawn. The theme
 * folder is copied from stubs into FileUtils.themeDir and applied with
 * ThemeDownloadActivity.applyTheme. The main looper, the LauncherModel worker and the main looper
 * are then idled in turn. The Maps icon must become the theme's solid colour, while Mail's bitmap
 * must stay the same.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.welrovan.theme.store.ThemeDownloadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** An icon theme applied from the store draws the home screen's icons of the apps it maps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeIconsTest {

    /**
     * Both flags are static, so they outlive the launcher. Resetting them keeps a later test's
     * launcher from starting with a pending restart.
     */
    @After
    public void noRestartLeft() {
        Launcher.mNeedRestart = false;
        Launcher.mNeedChangeThemeBeforeRecreate = false;
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. A drawable of any other type than these
     * two throws ClassCastException, and a missing label throws AssertionError.
     */
    static Bitmap icon(Launcher launcher, String label) {
        for (TextView t : LauncherTest.labels(launcher.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (t instanceof BubbleTextView && label.contentEquals(t.getText())) {
                // the picture the icon shows (the theme's refresh sets it as a plain bitmap drawable)
                android.graphics.drawable.Drawable shown = t.getCompoundDrawables()[1];
                return shown instanceof FastBitmapDrawable ? ((FastBitmapDrawable) shown).getBitmap()
                        : ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
            }
        }
        throw new AssertionError(label + " not on the home screen");
    }

    @Test
    public void anAppliedStoreThemeShowsItsPictureForAMappedAppAndLeavesTheOthers() throws Exception {
        LauncherTest.installApp("com.example.maps", "Maps");
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = LauncherTest.startHome();
        // Loads the icons before the before-picture is taken.
        LauncherTest.idleWorkerAndMain();
        Bitmap mailBefore = icon(launcher, "Mail");
        // Maps must differ from the theme colour first, so the later equality proves a change.
        assertNotEquals(0xFF1E88E5, center(icon(launcher, "Maps")));

        // The store's Aries theme (icon_pack_cfg.xml maps Maps to maps_icon.png, solid #1E88E5),
        // put where ThemePrefs reads a zip theme's icon_pack_cfg.xml (FileUtils.themeDir; the store's
        // download unpacks into FileUtils.rootDir instead), then applied as the store applies it.
        app.concurrent.FileUtils.init();
        File theme = new File(app.concurrent.FileUtils.themeDir, "Aries");
        theme.mkdirs();
        // listFiles returns null when the folder is absent, which fails the loop. REPLACE_EXISTING
        // lets a rerun copy over files that are already there.
        for (File f : new File("stubs/server/content/assets.store.example/themes/Aries").listFiles()) {
            Files.copy(f.toPath(), new File(theme, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        model.ThemeInfo aries = new model.ThemeInfo();
        aries.name = "Aries";
        aries.packageName = "com.welrovan.theme.Aries";
        ThemeDownloadActivity store = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(launcher, ThemeDownloadActivity.class).putExtra("theme_data", aries)).setup().get();
        store.applyTheme();
        // The order matters: the first main idle runs work that apply posts, two seconds of worker
        // time let the icons reload, and the last main idle shows the results.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorker.getLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFF1E88E5, center(icon(launcher, "Maps")));
        // sameAs compares size, config and every pixel, so Mail must be redrawn unchanged.
        assertTrue(mailBefore.sameAs(icon(launcher, "Mail")));
    }

    /**
     * Reads the middle pixel as an ARGB int, for example (48, 48) of a 96 by 96 bitmap.
     */
    static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
