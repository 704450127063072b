/*
 * Shows a photo under a frame image and a mask so the user can place it, and connects buttons and
 * photo pickers to that view. onCreate first registers picker launchers in a registry entry keyed
 * by this activity. It then chooses the frame and mask in one of three ways: from a mask file path
 * (plus an optional background file) in the intent, from drawable tables indexed by frame number
 * and theme or photo index, or from parallel resource arrays matched by frame type. It loads the
 * first selected photo into the panel view through loadSelectedPhotos, which onActivityResult also
 * calls. onDestroy unregisters the launchers and removes the registry entry.
 */
package com.midelor.photoframe;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import com.gallery.imageselector.view.MaskView;
import com.midelor.photoframe.util.MySurfaceView;
import com.weather.widget.WidgetInfo;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;

import app.registry.LookupRegistry;
import app.registry.LauncherHolder;

import app.rahmen.RahmenWidget;

import app.click.ClickHandler;

import app.helper.AppUtils;

import app.nativelib.NativeLibFinder;

import photos.PhotoHelper;

import config.FeatureFlags;

import border.BorderTypeSelectListener;

public class CropPhotoActivity extends AppCompatActivity implements LookupRegistry {
    /**
     * Decoded from maskResId on the resource path or from maskFile on the file path; on the
     * resource path it is also handed to maskView.
     */
    public Bitmap maskBitmap;
    public Bitmap previewBitmap;
    public Bitmap resultBitmap;
    public Bitmap frameBitmap;
    /**
     * Photo shown in panelView; set by loadSelectedPhotos and left as it was when neither
     * selection list has entries.
     */
    public Uri photoUri;
    /**
     * Widget whose stored selection is looked up. It is 0 when the widget_id extra is absent, and
     * then frameType comes from type_frame.
     */
    public int widgetId;
    public ArrayList selectedPaths;
    public ArrayList selectedUris;
    public ArrayList selectedImages;
    /**
     * Index from the which_photo extra; in the table lookup it picks the mask column for frame
     * numbers 12, 13, 14 and 21.
     */
    public int photoIndex;
    public WidgetInfo imageSelection;
    public MaskView maskView;
    public MySurfaceView panelView;
    /**
     * Drawable ids chosen in onCreate; both are 0 when getFrameResources finds no matching frame
     * type.
     */
    public int frameResId;
    public int maskResId;
    public PhotoHelper themeHelper;
    public d1_2 widgetDatabase;
    /**
     * Parsed from a type_frame value of the form FrameN; the table lookup in onCreate uses its own
     * local number parsed from frameType instead.
     */
    public int frameNumber;
    /**
     * Serves as index 0, as rectangle origin and as the default for int extras throughout.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * These start empty, but onCreate overwrites backFile and maskFile with the extras, which are
     * null when the caller did not send them.
     */
    public String frameType = "";
    public String backFile = "";
    public String maskFile = "";
    /**
     * One handler instance is set on the action, cancel and change-photo buttons.
     */
    public final ClickHandler clickListener = new ClickHandler(this, 8);

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Releases the launchers registered in onCreate and removes this activity's registry
        // entry; any exception is swallowed so a failure here does not escape onDestroy.
        try {
            LauncherHolder holder = (LauncherHolder) registry.get(this);
            if (holder != null) {
                if (holder.primaryLauncher != null) {
                    holder.primaryLauncher.unregister();
                }

                if (holder.secondaryLauncher != null) {
                    holder.secondaryLauncher.unregister();
                }

                registry.remove(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Finds the frame and mask drawable ids for a frame type through three parallel resource
     * arrays: the position of frameType in photo_frame_value selects the same position in
     * photo_frame_bg and photo_frame_mask. Example: if frameType equals the third value, the
     * result is {third background id, third mask id}. The first match wins, no match gives {0, 0},
     * and a match beyond the length of the other two arrays throws.
     */
    public static int[] getFrameResources(Context context, String frameType) {
        int frameResource = 0;
        int maskResource = 0;
        int frameType1 = R.array.photo_frame_bg;
        TypedArray frameBackgrounds = context.getResources().obtainTypedArray(frameType1);
        int len1 = frameBackgrounds.length();
        int[] frameResources = new int[len1];
        for (int i = 0; i < frameResources.length; i++) {
            // An entry that is not a resource reference reads as 0.
            frameResources[i] = frameBackgrounds.getResourceId(i, DEFAULT_VALUE);
        }
        // Each TypedArray is recycled right after its ids are copied into a plain int array.
        frameBackgrounds.recycle();
        int frameMaskType = R.array.photo_frame_mask;
        TypedArray frameMasks = context.getResources().obtainTypedArray(frameMaskType);
        int len2 = frameMasks.length();
        int[] maskResources = new int[len2];
        for (int i = 0; i < maskResources.length; i++) {
            maskResources[i] = frameMasks.getResourceId(i, DEFAULT_VALUE);
        }
        frameMasks.recycle();
        int frameTypes = R.array.photo_frame_value;
        String[] allFrameTypes = context.getResources().getStringArray(frameTypes);
        for (int i = 0; i < allFrameTypes.length; i++) {
            if (TextUtils.equals(frameType, allFrameTypes[i])) {
                frameResource = frameResources[i];
                maskResource = maskResources[i];
                break;
            }
        }
        return new int[]{frameResource, maskResource};
    }

    /**
     * Returns a new bitmap the size of sourceBitmap, with the source drawn into destRect and the
     * mask stretched over the whole canvas to erase pixels. Under DST_OUT the kept alpha is drawn
     * alpha times (1 - mask alpha): an opaque mask pixel leaves a transparent hole, a transparent
     * one keeps the photo, and 50% halves it. On success sourceBitmap is recycled, so callers use
     * only the result; if either bitmap is null or the mask is recycled, sourceBitmap is returned
     * as is.
     */
    public static Bitmap applyMask(Bitmap sourceBitmap, Bitmap maskBitmap, Rect destRect) {
        Bitmap maskedBitmap;
        if (sourceBitmap != null && maskBitmap != null && !maskBitmap.isRecycled()) {
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            maskedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskedBitmap);
            Paint paint = new Paint();
            int maskWidth = maskBitmap.getWidth();
            int maskHeight = maskBitmap.getHeight();
            Rect sourceBounds = new Rect(DEFAULT_VALUE, DEFAULT_VALUE, bitmapWidth, bitmapHeight);
            // The source is scaled to fill destRect, and any part of the new bitmap outside
            // destRect stays transparent.
            canvas.drawBitmap(sourceBitmap, sourceBounds, destRect, paint);
            Rect maskBounds = new Rect(DEFAULT_VALUE, DEFAULT_VALUE, maskWidth, maskHeight);
            maskedBitmap.setHasAlpha(true);
            // Cut the mask's shape out of the drawn picture.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(maskBitmap, maskBounds,
                    new Rect(DEFAULT_VALUE, DEFAULT_VALUE, bitmapWidth, bitmapHeight), paint);
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        } else {
            maskedBitmap = sourceBitmap;
        }

        return maskedBitmap;
    }

    /**
     * Opens the single-image picker through the primary launcher registered in onCreate. It does
     * nothing when the feature flag is off or when registration left no holder or launcher. The
     * d1_2 object is stored on the holder only after a launch is issued.
     */
    public final void launchPhotoPicker() {
        d1_2 listener = new d1_2(this, 8);
        LauncherHolder holder = (LauncherHolder) registry.get(this);
        if (!FeatureFlags.photoPickerEnabled || holder == null || holder.primaryLauncher == null) {
            return;
        }
        PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder();
        builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
        holder.primaryLauncher.launch(builder.build());
        holder.billingClient = listener;
    }

    /**
     * Chooses the photo from the first entry of either list: a file path becomes a file Uri, then
     * a non-empty Uri list overrides it. Example: paths [a.jpg] plus one content Uri yield the
     * content Uri. When neither list has entries, photoUri keeps its earlier value, possibly null
     * on the first call, and that value still goes to panelView, which must already be assigned.
     */
    public final void loadSelectedPhotos(ArrayList selectedPaths, ArrayList selectedUris) {
        if (AppUtils.isCollectionNotEmpty(selectedPaths)) {
            this.photoUri = Uri.fromFile(new File((String) selectedPaths.get(DEFAULT_VALUE)));
        }

        if (AppUtils.isCollectionNotEmpty(selectedUris)) {
            this.photoUri = (Uri) selectedUris.get(DEFAULT_VALUE);
        }

        Objects.toString(photoUri);

        if (maskBitmap != null) {
            maskBitmap.getWidth();
            maskBitmap.getHeight();
        }
        this.panelView.loadBitmap(this.photoUri);

        // The stored selection, when present, takes the path only if one was given, but takes the
        // current photoUri every time.
        if (imageSelection != null) {
            if (AppUtils.isCollectionNotEmpty(selectedPaths)) {
                imageSelection.filePath = (String) selectedPaths.get(DEFAULT_VALUE);
            }
            imageSelection.uri = photoUri;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // Launchers have to be registered during onCreate, before the activity starts. The holder
        // goes into the registry first so it exists even if a registration throws, and the
        // swallowed exception keeps whatever launchers were already set.
        try {
            LauncherHolder holder = new LauncherHolder();
            registry.put(this, holder);

            holder.primaryLauncher = registerForActivityResult(
                    new ActivityResultContracts.PickVisualMedia(), new d1_2(this, 7));

            if (FeatureFlags.photoPickerEnabled) {
                // The multi-select launcher, capped at 30 items, is created only when the photo
                // picker flag is on.
                holder.secondaryLauncher = registerForActivityResult(
                        new ActivityResultContracts.PickMultipleVisualMedia(30),
                        new BorderTypeSelectListener(this, 8));
            }
        } catch (Exception ignored) {
        }

        // The layout is set before any findViewById below.
        setContentView(R.layout.lib_rahmen_crop_photo);
        themeHelper = PhotoHelper.getInstance(this);

        Intent intent = getIntent();
        int defaultWidgetId = RahmenWidget.DEFAULT_ID;

        // Preselected image paths and Uris, plus optional background and mask file paths; a
        // non-empty maskFile selects the file-based branch below.
        selectedPaths = intent.getStringArrayListExtra("is_select_images");
        selectedUris = intent.getParcelableArrayListExtra("is_select_images_uri");
        backFile = intent.getStringExtra("back_file");
        maskFile = intent.getStringExtra("maskFile");
        selectedImages = new ArrayList();

        if (TextUtils.isEmpty(maskFile)) {
            Objects.toString(selectedUris);

            String frameParam = intent.getStringExtra("type_frame");
            intent.getStringExtra("f2_photo");
            int photoIndexParam = intent.getIntExtra("which_photo", DEFAULT_VALUE);

            // Takes N from a type_frame of the form FrameN into the frameNumber field; a suffix
            // that is not an integer, such as FrameA, throws NumberFormatException out of
            // onCreate.
            if (!TextUtils.isEmpty(frameParam) && frameParam.startsWith("Frame")) {
                String frameNumber = frameParam.replace("Frame", "");
                this.frameNumber = Integer.parseInt(frameNumber);
            }

            this.photoIndex = photoIndexParam;
            // -1 when theme_frame is absent, which selects the getFrameResources path below
            // instead of the tables.
            int themeFrame = intent.getIntExtra("theme_frame", -1);
            this.widgetId = intent.getIntExtra("widget_id", DEFAULT_VALUE);

            widgetDatabase = new d1_2(this);
            // Stored selection for this widget, used for its frame type name and, in
            // loadSelectedPhotos, to record the chosen photo.
            imageSelection = widgetDatabase.h(widgetId);

            Objects.toString(imageSelection);

            // With neither a stored selection nor a type_frame value there is no frame to show, so
            // the activity closes.
            if (imageSelection == null && TextUtils.isEmpty(frameParam)) {
                finish();
                return;
            }

            // A non-zero widget id takes the type from the stored selection when one exists.
            // Otherwise type_frame is used.
            frameType = (widgetId != 0 && imageSelection != null) ? imageSelection.name : frameParam;

            int[] frameMaskResources;
            // Table path: row frameNumber - 1 of both tables, with the column picked by
            // theme_frame or which_photo.
            if (themeFrame > -1) {
                int photoIndex = this.photoIndex;

                int frameNumber;
                // The number comes from frameType, which may be the stored name rather than
                // type_frame; a name without a numeric FrameN form falls back to 15, that is row
                // 14.
                try {
                    String frameStr = frameType.replace("Frame", "");
                    frameNumber = Integer.parseInt(frameStr);
                } catch (NumberFormatException e) {
                    frameNumber = 15;
                }

                // X_Panel4 first fails the parse and falls back to 15, then is set to 18, which
                // reads row 17 of each table.
                if(frameType.equals("X_Panel4")) {
                    frameNumber = 18;
                }

                // Frame and mask drawables, one row per frame number.
                int[][] FRAME_RESOURCES = new int[][] {
                        {
                                R.drawable.photo_frame_1_1, R.drawable.photo_frame_1_2, R.drawable.photo_frame_heart_front,
                                R.drawable.photo_frame_rectangle_front, R.drawable.photo_frame_2_2, R.drawable.photo_frame_2_1,
                                R.drawable.photo_frame_2_4, R.drawable.photo_frame_2_3, R.drawable.photo_frame_3_3, R.drawable.photo_frame_3_2,
                                R.drawable.photo_frame_3_1, R.drawable.photo_frame_4_1, R.drawable.photo_frame_4_2, R.drawable.photo_frame_5_1,
                                R.drawable.photo_frame_5_2, R.drawable.photo_frame_5_3, R.drawable.photo_frame_5_4
                        },
                        {
                                R.drawable.photo_frame_2_2, R.drawable.photo_frame_2_1, R.drawable.photo_frame_2_4, R.drawable.photo_frame_2_3
                        },
                        {
                                R.drawable.photo_frame_3_3, R.drawable.photo_frame_3_2, R.drawable.photo_frame_3_1
                        },
                        {
                                R.drawable.photo_frame_4_1, R.drawable.photo_frame_4_2
                        },
                        {
                                R.drawable.photo_frame_5_1, R.drawable.photo_frame_5_2, R.drawable.photo_frame_5_3
                        },
                        {
                                R.drawable.photo_frame_6_1, R.drawable.photo_frame_6_2,
                                R.drawable.photo_frame_7_1, R.drawable.photo_frame_7_2,
                                R.drawable.photo_frame_8_1, R.drawable.photo_frame_8_2, R.drawable.photo_frame_8_3, R.drawable.photo_frame_8_4,
                                R.drawable.photo_frame_9_1, R.drawable.photo_frame_9_2, R.drawable.photo_frame_9_3,
                                R.drawable.photo_frame_10_1, R.drawable.photo_frame_10_2, R.drawable.photo_frame_10_3
                        },
                        {
                                R.drawable.photo_frame_7_1, R.drawable.photo_frame_7_2, R.drawable.photo_frame_7_3
                        },
                        {
                                R.drawable.photo_frame_8_1, R.drawable.photo_frame_8_2, R.drawable.photo_frame_8_3, R.drawable.photo_frame_8_4
                        },
                        {
                                R.drawable.photo_frame_9_1, R.drawable.photo_frame_9_2, R.drawable.photo_frame_9_3
                        },
                        {
                                R.drawable.photo_frame_10_1, R.drawable.photo_frame_10_2, R.drawable.photo_frame_10_3
                        },
                        {
                                R.drawable.photo_frame_11_1, R.drawable.photo_frame_11_2, R.drawable.photo_frame_11_3, R.drawable.photo_frame_11_4,
                                R.drawable.photo_frame_11_5, R.drawable.photo_frame_11_6
                        },
                        {
                                0, R.drawable.photo_frame_13_1, 0
                        },
                        {
                                R.drawable.photo_frame_13_1, R.drawable.photo_frame_13_1
                        },
                        {
                                0, 0
                        },
                        {
                                R.drawable.photo_frame_mask_15_1
                        },
                        {
                                0
                        },
                        {
                                0,0,0,0
                        },
                        {
                                0
                        },
                        {
                                0
                        },
                        {
                                0
                        },
                        {
                                0,0
                        },
                        {
                                0
                        },
                };

                // Masks follow the same row order as FRAME_RESOURCES and both are indexed by
                // frameNumber - 1, so their rows have to stay aligned. Row lengths vary, and a
                // column past a row's end throws ArrayIndexOutOfBoundsException.
                int[][] MASK_RESOURCES = new int[][] {
                        {
                                R.drawable.photo_frame_mask_1_1, R.drawable.photo_frame_mask_1_2,
                                R.drawable.photo_frame_heart_mask, R.drawable.photo_frame_rectangle_mask,
                                R.drawable.photo_frame_mask_2_2, R.drawable.photo_frame_mask_2_1,
                                R.drawable.photo_frame_mask_2_4, R.drawable.photo_frame_mask_2_3,
                                R.drawable.photo_frame_mask_3_3, R.drawable.photo_frame_mask_3_2,
                                R.drawable.photo_frame_mask_3_1, R.drawable.photo_frame_mask_4_1,
                                R.drawable.photo_frame_mask_4_2, R.drawable.photo_frame_mask_5_1,
                                R.drawable.photo_frame_mask_5_2, R.drawable.photo_frame_mask_5_3,
                                R.drawable.photo_frame_mask_5_4, R.drawable.photo_frame_mask_6_1,
                                R.drawable.photo_frame_mask_6_2
                        },
                        {
                                R.drawable.photo_frame_mask_2_2, R.drawable.photo_frame_mask_2_1,
                                R.drawable.photo_frame_mask_2_4, R.drawable.photo_frame_mask_2_3
                        },
                        {
                                R.drawable.photo_frame_mask_3_3, R.drawable.photo_frame_mask_3_2,
                                R.drawable.photo_frame_mask_3_1
                        },
                        {
                                R.drawable.photo_frame_mask_4_1, R.drawable.photo_frame_mask_4_2
                        },
                        {
                                R.drawable.photo_frame_mask_5_1, R.drawable.photo_frame_mask_5_2,
                                R.drawable.photo_frame_mask_5_3
                        },
                        {
                                R.drawable.photo_frame_mask_6_1, R.drawable.photo_frame_mask_6_2,
                                R.drawable.photo_frame_mask_7_1, R.drawable.photo_frame_mask_7_2,
                                R.drawable.photo_frame_mask_8_1, R.drawable.photo_frame_mask_8_2,
                                R.drawable.photo_frame_mask_8_3, R.drawable.photo_frame_mask_8_4,
                                R.drawable.photo_frame_mask_9_1, R.drawable.photo_frame_mask_9_2,
                                R.drawable.photo_frame_mask_9_3, R.drawable.photo_frame_mask_10_1,
                                R.drawable.photo_frame_mask_10_2, R.drawable.photo_frame_mask_10_3
                        },
                        {
                                R.drawable.photo_frame_mask_7_1, R.drawable.photo_frame_mask_7_2,
                                R.drawable.photo_frame_mask_7_3
                        },
                        {
                                R.drawable.photo_frame_mask_8_1, R.drawable.photo_frame_mask_8_2,
                                R.drawable.photo_frame_mask_8_3, R.drawable.photo_frame_mask_8_4
                        },
                        {
                                R.drawable.photo_frame_mask_9_1, R.drawable.photo_frame_mask_9_2,
                                R.drawable.photo_frame_mask_9_3
                        },
                        {
                                R.drawable.photo_frame_mask_10_1, R.drawable.photo_frame_mask_10_2,
                                R.drawable.photo_frame_mask_10_3
                        },
                        {
                                R.drawable.photo_frame_mask_11_1, R.drawable.photo_frame_mask_11_2,
                                R.drawable.photo_frame_mask_11_3, R.drawable.photo_frame_mask_11_4,
                                R.drawable.photo_frame_mask_11_5, R.drawable.photo_frame_mask_11_6
                        },
                        {
                                R.drawable.photo_frame_mask_12_1, R.drawable.photo_frame_mask_12_2,
                                R.drawable.photo_frame_mask_12_3, R.drawable.photo_frame_mask_12_4,
                                R.drawable.photo_frame_mask_13_1, R.drawable.photo_frame_mask_14_1,
                                R.drawable.photo_frame_mask_14_2
                        },
                        {
                                R.drawable.photo_frame_mask_13_1, R.drawable.photo_frame_mask_13_1
                        },
                        {
                                R.drawable.photo_frame_mask_14_1, R.drawable.photo_frame_mask_14_2
                        },
                        {
                                R.drawable.photo_frame_mask_15_1
                        },
                        {
                                R.drawable.photo_frame_mask_16_1
                        },
                        {
                                R.drawable.photo_frame_mask_17_1, R.drawable.photo_frame_mask_17_1,
                                R.drawable.photo_frame_mask_17_1, R.drawable.photo_frame_mask_18_1,
                                R.drawable.photo_frame_mask_18_2, R.drawable.photo_frame_mask_19_1,
                                R.drawable.photo_frame_mask_19_2, R.drawable.photo_frame_mask_20_1,
                                R.drawable.photo_frame_mask_20_1, R.drawable.photo_frame_mask_20_1
                        },
                        {
                                R.drawable.photo_frame_mask_21_1
                        },
                        {
                                R.drawable.photo_frame_mask_21_1
                        },
                        {
                                R.drawable.photo_frame_mask_21_1
                        },
                        {
                                R.drawable.photo_frame_mask_21_1, R.drawable.photo_frame_mask_21_2,
                                R.drawable.photo_frame_mask_21_2, R.drawable.photo_frame_mask_21_1,
                                R.drawable.photo_frame_mask_21_1, R.drawable.photo_frame_mask_21_3
                        },
                        {
                                R.drawable.xpanel_photo_mask
                        }

                        };

                // Frame numbers 12, 13 and 14 all read row 11, taking the frame by theme_frame and
                // the mask by which_photo.
                if ((frameNumber - 1) == 11) {
                    this.frameResId = FRAME_RESOURCES[frameNumber-1][themeFrame];
                    this.maskResId = MASK_RESOURCES[frameNumber-1][photoIndex];
                } else if ((frameNumber - 1) == 12) {
                    this.frameResId = FRAME_RESOURCES[11][themeFrame];
                    this.maskResId = MASK_RESOURCES[11][photoIndex];
                } else if ((frameNumber - 1) == 13) {
                    this.frameResId = FRAME_RESOURCES[11][themeFrame];
                    this.maskResId = MASK_RESOURCES[11][photoIndex];
                } else if ((frameNumber - 1) == 14) {
                    // Frame 15 always uses column 0 of row 14 and ignores both indices.
                    this.frameResId = FRAME_RESOURCES[frameNumber-1][0];
                    this.maskResId = MASK_RESOURCES[frameNumber-1][0];
                } else if ((frameNumber - 1) == 16) {
                    // Frame 17 sets only the frame; maskResId keeps whatever value it already had.
                    this.frameResId = FRAME_RESOURCES[16][themeFrame];
                } else if ((frameNumber - 1) == 20) {
                    // Frame 21 reads row 20, taking the mask by which_photo.
                    this.frameResId = FRAME_RESOURCES[20][themeFrame];
                    this.maskResId = MASK_RESOURCES[20][photoIndex];
                } else {
                    // Example: Frame3 with theme_frame 1 reads row 2, giving photo_frame_3_2 and
                    // photo_frame_mask_3_2. A frame number of 0 or less, or above 22, indexes
                    // outside the tables and throws.
                    this.frameResId = FRAME_RESOURCES[frameNumber - 1][themeFrame];
                    this.maskResId = MASK_RESOURCES[frameNumber - 1][themeFrame];
                }
            } else {
                // Without theme_frame, the ids come from the resource arrays matched by frameType,
                // and no match gives 0 for both.
                frameMaskResources = getFrameResources(this, frameType);
                this.frameResId = frameMaskResources[0];
                this.maskResId = frameMaskResources[1];
            }

            // The mask is decoded once here and shared with maskView, while the frame is set
            // directly as an image resource.
            this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResId);
            ImageView frameView = findViewById(R.id.rahmen);
            frameView.setImageResource(this.frameResId);

            maskView = findViewById(R.id.mask_view);
            frameView.getTop();
            maskView.setMaskBitmap(this.maskBitmap);
            // requestLayout and invalidate make the mask view measure and draw again with the new
            // mask.
            maskView.requestLayout();
            maskView.invalidate();
        } else {
            // File path: if the mask file cannot be decoded the activity closes, while the
            // background file is optional.
            this.maskBitmap = BitmapFactory.decodeFile(this.maskFile);

            if (this.maskBitmap == null) {
                finish();
                return;
            }

            if (!TextUtils.isEmpty(this.backFile)) {
                ImageView frameView = findViewById(R.id.rahmen);
                frameView.setImageBitmap(BitmapFactory.decodeFile(this.backFile));
            }
        }

        // panelView is looked up after both branches but before loadSelectedPhotos, which loads
        // the photo into it.
        panelView = findViewById(R.id.rahmen_panel);
        TextView actionButton = findViewById(R.id.action);
        actionButton.setOnClickListener(this.clickListener);
        TextView cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this.clickListener);
        View changePhotoButton = findViewById(R.id.change_photo);
        changePhotoButton.setOnClickListener(this.clickListener);

        // Shows the photo preselected in the intent extras before the picker can be opened.
        loadSelectedPhotos(selectedPaths, selectedUris);
        panelView.setDrawingCacheEnabled(true);
        panelView.frameListener = new NativeLibFinder();

        // With extra_change_photo set, the picker opens straight away so the user can replace the
        // photo.
        if (intent.getBooleanExtra("extra_change_photo", false)) {
            launchPhotoPicker();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK is handled, and its result lists go through the
        // same path as the intent extras in onCreate.
        if (requestCode == 230419 && resultCode == AppCompatActivity.RESULT_OK) {
            loadSelectedPhotos(data.getStringArrayListExtra("select_result"),
                    data.getParcelableArrayListExtra("select_result_uri"));
        }
    }
}
