/*
 * Runs the picture selector activity under Robolectric and checks what it shows and hands back.
 * Each test feeds the activity an intent's extras, pictures passed in through ImageListCallback,
 * or a permission result. It then reads the counter text, the folder map, the grid, toasts,
 * dialogs and the activity's result. The callback's pictures show only after the main looper has
 * run its queued work, so every hand-over is followed by an idle before anything is asserted.
 */
package com.gallery.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.imageselector.ImageListCallback;

import com.gallery.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The picture selector: its counter, the loaded pictures by folder, and a refused permission. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {
    /**
     * Each test gets a fresh folder whose name becomes the picture's folder. Only the folder is
     * created; the picture file itself is never written, so the selector works from the path
     * alone.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadedPicturesAreShownAndGroupedByFolder() throws Exception {
        Intent intent = new Intent().putExtra("max_select_count", 3);
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        // The max_select_count extra of 3 must show up somewhere in the counter text.
        assertTrue(activity.selectCountText.getText().toString().contains("3"));

        File picture = new File(tmp.newFolder("Camera"), "a.jpg");
        ArrayList<Image> list = new ArrayList<>();
        list.add(new Image(picture.getPath(), 1L, "a.jpg", 1, null));
        new ImageListCallback(activity).onImagesLoaded(list); // as the loading thread hands them over
        // Without this idle the grouped folders and the grid would still be empty when the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        // The key set is compared as an ordered list, so the map must keep insertion order: the
        // all-images entry first, then one key per parent folder. A single picture in "Camera"
        // therefore gives exactly two keys.
        assertEquals(Arrays.asList(activity.getString(aries.horoscope.launcher.R.string.all_images), "Camera"),
                new ArrayList<>(activity.folders.keySet()));
        // The grid shown after loading holds the one picture.
        assertEquals(1, activity.gridAdapter.getItemCount());
    }

    @Test
    public void aRefusedPermissionAsksToOpenTheSettings() {
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        // A denied result for the read permission under the activity's own request code must raise
        // a visible AlertDialog rather than close the screen.
        activity.onRequestPermissionsResult(ImageSelectorActivity.REQUEST_PERMISSION,
                new String[]{ImageSelectorActivity.READ_PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTappedPictureIsHandedBackOnConfirmAndNoneGivesAHint() throws Exception {
        // as the picture effect screen asks for one picture to crop
        Intent intent = new Intent().putExtra("max_select_count", 1).putExtra("extra_enable_crop", true);
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        // With nothing selected, Confirm only shows the not-enough toast and the activity stays
        // open.
        activity.findViewById(aries.horoscope.launcher.R.id.btn_confirm).performClick();
        assertEquals(activity.getString(aries.horoscope.launcher.R.string.toast_select_photo_not_enough),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        File picture = new File(tmp.newFolder("Pictures"), "b.jpg");
        ArrayList<Image> list = new ArrayList<>();
        list.add(new Image(picture.getPath(), 1L, "b.jpg", 1, null));
        new ImageListCallback(activity).onImagesLoaded(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The grid's first child exists only because the looper was idled above; clicking it
        // selects the single picture, which fills the one-picture limit.
        activity.gridView.getChildAt(0).performClick();
        activity.findViewById(aries.horoscope.launcher.R.id.btn_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Because crop is enabled, the result carries both the plain path list under
        // "select_result" and crop items under "select_result_with_crop", each with the same path.
        assertEquals(Arrays.asList(picture.getPath()), shadow.getResultIntent().getStringArrayListExtra("select_result"));
        ArrayList<CropBitmapItem> crops = shadow.getResultIntent().getParcelableArrayListExtra("select_result_with_crop");
        assertEquals(picture.getPath(), crops.get(0).getPath());
        assertTrue(activity.isFinishing());
    }
}
