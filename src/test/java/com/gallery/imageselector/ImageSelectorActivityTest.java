package com.gallery.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;

/** The picture selector: its counter, the loaded pictures by folder, and a refused permission. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadedPicturesAreShownAndGroupedByFolder() throws Exception {
        Intent intent = new Intent().putExtra("max_select_count", 3);
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        assertTrue(activity.selectCountText.getText().toString().contains("3"));

        File picture = new File(tmp.newFolder("Camera"), "a.jpg");
        ArrayList<Image> list = new ArrayList<>();
        list.add(new Image(picture.getPath(), 1L, "a.jpg", 1, null));
        new ImageListCallback(activity).onImagesLoaded(list); // as the loading thread hands them over
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(activity.getString(aries.horoscope.launcher.R.string.all_images), "Camera"),
                new ArrayList<>(activity.folders.keySet()));
        assertEquals(1, activity.gridAdapter.getItemCount());
    }

    @Test
    public void aRefusedPermissionAsksToOpenTheSettings() {
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        activity.onRequestPermissionsResult(ImageSelectorActivity.REQUEST_PERMISSION,
                new String[]{ImageSelectorActivity.READ_PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
