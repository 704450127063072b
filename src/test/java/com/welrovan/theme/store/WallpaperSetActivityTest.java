package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import aries.horoscope.launcher.R;

/** The store's set-as-wallpaper screens (plain and cropping): a picture shown and "home screen" chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {

    @Test
    public void aChosenPictureBecomesTheHomeScreenWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "sea.png");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperSetActivity screen = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent(app, WallpaperSetActivity.class).setData(Uri.fromFile(picture))).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // What Glide hands the picture view once the file is decoded.
        screen.transformImageView.setImageDrawable(new BitmapDrawable(app.getResources(), red));

        screen.findViewById(R.id.wallpaperset).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = choice.getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        assertTrue(Color.red(set.getPixel(set.getWidth() / 2, set.getHeight() / 2)) > 200);
    }

    @Test
    public void theCropperSetsTheCroppedPictureAsTheHomeScreenWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "hill.png");
        Bitmap green = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class,
                new Intent(app, WallpaperCropperActivity.class).setData(Uri.fromFile(picture))).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        cropper.findViewById(R.id.wallpaperset).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        Bitmap set = null;
        for (int i = 0; i < 100 && set == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        }
        assertNotNull(set);
        assertEquals(Color.GREEN, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
    }
}
