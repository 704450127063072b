/*
 * Shows a wallpaper preview and lets the user apply it, open it in WallpaperCropperActivity, or
 * cache image files to disk. The image arrives either as the intent's data URI or as a serialized
 * WallpaperItem extra. For the item, the thumbnail is loaded first and then the full image.
 * Download progress reaches this screen through a DownloadProgressRegistry entry keyed by the
 * item's imageUrl, which onDestroy removes. The slide button and the transform image view mirror
 * each other's progress through two callbacks. Two static helpers write into
 * FileUtils.wallpaperPath: saveBitmap stores a JPEG plus a reduced PNG, and cacheWallpaper copies
 * a URI's bytes plus a PNG preview, skipping names already present.
 */
package com.welrovan.theme.store;

import app.io.DelayedAppOpenShowTask;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ironsource.TipDismissListener;
import com.welrovan.theme.store.progress.MyProgressBar;
import com.umeng.analytics.MobclickAgent;

import app.renmeria.listeners.DialogClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.concurrent.FileUtils;

import app.theme.messages.ThemeMessageHandler;

import download.DownloadProgressRegistry;

import config.FeatureFlags;

import wallpaper.SlideCallback;
import wallpaper.WallpaperSetCallback;
import app.wallpaper2.ImageLoadListener;
import app.wallpaper2.WallpaperProgressCallback;
import app.wallpaper2.WallpaperSaveTask;

import app.effect.JalraRoHelper;

import wallpaper2.WallpaperUtils;

import border.BorderTypeSelectListener;

import model.WallpaperItem;

/**
 * In onCreate the activity registers itself as the click listener of the apply and edit buttons,
 * the global layout listener of the content view, the transform listener of the image view and the
 * slide listener of the button.
 */
public class WallpaperSetActivity extends AppCompatActivity implements WallpaperSetCallback,
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, SlideCallback {
    /**
     * Comes from the intent data and may be null. onClick clears it when a WallpaperItem exists,
     * so only one source is forwarded to the editor.
     */
    public Uri wallpaperUri;
    public TransformSetImageView transformImageView;
    public MyProgressBar progressBar;

    /**
     * Deserialized from the "wallpaper_data" extra. Its imageUrl is also the key into
     * DownloadProgressRegistry.listeners, so onCreate and onDestroy must read the same value.
     */
    public WallpaperItem wallpaperData;

    public SlideButton slideButton;
    public View wallpaperSetView;

    public FrameLayout contentLayout;
    /**
     * Visibility given to the tips view while the first-run preference is still true.
     */
    public static final int DEFAULT_VISIBILITY = View.VISIBLE;

    public ThemeMessageHandler helper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        FileUtils.setupActivity(this);
        FeatureFlags.setupStatusBar(getWindow());
        FeatureFlags.setupNavigationBar(getWindow());
        setContentView(R.layout.set_wallpaper_activity);

        FeatureFlags.setLightSystemBars(getWindow().getDecorView(), true);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.action_bar);
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new BorderTypeSelectListener(
                toolbar, 13));
        toolbar.setTitle(R.string.set_to_wallpaper);
        toolbar.setTitleTextColor(Color.WHITE);
        ImageView editBtn = findViewById(R.id.edit);
        editBtn.setOnClickListener(this);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        final Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            DrawableCompat.setTint(upArrow, Color.WHITE);
        }
        WallpaperManager.getInstance(this);

        transformImageView = findViewById(R.id.set_wallpaper_largeImageview);
        progressBar = findViewById(R.id.progressBar1);
        slideButton = findViewById(R.id.slide_button);

        helper = new ThemeMessageHandler(this, 2);

        Intent intent = getIntent();
        wallpaperUri = intent.getData();

        wallpaperData = (WallpaperItem) intent.getSerializableExtra("wallpaper_data");

        if (wallpaperUri != null) {
            // Integer.MIN_VALUE is Glide's original-size marker, so the full-resolution image is
            // decoded rather than one scaled to the view. ImageLoadListener receives 0 here and 1
            // for the remote load below.
            Glide.with(this).load(wallpaperUri).override(Integer.MIN_VALUE, Integer.MIN_VALUE).
                    addListener(new ImageLoadListener(this, 0))
                    .into(new BitmapImageViewTarget(transformImageView).getView());
        }

        if (wallpaperData != null) {
            // The progress bar is shown only for a WallpaperItem, since only that path registers a
            // progress callback.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(wallpaperData.thumbnailUrl)) {
                // The thumbnail fills the view while the full image at imageUrl is still
                // downloading.
                Glide.with(this).load(wallpaperData.thumbnailUrl).into(transformImageView);
            }

            String id = wallpaperData.imageUrl;
            WallpaperProgressCallback progressCallBack = new WallpaperProgressCallback(this);
            if (!TextUtils.isEmpty(id)) {
                // Registering under imageUrl lets the download side report progress here;
                // onProgress(0) resets the bar before the first report arrives.
                DownloadProgressRegistry.listeners.put(id, progressCallBack);
                progressCallBack.onProgress(0);
            }

            Glide.with(this).load(wallpaperData.imageUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .addListener(new ImageLoadListener(this, 1))
                    .into(new BitmapImageViewTarget(transformImageView).getView());
        }


        wallpaperSetView = findViewById(R.id.wallpaperset);
        wallpaperSetView.setOnClickListener(this);

        transformImageView.transformListener = this;
        slideButton.slideListener = this;


        contentLayout = findViewById(android.R.id.content);
        // Posting defers the task to a later pass of the main thread's queue instead of running it
        // inside onCreate.
        contentLayout.post(new DelayedAppOpenShowTask(this, 18));
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        final View tips = findViewById(R.id.wallpaper_tips);
        // Tips stay hidden whenever the slide button is invisible. Otherwise they show only while
        // "is_first_wallpaper_tips" is true, which is the default on first use, and
        // TipDismissListener receives the same preferences and view to handle the tap.
        if (slideButton.getVisibility() == View.INVISIBLE) {
            tips.setVisibility(View.GONE);
        } else {
            final SharedPreferences sp = this.getSharedPreferences("store_pref_file", android.content.Context.MODE_MULTI_PROCESS);
            boolean isFirstWallpaperTips = sp.getBoolean("is_first_wallpaper_tips", true);
            tips.setVisibility(isFirstWallpaperTips ? WallpaperSetActivity.DEFAULT_VISIBILITY : View.GONE);
            tips.setOnClickListener(new TipDismissListener(1, sp, tips));
        }

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the addOnGlobalLayoutListener call from onCreate, so the view tree no longer
        // holds this activity.
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (wallpaperData != null) {
            String id = wallpaperData.imageUrl;
            if (!TextUtils.isEmpty(id)) {
                // The registry map is static, so without this removal it would keep this screen's
                // progress callback after the activity is gone. The key is the same imageUrl used
                // to register in onCreate.
                DownloadProgressRegistry.listeners.remove(id);
            }
        }

        JalraRoHelper.clearImeViewLeaks(this);
        System.gc();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result with a null data intent returns without calling super. Every other
        // combination, including request code 1, reaches super.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 1) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallpaperset) {
            // When WallpaperUtils.hasWallpaperFileApi() is true, the user picks a target from
            // which_wallpaper_options and DialogClickListener handles the choice. Otherwise
            // WallpaperSaveTask runs on the shared thread pool, off the main thread.
            if (WallpaperUtils.hasWallpaperFileApi()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                builder.setTitle(R.string.wallpaper_instructions)
                        .setItems(R.array.which_wallpaper_options, new DialogClickListener(WallpaperSetActivity.this, 4)).show();
                // Round the corners of the dialog
                Drawable background = builder.getBackground();
                // The corner radius is applied only when the builder's background is a
                // MaterialShapeDrawable.
                if (background instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) background)
                            .setCornerSize(getResources().getDimension(R.dimen.round_corner_28));
                }
            } else {
                new WallpaperSaveTask(this, this, 1)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (id == R.id.edit) {
            Intent cropCameraIntent = new Intent(this, WallpaperCropperActivity.class);
            // A WallpaperItem takes precedence: wallpaperUri is cleared, so when both are set only
            // the extra is sent. The URI is forwarded only when no item exists.
            if (wallpaperData != null) {
                cropCameraIntent.putExtra("wallpaper_data", wallpaperData);
                wallpaperUri = null;
            }
            if (wallpaperUri != null) {
                cropCameraIntent.setData(wallpaperUri);
                wallpaperData = null;
            }
            // Request code 1 is the value onActivityResult tests.
            startActivityForResult(cropCameraIntent, 1);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finish(), the default handling still runs and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls follow the activity's own onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Writes bmp as a quality-100 JPEG named name plus ".jpg" in FileUtils.wallpaperPath. It then
     * rereads the file to store a reduced PNG with the same base name through FileUtils.saveAsPng.
     * An IOException from flush or close propagates to the caller.
     */
    public static void saveBitmap(Bitmap bmp, String name) throws IOException {

        File dir = new File(FileUtils.wallpaperPath);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent of wallpaperPath must
            // already exist.
            dir.mkdir();
        }
        name += ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
        // out stays null only when opening the file failed, in which case there is nothing to
        // reread.
        if (out == null) {
            return;
        }
        String filePath = file.getPath();
        Options opt = new Options();
        opt.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(filePath, opt);

        int bmpHeight = opt.outHeight;
        int bmpWidth = opt.outWidth;
        float density = FileUtils.density;
        // Example at density 3 with a 1080 by 1920 file: max(1920 / 450, 1080 / 540) = max(4.27,
        // 2.0), cast to 4. A result of 0 or 1 decodes at full size, and the decoder rounds other
        // values down to a power of two.
        opt.inSampleSize = (int) Math.max((bmpHeight / (150 * density)), (bmpWidth / (density * 180)));
        opt.inJustDecodeBounds = false;// 现在读取就是整个文件了。
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
        // The last dot is the one just appended, so pngName is name without ".jpg".
        int position = name.lastIndexOf(".");
        String pngName = name.substring(0, position);
        FileUtils.saveAsPng(bitmap, pngName + ".png", true);
    }

    @Override
    public final void onGlobalLayout() {
    }

    @Override
    public void onSlide(float progress) {
        transformImageView.setTransformProgress(progress);
    }

    @Override
    public void onTransformProgress(float progress) {
        if (slideButton != null) {
            slideButton.setProgress(Math.round(progress * slideButton.getMax()));
        }
    }

    /**
     * Keeps only the last path element, so a display name like "a/b.jpg" becomes "b.jpg" and the
     * target stays directly inside the wallpaper folder. A null name is returned as null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Copies the content behind mUri into FileUtils.wallpaperPath under its display name and also
     * saves a scaled PNG preview. It does nothing when a file with that name already exists, and
     * it prints or ignores failures instead of throwing them.
     */
    public static void cacheWallpaper(AppCompatActivity activity, Uri mUri) {

        if (mUri == null) {
            return;
        }

        String theme_name = "";

        String[] dataColumn = {OpenableColumns.DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(mUri, dataColumn, null, null, null);
        // Only the first row's DISPLAY_NAME is read. With no row, theme_name stays empty and
        // save_path is just the folder path, so the method returns early whenever that folder
        // exists.
        if (cursor != null && cursor.moveToFirst()) {
            theme_name = baseName(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }

        final String save_path = FileUtils.wallpaperPath + theme_name;

        boolean fileExist = new File(save_path).exists();

        if (fileExist) {
            return;
        }


        // Save a scaled-down png preview of the picture
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = activity.getContentResolver()
                    .openFileDescriptor(mUri, "r");

            final Options opts = new Options();
            opts.inJustDecodeBounds = true;
            // The bounds-only decode through the descriptor reads the image size without loading
            // pixels.
            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, opts);

            int bmpWidth = opts.outWidth;
            int bmpHeight = opts.outHeight;

            float density = Resources.getSystem().getDisplayMetrics().density;

            // Uses integer division by truncated box sizes. At density 2.75 the divisors are 495
            // and 412, so a 1440 by 2560 image gives ratios 2 and 6; inSampleSize 6 is then
            // rounded down by the decoder to 4.
            int widthRatio = bmpWidth / (int) (180 * density);
            int heightRatio = bmpHeight / (int) (150 * density);
            opts.inSampleSize = Math.max(heightRatio, widthRatio);
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, opts);

            // The extension is cut at the last dot. A name without a dot makes substring throw,
            // and the empty catch lets the method continue to the copy step.
            String fileName = theme_name.substring(0, theme_name.lastIndexOf("."));

            FileUtils.saveAsPng(bitmap, fileName + ".png", false);

        } catch (Exception e) {
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                }
            }
        }

        InputStream input = null;
        HttpURLConnection conn = null;

        // The input stream is chosen by scheme: content URIs through the resolver, file URIs from
        // assets or the file system, and plain "http" through a connection with a 6000 ms connect
        // timeout. Any other scheme leaves input null, and then nothing is copied.
        String nameScheme = mUri.getScheme();

        if (ContentResolver.SCHEME_CONTENT.equals(nameScheme)) {
            try {
                input = activity.getContentResolver().openInputStream(mUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(nameScheme)) {
            List<String> pathSegments = mUri.getPathSegments();

            if (pathSegments != null && pathSegments.size() > 1
                    && "android_asset".equals(pathSegments.get(0))) {
                String assetName = "";

                AssetManager am = activity.getAssets();
                for (int i = 1; i < pathSegments.size(); i++) {
                    if (i > 1) {
                        assetName += "/";
                    }
                    assetName += pathSegments.get(i);
                }
                try {
                    input = am.open(assetName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    input = new FileInputStream(new File(mUri.getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if ("http".equals(nameScheme)) {
            try {
                URL url = new URL(mUri.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(6000);
                conn.connect();
                input = conn.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pair carries the stream and the connection into the finally block, which takes the
        // connection back out of it to disconnect.
        Pair conPair = new Pair(input, conn);

        input = (InputStream) conPair.first;

        OutputStream output = null;

        // Copy the original picture into the wallpaper folder
        File saveFile = new File(save_path);
        try {

            // The existence check is repeated so that a file created after the early check is not
            // overwritten.
            if (!saveFile.exists() && input != null) {
                output = new FileOutputStream(saveFile);
                byte buffer[] = new byte[2048];
                int cnt = 0;
                // Copies in 2048-byte chunks until read signals end of stream with -1.
                while ((cnt = input.read(buffer)) > 0) {
                    output.write(buffer, 0, cnt);
                }
                output.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure midway deletes the partial file, so the early existence check will not
            // later treat it as already cached.
            saveFile.delete();
        } finally {
            JalraRoHelper.closeOutputQuietly(output);
            JalraRoHelper.closeStreamQuietly(input);
            conn = (HttpURLConnection) conPair.second;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
