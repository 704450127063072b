package com.midelor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The photo frame screens: the frame grid, the hidden picker and the crop screens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void frameGridShowsOnePreviewPerFrame() {
        SelectRahmenActivity activity = Robolectric.buildActivity(SelectRahmenActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rahmen_rv);
        int previews = activity.getResources().obtainTypedArray(R.array.photo_frame_bg_preview).length();
        assertEquals(previews, list.getAdapter().getItemCount());
    }

    @Test
    public void hiddenPickerForwardsThePickedImageToTheCropScreenAndCloses() {
        Intent start = new Intent().putExtra("widget_id", 7);
        ActivityController<SelectPhotoHideActivity> controller =
                Robolectric.buildActivity(SelectPhotoHideActivity.class, start).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableArrayListExtra("is_select_images_uri").get(0));
        assertEquals(7, crop.getIntExtra("widget_id", 0));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancellingThePickerJustCloses() {
        ActivityController<SelectPhotoHideActivity> controller =
                Robolectric.buildActivity(SelectPhotoHideActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Intent next = shadow.getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null);
        assertTrue(controller.get().isFinishing());
    }

    /** A small picture file, as the picker hands one over. */
    private ArrayList<Uri> photo() throws Exception {
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new ArrayList<>(Collections.singletonList(Uri.fromFile(file)));
    }

    @Test
    public void cropScreenOpensForABuiltInFrameAndClosesWithoutOne() throws Exception {
        Intent heart = new Intent().putExtra("type_frame", "Heart").putExtra("is_select_images_uri", photo());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, heart).setup().get();
        assertEquals("Heart", crop.frameType);
        assertTrue(!crop.isFinishing() && crop.photoUri != null);
        assertTrue(Robolectric.buildActivity(CropPhotoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void frameResourcesAreLookedUpByNameAndUnknownNamesGetNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] heart = CropPhotoActivity.getFrameResources(activity, "Heart");
        assertEquals(R.drawable.photo_frame_heart_front, heart[0]);
        assertTrue(heart[1] != 0);
        assertEquals(0, CropPhotoActivity.getFrameResources(activity, "Nope")[0]);
    }

    @Test
    public void newCropScreenLoadsTheMaskGivenByResource() throws Exception {
        Intent intent = new Intent().putExtra("mask_res_id", R.drawable.photo_frame_mask_15_1)
                .putExtra("is_select_images_uri", photo());
        NewCropPhotoActivity crop = Robolectric.buildActivity(NewCropPhotoActivity.class, intent).setup().get();
        assertTrue(crop.maskBitmap != null && !crop.isFinishing());
    }
}
