/*
 * Tests the photo frame widget screens. A blue 400 × 400 PNG is written for each test and passed
 * as a Uri list extra. The tests tap a frame in the frame grid, check the framed picture the crop
 * screen saves for a widget and the broadcast it sends, follow the hidden picker's result to the
 * crop screen, and check frame lookup by name and panning after a pinch. The frame grid and the
 * crop screens share the widget's stored record, read back through d1_2.
 */
package com.midelor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import com.midelor.photoframe.util.MySurfaceView;
import com.weather.widget.WidgetInfo;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The photo frame screens: the frame grid, the hidden picker and the two crop screens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Pure blue makes it possible to tell photo pixels from frame pixels in the saved picture.
     */
    private static final int PHOTO = Color.BLUE;

    private ArrayList<Uri> photo() throws Exception {
        // newFile fails if the file already exists, so each test calls photo() at most once.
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
        // The grid lists one item for each entry in the photo_frame_value array.
        assertEquals(grid.getResources().getStringArray(R.array.photo_frame_value).length, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rahmen_type).performClick();
        assertEquals("Heart", new d1_2(grid).h(5).name);

        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(NewCropPhotoActivity.class.getName(), next.getComponent().getClassName());
        // Building the crop screen from the started intent passes on the same widget id and photo
        // extras.
        NewCropPhotoActivity crop = Robolectric.buildActivity(NewCropPhotoActivity.class, next).setup().get();
        assertTrue(crop.maskBitmap != null && !crop.isFinishing());

        // done: the framed photo is saved for the widget, which is told to show it
        crop.findViewById(R.id.action).performClick();
        assertTrue(crop.isFinishing());
        // The saved path is relative to the app's files folder, which is why it is resolved
        // against getFilesDir below.
        String framed = (String) ((List<?>) new d1_2(crop).h(5).paths).get(0);
        // the photo shows through the frame's window, the frame's border around it
        Bitmap picture = BitmapFactory.decodeFile(new File(crop.getFilesDir(), framed).getPath());
        assertTrue(picture.getWidth() >= 200 && picture.getHeight() >= 200);
        // The centre pixel must be the photo's blue. The opaque, non-blue corner shows the frame's
        // border drawn over the edges.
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
        // On start, the hidden picker at once asks ACTION_OPEN_DOCUMENT for a result; no screen of
        // its own is shown.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // An OK result with the picked Uri as data must reach CropPhotoActivity as the first list
        // entry, together with the widget id 7 it was started with.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableArrayListExtra("is_select_images_uri").get(0));
        assertEquals(7, crop.getIntExtra("widget_id", 0));
        assertTrue(hide.isFinishing());

        hide = Robolectric.buildActivity(SelectPhotoHideActivity.class).setup().get();
        shadow = shadowOf(hide);
        // A cancelled result with no data starts nothing that has a component and still finishes
        // the picker.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Intent next = shadow.getNextStartedActivity();
        assertTrue((next == null || next.getComponent() == null) && hide.isFinishing());
    }

    @Test
    public void hiddenPickerForwardsTheFirstOfSeveralPickedImages() {
        Activity hide = Robolectric.buildActivity(SelectPhotoHideActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(hide);
        Uri first = Uri.parse("content://media/external/images/1");
        // Several picked images arrive as ClipData rather than as data; only the first item is
        // forwarded.
        ClipData picked = ClipData.newRawUri("", first);
        picked.addItem(new ClipData.Item(Uri.parse("content://media/external/images/2")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(first, shadow.getNextStartedActivity().getParcelableArrayListExtra("is_select_images_uri").get(0));
    }

    @Test
    public void cropScreenOpensForAStoredWidgetWithAPhotoGivenOnlyAsAUri() throws Exception {
        WidgetInfo stored = new WidgetInfo(1);
        stored.widgetId = 7;
        stored.name = "Heart";
        // The stored record names the Heart frame for widget 7, so the crop screen started below
        // with only the widget id and a Uri must find the frame through it.
        new d1_2(RuntimeEnvironment.getApplication()).k(stored);
        Intent start = new Intent().putExtra("widget_id", 7).putExtra("is_select_images_uri", photo());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, start).setup().get();
        assertEquals(R.drawable.photo_frame_heart_front, crop.frameResId);
        // The crop area's image selection must point at the same Uri as the photo the screen
        // loaded.
        assertTrue(!crop.isFinishing() && crop.imageSelection.uri.equals(crop.photoUri));
    }

    @Test
    public void photoPansWithTheFingerLeftAfterAPinch() throws Exception {
        Intent heart = new Intent().putExtra("type_frame", "Heart").putExtra("is_select_images_uri", photo());
        MySurfaceView panel = Robolectric.buildActivity(CropPhotoActivity.class, heart).setup().get().panelView;
        panel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100));
        // The pointer index 1 is shifted into the action's index bits, so pointer 1 goes down at x
        // 300 while pointer 0 stays at 100.
        panel.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 300));
        // the first finger lifts; the second, pointer 1, is now the only one and moves 40 px
        panel.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 100, 300));
        // Only pointer id 1 remains and moves from 300 to 340. A shift of 40 shows the panel
        // tracks the remaining finger by its id; measuring from pointer 0's last x of 100 would
        // give 240.
        panel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 340));
        assertEquals(40f, panel.translateX, 0.01f);
    }

    /** A touch whose pointers firstId, firstId + 1, ... stand at (x, 100). */
    private static MotionEvent touch(int action, int firstId, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Both times are 0, the x and y precisions are 1, and meta state, buttons, device, edge
        // flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cropScreenFindsABuiltInFrameByNameAndClosesWithoutOne() throws Exception {
        Intent heart = new Intent().putExtra("type_frame", "Heart").putExtra("is_select_images_uri", photo());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, heart).setup().get();
        assertEquals(R.drawable.photo_frame_heart_front, crop.frameResId);
        assertTrue(!crop.isFinishing() && crop.photoUri != null);
        // An unknown frame name gives 0 as the first frame resource.
        assertEquals(0, CropPhotoActivity.getFrameResources(crop, "Nope")[0]);
        // Without the frame and photo extras the crop screen finishes at once.
        assertTrue(Robolectric.buildActivity(CropPhotoActivity.class).setup().get().isFinishing());
    }
}
