/*
 * Inflates the wallpaper recommendation layout into a bare activity and checks two behaviours.
 * Confirming with the ripple check sets a wallpaper for both the home and lock screens. The card
 * showing the current wallpaper appears only when the app holds the image-reading permissions, and
 * a separate panel shows otherwise. After the grant the page is built again, so the second check
 * sees a fresh inflation with the permissions in place.
 */
package com.aries.launcher.wallpaperrecommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.aries.launcher.views.RippleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import aries.horoscope.launcher.R;

/** The recommended wallpaper page: its check sets the recommended picture as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRecommendationViewTest {

    /**
     * Each call builds a new activity and layout, so nothing carries over between calls.
     */
    private static Activity page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.wallpaper_recommendation);
        return activity;
    }

    @Test
    public void theCheckSetsTheRecommendedWallpaper() {
        Activity activity = page();
        // The recommended picture's checkbox starts ticked, so the check applies that picture.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox2)).isChecked());
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // No wallpaper is set yet, so a bitmap found later comes from the check.
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));

        ((RippleView) activity.findViewById(R.id.wallpaper_recommend_check)).animateRipple(0f, 0f);
        // The ripple's action is expected only after its animation, so a second of looper time
        // passes before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The lock screen is set as well as the home screen.
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /** Without leave to read pictures the current wallpaper isn't read: a panel stands in its card. */
    @Test
    public void theCurrentWallpaperShowsOnlyWithLeaveToReadPictures() {
        Activity activity = page();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallpaper_recommend_current).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wallpaper_recommend_now_pic_iv).getVisibility());

        // Both the newer and the older image permission are granted, so the page sees leave
        // whichever one it asks for on this SDK level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh page reads the granted state.
        activity = page();
        assertEquals(View.GONE, activity.findViewById(R.id.wallpaper_recommend_current).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallpaper_recommend_now_pic_iv).getVisibility());
        // Choosing the current one turns the checks over.
        activity.findViewById(R.id.current_text).performClick();
        // checkbox1 belongs to the current wallpaper; choosing it clears the recommended one's
        // tick.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox1)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox2)).isChecked());
    }
}
