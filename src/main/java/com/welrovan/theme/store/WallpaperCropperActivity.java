/*
 * Lets the user crop an image as wallpaper, taking the image either from the intent's content Uri
 * or from a WallpaperItem whose url is loaded with Glide. onCreate first makes sure the shared
 * FileUtils screen size is filled in, because the decode sampling and the crop aspect ratios are
 * computed from it. It then decodes the image, picks a crop type from the image's shape, and wires
 * the crop-type radio group to CropTypeListener and the set button to ClickHandler2. sourceBitmap
 * belongs to this activity and is recycled in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.click.ClickHandler;
import app.click.ClickHandler2;

import com.bumptech.glide.Glide;
import com.welrovan.cropper.CropImageView;
import com.welrovan.cropper.cropwindow.CropOverlayView;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import config.FeatureFlags;

import app.ui.WallpaperLoadHelper;

import model.WallpaperItem;

import app.wallpaper.util.ToastUtils;

import app.concurrent.FileUtils;

import app.wallpaper2.CropTypeListener;
import app.wallpaper2.WallpaperTarget;

public class WallpaperCropperActivity extends ToolbarActivity {
    public CropImageView cropImageView;
    public WallpaperManager wallpaperManager;
    public ImageView wallpaperInfoView;
    public Bitmap cachedBitmap;
    public Uri imageUri;
    public RadioGroup cropperTypeGroup;
    public RadioButton scrollTypeButton;
    public RadioButton staticScrollTypeButton;
    public Bitmap sourceBitmap = null;
    public WallpaperItem wallpaperItem;
    public WallpaperLoadHelper loadingHelper;
    /**
     * Set in onCreate by comparing getPackageName() against a fixed package string. It is read by
     * scaleBitmap and by the Glide preload.
     */
    public boolean isWinnerLauncher;

    public final CropTypeListener checkedChangeListener = new CropTypeListener(this);
    public final ClickHandler2 setClickListener = new ClickHandler2(this, 12);

    /**
     * Scales a bitmap so its height equals the screen height, keeping the aspect ratio. For
     * example, a 2000x4000 bitmap on a screen 2000 pixels high gives scale 2.0 and a 1000x2000
     * result. Width is rounded and height is truncated. A null input returns null.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final float scale = bitmap.getHeight() * 1.0f / FileUtils.screenHeight;
        String brand = Build.BRAND;
        if (isWinnerLauncher && (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor"))) {
            Bitmap.createScaledBitmap(bitmap, FileUtils.screenWidth, (int) (bitmap.getHeight() / scale), false);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_cropper_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FileUtils.init();
        // When FileUtils.init leaves either dimension at zero, the default display's metrics are
        // used instead. Only positive values overwrite the shared fields, so a zero reading keeps
        // the old value.
        if (FileUtils.screenWidth == 0 || FileUtils.screenHeight == 0) {
            getResources().getDisplayMetrics();
            WindowManager windowManager = getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                if (width > 0) {
                    FileUtils.screenWidth = width;
                }
                int bottom = displayMetrics.heightPixels;
                if (bottom > 0) {
                    FileUtils.screenHeight = bottom;
                }
            }
        }
        wallpaperManager = WallpaperManager.getInstance(this);
        cropImageView = findViewById(R.id.CropImageView);
        wallpaperInfoView = findViewById(R.id.wallpaper_info);
        wallpaperInfoView.setOnClickListener(new ClickHandler(this, 18));
        loadingHelper = new WallpaperLoadHelper(this, 7);
        imageUri = getIntent().getData();
        wallpaperItem = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
        if (imageUri != null) {
            // try-with-resources closes the descriptor on every path. A null descriptor or any
            // decode error lands in the catch block, which finishes the activity.
            try (ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only when FileUtils.memorySize is below this threshold is the decode done in two
                // passes: the first reads just the dimensions, and the second decodes with a
                // sample size. Otherwise the full-size image is decoded directly.
                if (FileUtils.memorySize < 1000000L) {
                    // downsample to the screen size
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                    int property1 = options.outWidth;
                    int property = options.outHeight;
                    if (property1 > FileUtils.screenWidth || property > FileUtils.screenHeight) {
                        // The sample size is the larger whole-number ratio of image to screen. For
                        // example, a 4000x3000 image on a 1080x1920 screen gives max(4000 / 1080,
                        // 3000 / 1920) = max(3, 1) = 3.
                        options.inSampleSize = Math.max(property1 / FileUtils.screenWidth, property / FileUtils.screenHeight);
                    } else {
                        options.inSampleSize = 1;
                    }
                    options.inJustDecodeBounds = false;
                }
                sourceBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                cropImageView.setImageBitmap(sourceBitmap);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                finish();
            }
            // A failed decode only shows a toast here. The crop view keeps whatever bitmap it was
            // given.
            if (sourceBitmap == null) {
                Toast.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
            }
        }
        isWinnerLauncher = "com.winner.launcher".equals(getPackageName());
        CropOverlayView overlayView = cropImageView.overlayView;
        // The crop window is rebuilt only when the overlay has already been initialized, so the
        // fixed-ratio change shows at once. Otherwise it applies when the overlay initializes.
        overlayView.fixedRatio = true;
        if (overlayView.initialized) {
            overlayView.initCropWindow(overlayView.bitmapRect);
            overlayView.invalidate();
        }

        if (FileUtils.screenWidth == 0 || FileUtils.screenHeight == 0) {
            // The zero dimensions are reported to analytics before the activity is finished.
            MobclickAgent.reportError(this, "WallpaperCropper_width_height == 0 " + FileUtils.screenWidth + " " + FileUtils.screenHeight);
            finish();
            ToastUtils.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
        }
        // The default crop frame is twice the screen width by one screen height. The branch below
        // may replace it once the image's shape is known.
        cropImageView.setAspectRatio(FileUtils.screenWidth * 2, FileUtils.screenHeight);
        overlayView = cropImageView.overlayView;
        overlayView.guidelinesMode = 0;
        if (overlayView.initialized) {
            overlayView.initCropWindow(overlayView.bitmapRect);
            overlayView.invalidate();
        }

        cropperTypeGroup = findViewById(R.id.croppertype);
        RadioButton fixedTypeButton = findViewById(R.id.static_type);
        scrollTypeButton = findViewById(R.id.scroll_type);
        staticScrollTypeButton = findViewById(R.id.static_scroll_type);
        if (sourceBitmap != null) {
            // Images narrower than about 2:3 get the static-scroll type with a 1.1x-width frame.
            // For example, 1080x1920 has a ratio of 0.5625 and is chosen as static-scroll, while
            // 1920x1080 has a ratio of 1.78 and gets the 2x-width scroll type. With no bitmap, no
            // button is checked.
            if (((float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight()) < 0.667f) {
                staticScrollTypeButton.setChecked(true);
                cropImageView.setAspectRatio((int) (FileUtils.screenWidth * 1.1f), FileUtils.screenHeight);
            } else {
                scrollTypeButton.setChecked(true);
                cropImageView.setAspectRatio(FileUtils.screenWidth * 2, FileUtils.screenHeight);
            }
        }
        // The listener is attached after the initial setChecked calls, so choosing the starting
        // type does not fire CropTypeListener.
        cropperTypeGroup.setOnCheckedChangeListener(checkedChangeListener);

        Button wallpaperSet = findViewById(R.id.wallpaperset);
        wallpaperSet.setOnClickListener(setClickListener);

        if (wallpaperItem != null) {
            if (isWinnerLauncher) {
                // Glide treats Integer.MIN_VALUE as the original image size, so this preload
                // fetches the full-resolution image.
                Glide.with(this).load(wallpaperItem.url).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
            ProgressBar loadingProgress = findViewById(R.id.progressBar1);
            // The progress bar is shown before the Glide request, whose result is delivered to
            // WallpaperTarget.
            loadingProgress.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(wallpaperItem.url)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(new WallpaperTarget(this));
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // From the context menu, the home item finishes the activity directly, whereas the
            // options-menu path below goes through onBackPressed.
            finish();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The recycled bitmap is nulled so nothing later in the object's life touches it.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        System.gc();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void setTitleIconColor(int newColor) {
        super.setTitleIconColor(newColor);
        // The wallpaper info icon follows the toolbar icon color only when
        // FeatureFlags.supportsImageTint is set.
        if (wallpaperInfoView != null && FeatureFlags.supportsImageTint) {
            wallpaperInfoView.setImageTintList(ColorStateList.valueOf(newColor));
        }
    }

    @Override
    public final void setupWindowInsets(View decorView, boolean systemBarsColor) {
        View view = findViewById(R.id.root_view);
        // Insets go to root_view when the layout has one, and otherwise to the decor view passed
        // in.
        super.setupWindowInsets(view == null ? decorView : view, systemBarsColor);
    }
}
