/*
 * Drives the wallpaper set and crop screens under Robolectric with native graphics, so real
 * bitmaps are encoded and decoded. Each test builds the activity from an intent carrying a file
 * URI, a store item under the "wallpaper_data" extra, or nothing. It then picks a target from the
 * dialog that the set button opens. Image loading and saving finish off the main thread, so every
 * check first polls through await, which sleeps and drains the main looper until its condition
 * holds. The store tests start the content server first.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** The wallpaper set and crop screens: the chosen picture becomes the lock or home screen's wallpaper, or the failure is told. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {
    /**
     * Holds the red PNG that the first test hands the activity as a file URI; JUnit gives each
     * test a fresh folder and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // Glide and the save task work on their own threads and report on the main looper.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times at 20 ms, about 5 seconds, and returns quietly on timeout, so
        // the assertion after each call is what reports a condition that never came true. Idling
        // the main looper each round runs the callbacks that background work posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the store's wallpaper Blue and chooses to set it on the home screen. */
    private static WallpaperSetActivity setBlueOnTheHomeScreen() throws Exception {
        // The item is built from JSON with only id, name and url given.
        model.WallpaperItem blue = model.WallpaperItem.fromJson(new org.json.JSONObject(
                "{\"id\":\"1\",\"name\":\"Blue\",\"url\":\"https://cdn.example/wallpaper/blue.jpg\"}"));
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().putExtra("wallpaper_data", blue)).setup().get();
        // Waits for the progress bar to leave the visible state before a target is chosen.
        await(() -> activity.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
        chooseTarget(activity, 0); // "Home screen"
        return activity;
    }

    /**
     * Clicks the set button, then clicks row which of the dialog it opens: in these tests 0 is the
     * home screen, 1 the lock screen and 2 both. It serves both activities because they share the
     * button's id.
     */
    private static void chooseTarget(Activity activity, int which) {
        activity.findViewById(R.id.wallpaperset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    @Test
    public void theShownPictureGoesOnTheLockScreenAndTheCroppedOneOnTheHomeScreen() throws Exception {
        File file = tmp.newFile("red.png");
        // A 60 by 120 solid red PNG at full quality, so every pixel read back from the source
        // itself is pure red.
        Bitmap red = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        // The picture counts as shown once the image view holds a drawable.
        await(() -> activity.transformImageView.getDrawable() != null);

        chooseTarget(activity, 1); // "Lock screen"
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));
        await(() -> wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null);
        Bitmap lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK);
        int pixel = lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2); // red, through a JPEG
        // Allows each channel to drift by up to 15, since lossy encoding does not keep exact red.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        // Choosing the lock screen alone must leave the home wallpaper unset.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        // its edit button opens the crop screen, which sets the cropped picture on the home screen
        activity.findViewById(R.id.edit).performClick();
        // The crop screen is started for a result, and its intent is reused unchanged to build the
        // cropper.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        chooseTarget(cropper, 0); // "Home screen"
        View progress = cropper.findViewById(R.id.progressBar1);
        await(() -> progress.getVisibility() == View.INVISIBLE); // the task has ended
        Bitmap home = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Unlike the lock check, the home centre pixel must be exactly red, with no tolerance.
        assertEquals(Color.RED, home.getPixel(home.getWidth() / 2, home.getHeight() / 2));
    }

    @Test
    public void aStoreWallpaperIsDownloadedSetAndKeptInTheLocalList() throws Exception {
        server.ContentServer.start();
        new File(app.concurrent.FileUtils.rootPath).mkdirs(); // as the config service that listed it leaves the store folder
        WallpaperSetActivity activity = setBlueOnTheHomeScreen();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));
        await(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        File saved = new File(app.concurrent.FileUtils.wallpaperPath, "Blue.jpg");
        File thumb = new File(app.concurrent.FileUtils.wallpaperPath + "thumb/", "Blue.png");
        await(thumb::isFile); // the save task's last step
        // The local list must report the saved full picture, not its thumbnail.
        assertTrue(app.concurrent.FileUtils.listLocalFiles().contains(saved.getPath()));
    }

    @Test
    public void aStoreWallpaperSetWhileTheStoreFolderIsMissingIsToldAsSet() throws Exception {
        server.ContentServer.start();
        WallpaperSetActivity activity = setBlueOnTheHomeScreen();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));
        // Waiting until AsyncTask's shared pool has no active tasks lets the save task end after
        // the wallpaper is set. The extra idle then delivers its result before the toast is read.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null && tasks.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the copy for the local list can't be written, which is no failure to set the wallpaper
        assertEquals(activity.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPictureTheFailureIsShown() throws Exception {
        // No data and no extra, so there is no picture to set.
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class).setup().get();
        chooseTarget(activity, 2); // "Home and lock screens"
        View waiting = activity.findViewById(R.id.watting);
        // The waiting view turning invisible marks the end of the attempt; the next line asserts
        // it again because await does not fail on timeout.
        await(() -> waiting.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, waiting.getVisibility());
        assertEquals(activity.getString(R.string.error_set_wallpaper_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
