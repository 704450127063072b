package com.midelor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The photo frame screens: the frame grid, the hidden picker and the two crop screens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final int PHOTO = Color.BLUE;

    private ArrayList<Uri> photo() throws Exception {
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new ArrayList<>(Collections.singletonList(Uri.fromFile(file)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAFrameSavesItForTheWidgetAndTheCropScreenBuildsIt() throws Exception {
        Intent start = new Intent().putExtra("widget_id", 5).putExtra("is_select_images_uri", photo());
        SelectRahmenActivity grid = Robolectric.buildActivity(SelectRahmenActivity.class, start).setup().get();
        RecyclerView list = grid.findViewById(R.id.rahmen_rv);
        assertEquals(grid.getResources().getStringArray(R.array.photo_frame_value).length, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rahmen_type).performClick();
        assertEquals("Heart", new d1_2(grid).h(5).name);

        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(NewCropPhotoActivity.class.getName(), next.getComponent().getClassName());
        NewCropPhotoActivity crop = Robolectric.buildActivity(NewCropPhotoActivity.class, next).setup().get();
        assertTrue(crop.maskBitmap != null && !crop.isFinishing());

        // done: the framed photo is saved for the widget, which is told to show it
        crop.findViewById(R.id.action).performClick();
        assertTrue(crop.isFinishing());
        String framed = (String) ((List<?>) new d1_2(crop).h(5).paths).get(0);
        // the photo shows through the frame's window, the frame's border around it
        Bitmap picture = BitmapFactory.decodeFile(new File(crop.getFilesDir(), framed).getPath());
        assertTrue(picture.getWidth() >= 200 && picture.getHeight() >= 200);
        assertEquals(PHOTO, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertEquals(255, Color.alpha(picture.getPixel(0, 0)));
        assertTrue(picture.getPixel(0, 0) != PHOTO);
        assertTrue(shadowOf(crop.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT".equals(sent.getAction())));
    }

    @Test
    public void hiddenPickerForwardsThePickedImageToTheCropScreenOrJustCloses() {
        Activity hide = Robolectric.buildActivity(SelectPhotoHideActivity.class, new Intent().putExtra("widget_id", 7)).setup().get();
        ShadowActivity shadow = shadowOf(hide);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableArrayListExtra("is_select_images_uri").get(0));
        assertEquals(7, crop.getIntExtra("widget_id", 0));
        assertTrue(hide.isFinishing());

        hide = Robolectric.buildActivity(SelectPhotoHideActivity.class).setup().get();
        shadow = shadowOf(hide);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Intent next = shadow.getNextStartedActivity();
        assertTrue((next == null || next.getComponent() == null) && hide.isFinishing());
    }

    @Test
    public void cropScreenFindsABuiltInFrameByNameAndClosesWithoutOne() throws Exception {
        Intent heart = new Intent().putExtra("type_frame", "Heart").putExtra("is_select_images_uri", photo());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, heart).setup().get();
        assertEquals(R.drawable.photo_frame_heart_front, crop.frameResId);
        assertTrue(!crop.isFinishing() && crop.photoUri != null);
        assertEquals(0, CropPhotoActivity.getFrameResources(crop, "Nope")[0]);
        assertTrue(Robolectric.buildActivity(CropPhotoActivity.class).setup().get().isFinishing());
    }
}
