/*
 * Places a chosen photo behind a frame mask. onCreate takes the frame from the first source
 * present: image files named by back_file and mask_file, then the resource ids back_res_id and
 * mask_res_id, then a lookup by frame type and theme in resource arrays or the built-in tables. In
 * every branch a mask that fails to decode finishes the activity before the mask view is set up,
 * so later code can rely on maskBitmap being non-null. The background goes into the rahmen
 * ImageView and the mask into the MaskView. applySelection then loads the first selected photo URI
 * into the MySurfaceView panel and copies the photo's path and URI onto widgetInfo when there is
 * one.
 */
package com.midelor.photoframe;

import app.click.ClickHandler;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;
import app.nativelib.NativeLibFinder;

import com.android.billingclient.api.d1_2;
import com.aries.launcher.prime.CallbackDispatcher;
import com.gallery.imageselector.view.MaskView;
import com.midelor.photoframe.util.MySurfaceView;
import com.weather.widget.WidgetInfo;

import java.util.Objects;

import java.util.ArrayList;

import photos.PhotoHelper;

public class NewCropPhotoActivity extends AppCompatActivity {
    /**
     * Draws the selected photo; it gets the photo URI in applySelection and a NativeLibFinder as
     * its frameListener.
     */
    public MySurfaceView panelView;
    public Bitmap previewBitmap;
    /**
     * The first entry of the selected URIs, which applySelection also writes to the widget record.
     */
    public Uri photoUri;
    /**
     * URIs from the is_select_images_uri extra; only the first is used.
     */
    public ArrayList selectedUris;
    /**
     * File paths from the is_select_images extra; only the first is copied to widgetInfo.filePath.
     */
    public ArrayList selectedPaths;
    public d1_2 widgetDb;
    /**
     * Only the resource-id and frame-type branches of onCreate set this, from
     * widgetDb.h(widgetId). It can be null, and then applySelection writes nothing to a widget.
     */
    public WidgetInfo widgetInfo;
    public int widgetId;
    /**
     * getStringExtra replaces these empty strings and gives null when the extra is missing;
     * TextUtils.isEmpty treats null and empty alike.
     */
    public String backFile = "";
    public String maskFile = "";
    /**
     * 0 means no resource id was passed, which is also the getIntExtra default.
     */
    public int backResId = 0;
    public int maskResId = 0;

    public Bitmap backBitmap;
    public Bitmap maskBitmap;
    public Bitmap outputBitmap;
    public Bitmap cropBitmap;
    /**
     * Column into the mask tables for Frame12 to Frame14 and Frame17, from the which_photo extra,
     * default 0.
     */
    public int whichPhoto;
    /**
     * Resource id of the mask chosen by the frame-type branch, taken from themeFrame[1].
     */
    public int maskDrawableId;
    /**
     * Number after Frame in type_frame, so Frame7 gives 7; it stays 0 when type_frame does not
     * start with Frame.
     */
    public int frameIndex;
    public PhotoHelper photoManager;
    /**
     * Registered in onCreate and launched at once there when extra_change_photo is true.
     */
    public ActivityResultLauncher pickLauncher;
    public MaskView maskView;

    /**
     * One listener shared by the action, cancel and change_photo buttons, built with this activity
     * and the value 9.
     */
    public final ClickHandler clickHandler = new ClickHandler(this, 9);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_rahmen_crop_photo);

        photoManager = PhotoHelper.getInstance(this);

        Intent intent = getIntent();
        selectedPaths = intent.getStringArrayListExtra("is_select_images");
        selectedUris = intent.getParcelableArrayListExtra("is_select_images_uri");

        backFile = intent.getStringExtra("back_file");
        maskFile = intent.getStringExtra("mask_file");
        backResId = intent.getIntExtra("back_res_id", 0);
        maskResId = intent.getIntExtra("mask_res_id", 0);

        ArrayList<Bitmap> bitMapList = new ArrayList<>();

        ImageView rahmenImageView = findViewById(R.id.rahmen);

        Objects.toString(selectedUris);

        // Mask and background files take priority over resource ids, and both take priority over
        // the frame-type lookup.
        if (!TextUtils.isEmpty(maskFile)) {
            try {
                // A failure here, whether an exception or a null result, leaves maskBitmap null,
                // and the check below then closes the screen.
                maskBitmap = BitmapFactory.decodeFile(maskFile);
            } catch (Exception ignore) {

            }

            if (maskBitmap == null) {
                finish();
                return;
            }

            // The background file is optional; without it nothing is set on the ImageView.
            // widgetInfo stays null in this branch, so applySelection does not touch a widget.
            if (!TextUtils.isEmpty(backFile)) {
                try {
                    backBitmap = BitmapFactory.decodeFile(backFile);
                    rahmenImageView.setImageBitmap(backBitmap);
                } catch (Exception ignore) {

                }
            }
        } else if (maskResId != 0) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);

            if (maskBitmap == null) {
                finish();
                return;
            }

            // Without back_res_id, backBitmap stays null and the ImageView below is given null.
            if (backResId != 0) {
                backBitmap = BitmapFactory.decodeResource(getResources(), backResId);
            }

            rahmenImageView.setImageBitmap(backBitmap);
            // Only this branch and the frame-type branch read widget_id and build widgetInfo from
            // it.
            widgetId = intent.getIntExtra("widget_id", 0);
            widgetDb = new d1_2(NewCropPhotoActivity.this);
            widgetInfo = widgetDb.h(widgetId);
        } else {
            // type_frame names the frame, for example Frame7. A saved widget's name can replace it
            // below.
            String friendType = intent.getStringExtra("type_frame");
            if (!TextUtils.isEmpty(friendType) && friendType.startsWith("Frame")) {
                frameIndex = Integer.parseInt(friendType.replace("Frame", ""));
            }

            intent.getStringExtra("f2_photo");
            whichPhoto = intent.getIntExtra("which_photo", 0);
            final int frameTheme = intent.getIntExtra("theme_frame", -1);
            widgetId = intent.getIntExtra("widget_id", 0);
            widgetDb = new d1_2(NewCropPhotoActivity.this);
            widgetInfo = widgetDb.h(widgetId);

            // There is nothing to build a frame from: no widget record and no frame type.
            if (widgetInfo == null && TextUtils.isEmpty(friendType)) {
                finish();
                return;
            }

            // A saved widget's name takes priority over the type_frame extra.
            if (widgetId != 0 && widgetInfo != null) {
                friendType = widgetInfo.name;
            }

            // themeFrame holds the background id and the mask id, in that order; both start at 0.
            int[] themeFrame = new int[2];
            // With no theme_frame extra (default -1), the frame is found by name.
            // photo_frame_value, photo_frame_bg and photo_frame_mask are parallel arrays, so a
            // name at position i selects background i and mask i. If no name matches, themeFrame
            // stays at 0 and 0.
            if (frameTheme <= -1) {
                TypedArray arrPicture = getResources().obtainTypedArray(R.array.photo_frame_bg);
                int len = arrPicture.length();
                int[] resIds = new int[len];
                for (int i = 0; i < len; i++) {
                    resIds[i] = arrPicture.getResourceId(i, 0);
                }
                // The ids have been copied into plain arrays, so the TypedArray can be recycled
                // before the name lookup.
                arrPicture.recycle();

                TypedArray maskTypedArray = getResources().obtainTypedArray(R.array.photo_frame_mask);
                int[] maskPhotoFrames = new int[maskTypedArray.length()];
                for (int i = 0; i < maskPhotoFrames.length; i++) {
                    maskPhotoFrames[i] = maskTypedArray.getResourceId(i, 0);
                }
                maskTypedArray.recycle();

                final String[] frameNames = getResources().getStringArray(R.array.photo_frame_value);
                for (int i = 0; i < frameNames.length; i++) {
                    if (TextUtils.equals(friendType, frameNames[i])) {
                        themeFrame[0] = resIds[i];
                        themeFrame[1] = maskPhotoFrames[i];
                        break;
                    }
                }
            } else {
                // A theme was given, so the frame number in the name picks a row in the tables
                // below.
                int whichPhoto = this.whichPhoto;
                // Used when the name has no number after Frame is removed. 15 gives index 14, the
                // one-entry Frame15 row.
                int oldFrameIndex = 15;

                try {
                    oldFrameIndex = Integer.parseInt(friendType.replace("Frame", ""));
                } catch (NumberFormatException ignored) {
                }

                // X_Panel4 has no number, so the parse above fails and it is mapped to 18 here,
                // the Frame18 row.
                if (friendType.equals("X_Panel4")) {
                    oldFrameIndex = 18;
                }

                // Row r holds the background ids for frame r+1, and a 0 entry has no background
                // image. Rows differ in length, so the column used must lie inside its row.
                int frameBg[][] = new int[][]{
                        //Frame1
                        {R.drawable.photo_frame_1_1, R.drawable.photo_frame_1_2, R.drawable.photo_frame_heart_front, R.drawable.photo_frame_rectangle_front,
                                R.drawable.photo_frame_2_2, R.drawable.photo_frame_2_1, R.drawable.photo_frame_2_4, R.drawable.photo_frame_2_3,
                                R.drawable.photo_frame_3_3, R.drawable.photo_frame_3_2, R.drawable.photo_frame_3_1,
                                R.drawable.photo_frame_4_1, R.drawable.photo_frame_4_2,
                                R.drawable.photo_frame_5_1, R.drawable.photo_frame_5_2, R.drawable.photo_frame_5_3, R.drawable.photo_frame_5_4},
                        //Frame2
                        {R.drawable.photo_frame_2_2, R.drawable.photo_frame_2_1, R.drawable.photo_frame_2_4, R.drawable.photo_frame_2_3},
                        //Frame3
                        {R.drawable.photo_frame_3_3, R.drawable.photo_frame_3_2, R.drawable.photo_frame_3_1},
                        //Frame4
                        {R.drawable.photo_frame_4_1, R.drawable.photo_frame_4_2},
                        //Frame5
                        {R.drawable.photo_frame_5_1, R.drawable.photo_frame_5_2, R.drawable.photo_frame_5_3},
                        // Frame6
                        {R.drawable.photo_frame_6_1, R.drawable.photo_frame_6_2, R.drawable.photo_frame_7_1, R.drawable.photo_frame_7_2,
                                R.drawable.photo_frame_8_1, R.drawable.photo_frame_8_2, R.drawable.photo_frame_8_3, R.drawable.photo_frame_8_4,
                                R.drawable.photo_frame_9_1, R.drawable.photo_frame_9_2, R.drawable.photo_frame_9_3, R.drawable.photo_frame_10_1,
                                R.drawable.photo_frame_10_2, R.drawable.photo_frame_10_3},
                        // Frame7
                        {R.drawable.photo_frame_7_1, R.drawable.photo_frame_7_2, R.drawable.photo_frame_7_3},
                        // Frame8
                        {R.drawable.photo_frame_8_1, R.drawable.photo_frame_8_2, R.drawable.photo_frame_8_3, R.drawable.photo_frame_8_4},
                        // Frame9
                        {R.drawable.photo_frame_9_1, R.drawable.photo_frame_9_2, R.drawable.photo_frame_9_3},
                        // Frame10
                        {R.drawable.photo_frame_10_1, R.drawable.photo_frame_10_2, R.drawable.photo_frame_10_3},
                        // Frame11
                        {R.drawable.photo_frame_11_1, R.drawable.photo_frame_11_2, R.drawable.photo_frame_11_3, R.drawable.photo_frame_11_4, R.drawable.photo_frame_11_5, R.drawable.photo_frame_11_6},
                        // Frame12
                        {0, R.drawable.photo_frame_13_1, 0},
                        // Frame13
                        {R.drawable.photo_frame_13_1, R.drawable.photo_frame_13_1},
                        // Frame14
                        {0, 0},
                        //Frame15
                        {R.drawable.photo_frame_mask_15_1},
                        //Frame16
                        {0},
                        //Frame17
                        {0, 0, 0, 0},
                        //Frame18
                        {0},
                };
                // Same row layout as frameBg. The Frame12 and Frame17 rows are longer than their
                // background rows because their masks are indexed by whichPhoto rather than
                // frameTheme.
                int frameMask[][] = new int[][]{
                        //Frame1
                        {R.drawable.photo_frame_mask_1_1, R.drawable.photo_frame_mask_1_2, R.drawable.photo_frame_heart_mask, R.drawable.photo_frame_rectangle_mask,
                                R.drawable.photo_frame_mask_2_2, R.drawable.photo_frame_mask_2_1, R.drawable.photo_frame_mask_2_4, R.drawable.photo_frame_mask_2_3,
                                R.drawable.photo_frame_mask_3_3, R.drawable.photo_frame_mask_3_2, R.drawable.photo_frame_mask_3_1,
                                R.drawable.photo_frame_mask_4_1, R.drawable.photo_frame_mask_4_2,
                                R.drawable.photo_frame_mask_5_1, R.drawable.photo_frame_mask_5_2, R.drawable.photo_frame_mask_5_3, R.drawable.photo_frame_mask_5_4,
                                R.drawable.photo_frame_mask_6_1, R.drawable.photo_frame_mask_6_2},
                        //Frame2
                        {R.drawable.photo_frame_mask_2_2, R.drawable.photo_frame_mask_2_1, R.drawable.photo_frame_mask_2_4, R.drawable.photo_frame_mask_2_3},
                        //Frame3
                        {R.drawable.photo_frame_mask_3_3, R.drawable.photo_frame_mask_3_2, R.drawable.photo_frame_mask_3_1},
                        //Frame4
                        {R.drawable.photo_frame_mask_4_1, R.drawable.photo_frame_mask_4_2},
                        //Frame5
                        {R.drawable.photo_frame_mask_5_1, R.drawable.photo_frame_mask_5_2, R.drawable.photo_frame_mask_5_3},
                        // Frame6
                        {R.drawable.photo_frame_mask_6_1, R.drawable.photo_frame_mask_6_2, R.drawable.photo_frame_mask_7_1, R.drawable.photo_frame_mask_7_2,
                                R.drawable.photo_frame_mask_8_1, R.drawable.photo_frame_mask_8_2, R.drawable.photo_frame_mask_8_3, R.drawable.photo_frame_mask_8_4,
                                R.drawable.photo_frame_mask_9_1, R.drawable.photo_frame_mask_9_2, R.drawable.photo_frame_mask_9_3, R.drawable.photo_frame_mask_10_1,
                                R.drawable.photo_frame_mask_10_2, R.drawable.photo_frame_mask_10_3},
                        // Frame7
                        {R.drawable.photo_frame_mask_7_1, R.drawable.photo_frame_mask_7_2, R.drawable.photo_frame_mask_7_3},
                        // Frame8
                        {R.drawable.photo_frame_mask_8_1, R.drawable.photo_frame_mask_8_2, R.drawable.photo_frame_mask_8_3, R.drawable.photo_frame_mask_8_4},
                        // Frame9
                        {R.drawable.photo_frame_mask_9_1, R.drawable.photo_frame_mask_9_2, R.drawable.photo_frame_mask_9_3},
                        // Frame10
                        {R.drawable.photo_frame_mask_10_1, R.drawable.photo_frame_mask_10_2, R.drawable.photo_frame_mask_10_3},
                        // Frame11
                        {R.drawable.photo_frame_mask_11_1, R.drawable.photo_frame_mask_11_2, R.drawable.photo_frame_mask_11_3, R.drawable.photo_frame_mask_11_4, R.drawable.photo_frame_mask_11_5, R.drawable.photo_frame_mask_11_6},
                        // Frame12
                        {R.drawable.photo_frame_mask_12_1, R.drawable.photo_frame_mask_12_2, R.drawable.photo_frame_mask_12_3, R.drawable.photo_frame_mask_12_4,
                                R.drawable.photo_frame_mask_13_1, R.drawable.photo_frame_mask_14_1, R.drawable.photo_frame_mask_14_2},
                        // Frame13
                        {R.drawable.photo_frame_mask_13_1, R.drawable.photo_frame_mask_13_1},
                        // Frame14
                        {R.drawable.photo_frame_mask_14_1, R.drawable.photo_frame_mask_14_2},
                        //Frame15
                        {R.drawable.photo_frame_mask_15_1},
                        //Frame16
                        {R.drawable.photo_frame_mask_16_1},
                        //Frame17
                        {R.drawable.photo_frame_mask_17_1, R.drawable.photo_frame_mask_17_1, R.drawable.photo_frame_mask_17_1,
                                R.drawable.photo_frame_mask_18_1, R.drawable.photo_frame_mask_18_2,
                                R.drawable.photo_frame_mask_19_1, R.drawable.photo_frame_mask_19_2,
                                R.drawable.photo_frame_mask_20_1, R.drawable.photo_frame_mask_20_1, R.drawable.photo_frame_mask_20_1},
                        //Frame18
                        {R.drawable.xpanel_photo_mask},
                };
                // Frame numbers start at 1 and table rows at 0, so Frame7 uses row 6.
                int index = oldFrameIndex - 1;

                // Frame12, Frame13 and Frame14 all use row 11: the background is chosen by theme
                // and the mask by photo. Example: Frame13 with frameTheme 1 and whichPhoto 4 gives
                // photo_frame_13_1 and photo_frame_mask_13_1.
                if (index == 11) {
                    themeFrame[0] = frameBg[index][frameTheme];
                    themeFrame[1] = frameMask[index][whichPhoto];
                } else if (index == 12) {
                    themeFrame[0] = frameBg[11][frameTheme];
                    themeFrame[1] = frameMask[11][whichPhoto];
                } else if (index == 13) {
                    themeFrame[0] = frameBg[11][frameTheme];
                    themeFrame[1] = frameMask[11][whichPhoto];
                } else if (index == 14) {
                    // The Frame15 row has one entry, so the theme is ignored and entry 0 is used.
                    themeFrame[0] = frameBg[index][0];
                    themeFrame[1] = frameMask[index][0];
                } else if (index == 16) {
                    // Frame17 chooses the background by theme and the mask by whichPhoto;
                    // whichPhoto 3 selects photo_frame_mask_18_1.
                    themeFrame[0] = frameBg[16][frameTheme];
                    themeFrame[1] = frameMask[16][whichPhoto];
                } else {
                    // All other frames, including Frame18, use frameTheme in both tables. Frame7
                    // with theme 2 gives photo_frame_7_3 and photo_frame_mask_7_3.
                    themeFrame[0] = frameBg[index][frameTheme];
                    themeFrame[1] = frameMask[index][frameTheme];
                }
            }

            int bgRes = themeFrame[0];
            maskDrawableId = themeFrame[1];
            // If decoding gives no bitmap, the activity closes before the background is decoded.
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskDrawableId);

            if (maskBitmap == null) {
                finish();
                return;
            }
            // bgRes can be 0 for rows that have no background image.
            backBitmap = BitmapFactory.decodeResource(getResources(), bgRes);
            rahmenImageView.setImageBitmap(backBitmap);
        }

        maskView = findViewById(R.id.mask_view);
        panelView = findViewById(R.id.rahmen_panel);

        int h = rahmenImageView.getTop();
        // Every branch above has either decoded the mask or returned, so the mask view always gets
        // a non-null bitmap. requestLayout and invalidate make it measure and draw again with that
        // bitmap.
        maskView.setMaskBitmap(maskBitmap);
        maskView.requestLayout();
        maskView.invalidate();

        //Button
        TextView actionButton = findViewById(R.id.action);
        actionButton.setOnClickListener(clickHandler);
        TextView cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(clickHandler);
        findViewById(R.id.change_photo).setOnClickListener(clickHandler);

        // Runs only after maskBitmap, panelView and widgetInfo are set, because applySelection
        // reads all three.
        applySelection(selectedPaths, selectedUris);

        panelView.setDrawingCacheEnabled(true);
        panelView.frameListener = new NativeLibFinder();

        // Registered during onCreate, as AndroidX requires before the activity is started. Results
        // go to a CallbackDispatcher made with this activity and 13.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new CallbackDispatcher(this, 13));
        // extra_change_photo opens the picker straight away, limited to images.
        if (intent.getBooleanExtra("extra_change_photo", false)) {
            ActivityResultLauncher launcher = pickLauncher;
            PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder();
            builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
            launcher.launch(builder.build());
        }
    }

    /**
     * Loads the first selected photo into the panel and records it on the widget. When
     * isCollectionNotEmpty(uris) is false, photoUri keeps its earlier value (null on the first
     * call), and loadBitmap is called either way. If widgetInfo exists, its uri becomes photoUri,
     * and its filePath becomes the first path unless paths is empty. maskBitmap must already be
     * non-null, since its size is read.
     */
    public final void applySelection(ArrayList paths, ArrayList uris) {
        if (AppUtils.isCollectionNotEmpty(uris)) {
            photoUri = (Uri) uris.get(0);
        }

        Objects.toString(photoUri);
        maskBitmap.getWidth();
        maskBitmap.getHeight();
        panelView.loadBitmap(photoUri);

        if (widgetInfo != null) {
            if (AppUtils.isCollectionNotEmpty(paths)) {
                widgetInfo.filePath = (String) paths.get(0);
            }
            widgetInfo.uri = photoUri;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

}
