/*
 * A single Robolectric test. It marks the welcome guide done and stores a label size scale, a
 * dark-theme text colour, no shadow, two-line labels and dark status icons. It then starts the
 * launcher and checks each setting on the first hotseat icon and on the window's status bar.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The label style stored by IconLayoutActivity, and the theme page's notification bar, reach the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconLabelStyleTest {

    @Test
    public void storedLabelStyleAndNotificationBarReachTheHomeScreen() {
        LauncherTest.installApp("com.example.mail", "Mail");
        Context app = RuntimeEnvironment.getApplication();
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        // All five values are committed before the Launcher is built, so they are what it reads
        // when it creates its icons.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putFloat("ui_desktop_text_size", 1.5f)
                .putInt("ui_desktop_text_color_dark", Color.RED)
                .putBoolean("ui_desktop_text_shadow", false)
                .putBoolean("ui_desktop_text_double_lines", true)
                .putBoolean("pref_desktop_dark_icons", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        TextView icon = (TextView) launcher.getHotseat().getLayout().getChildAt(0, 0);
        // The expected size is the device profile's base label size times the stored 1.5 scale.
        // The half-pixel tolerance absorbs rounding in the text size.
        assertEquals(launcher.getDeviceProfile().iconTextSizePx * 1.5f, icon.getTextSize(), 0.5f);
        assertEquals(Color.RED, icon.getCurrentTextColor());
        // A zero radius means no shadow is drawn under the label, which follows from the stored
        // false.
        assertEquals(0f, icon.getShadowRadius(), 0f);
        assertEquals(2, icon.getMaxLines());
        // The bar is transparent, and its light appearance means dark status icons, which follows
        // from the stored dark-icons flag.
        assertEquals(Color.TRANSPARENT, launcher.getWindow().getStatusBarColor());
        assertTrue(WindowCompat.getInsetsController(launcher.getWindow(), launcher.getWindow().getDecorView())
                .isAppearanceLightStatusBars());
    }
}
