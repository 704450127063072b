/*
 * Two click behaviours share one listener class, picked by which constructor built it. The image
 * constructor sets action 0: the image's source is handed to the system crop activity, and the
 * crop output path is recorded on the selector activity's crop item at the same position. The
 * theme constructor sets action 1: a theme grid tap opens a download screen, an apply screen or
 * the theme's store page. The context and item fields are typed as Object, and onClick casts them
 * back to the types that action's constructor stored.
 */
package app.imageselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.media.SharedHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;

import java.io.File;

import app.concurrent.FileUtils;
import app.helper.AppUtils;
import model.ThemeInfo;
import theme.ThemeResolver;
import app.wallpaper2.ThemeGridAdapter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the crop branch and 1 falls to the default theme branch; only the two constructors
     * set it.
     */
    public final int action;
    /**
     * Holds an ImageAdapter for action 0 or a ThemeGridAdapter for action 1. onClick casts it
     * without a check, so it must match the action.
     */
    public final Object context;
    public final int position;
    /**
     * Holds an Image for action 0 or a ThemeInfo for action 1.
     */
    public final Object item;

    /**
     * Builds the crop listener; ImageAdapter binds one for each preview row, with that row's
     * position.
     */
    public ActionClickListener(ImageAdapter imageAdapter, int position, Image image) {
        this.action = 0;
        this.context = imageAdapter;
        this.position = position;
        this.item = image;
    }

    @Override
    public final void onClick(View view) {
        Toast toast;
        Uri uri;
        switch (this.action) {
            case 0:
                // Starts the system crop activity for the image, writing the result to a temp file.
                ImageAdapter imageAdapter = (ImageAdapter) this.context;
                int i = this.position;
                ImageSelectorActivity imageSelectorActivity = imageAdapter.activity;
                // Records which row is being cropped, so the activity can tell which crop item the
                // crop result belongs to.
                imageSelectorActivity.cropPosition = i;
                StringBuilder builder = new StringBuilder();
                builder.append(imageSelectorActivity.getExternalCacheDir().getAbsolutePath());
                // Uses the external cache dir plus a temp subfolder by default. On Android 11 (R)
                // and later the line below replaces it with a folder named after the package under
                // the public Download directory.
                String cropDir = SharedHelpers.appendObjectAndBuild(builder, File.separator, "temp");
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= Build.VERSION_CODES.R) {
                    cropDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + imageSelectorActivity.getPackageName();
                }
                String cropName = SharedHelpers.joinInt(i, "temp", ".png");
                // Stores the output path before launching, so the crop item already points at the
                // file the crop app will write. The path is built from the same parts as
                // outputPath below, so the two match.
                imageSelectorActivity.cropItems.get(i).cropPath = SharedHelpers.join(cropDir, File.separator, cropName);
                Image image = (Image) this.item;
                Uri imageUri = image.uri;
                String imagePath = image.path;
                int aspectX = imageSelectorActivity.aspectX;
                int aspectY = imageSelectorActivity.aspectY;
                String outputPath = SharedHelpers.join(cropDir, File.separator, cropName);
                File cropDirFile = new File(cropDir);
                // The crop app writes into this folder, so it must exist before launching.
                if (!cropDirFile.exists()) {
                    cropDirFile.mkdirs();
                }
                File imageFile = new File(imagePath);
                if (!imageFile.exists()) {
                    toast = ThemeResolver.makeToast(imageSelectorActivity, "image file not found", Toast.LENGTH_SHORT);
                } else {
                    // A content uri from the image is used as is. Otherwise Android 7 (N) and
                    // later need a FileProvider uri, because plain file uris cannot be shared
                    // there, and older versions use the file uri directly.
                    if (imageUri != null) {
                        uri = imageUri;
                    } else if (sdkInt >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(imageSelectorActivity, imageSelectorActivity.getPackageName() + ".provider", imageFile);
                    } else {
                        uri = Uri.fromFile(imageFile);
                    }
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // Grants the crop app read and write permission on the uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", aspectX);
                    intent.putExtra("aspectY", aspectY);
                    // The output size reuses the aspect values, so aspectX 9 and aspectY 16
                    // request a 9 by 16 pixel output, not a scaled multiple.
                    intent.putExtra("outputX", aspectX);
                    intent.putExtra("outputY", aspectY);
                    intent.putExtra("scale", true);
                    intent.putExtra("output", Uri.fromFile(new File(outputPath)));
                    intent.putExtra("outputFormat", "PNG");
                    intent.resolveActivity(imageSelectorActivity.getPackageManager());
                    try {
                        // The crop result comes back to the activity's onActivityResult with
                        // request code 1000. The return skips the toast below.
                        imageSelectorActivity.startActivityForResult(intent, 1000);
                        return;
                    } catch (Exception unused) {
                        // An exception while launching, for example when no app handles the crop
                        // action, ends up as this long toast.
                        toast = ThemeResolver.makeToast(imageSelectorActivity, "No app found", Toast.LENGTH_LONG);
                    }
                }
                // Reached for either failure, a missing source file or a failed launch, with the
                // matching toast.
                toast.show();
                return;
            default:
                // Downloads or applies the theme, or hands its package to the store helper.
                ThemeInfo themeInfo = (ThemeInfo) this.item;
                ThemeGridAdapter themeGridAdapter = (ThemeGridAdapter) this.context;
                if (themeInfo.isOnline) {
                    Intent themeIntent;
                    // A theme whose file is not yet in the theme folder and that has a download
                    // url goes to the download screen. An existing file, or an empty url, goes
                    // straight to the apply screen, which also gets the grid position.
                    if (!new File(FileUtils.themePath + themeInfo.fileName).exists() && !TextUtils.isEmpty(themeInfo.downloadUrl)) {
                        themeIntent = new Intent(themeGridAdapter.activity, ThemeDownloadActivity.class);
                        themeIntent.putExtra("theme_data", themeInfo);
                    } else {
                        themeIntent = new Intent(themeGridAdapter.activity, ThemeApplyActivity.class);
                        themeIntent.putExtra("theme_data", themeInfo);
                        themeIntent.putExtra("position", this.position);
                    }
                    themeGridAdapter.activity.startActivity(themeIntent);
                    return;
                }
                // Themes that are not downloadable open their store page by package name.
                AppUtils.launchAppStore(themeGridAdapter.activity, themeInfo.packageName);
                return;
        }
    }

    /**
     * Builds the theme listener; the parameter order differs from the crop constructor.
     */
    public ActionClickListener(ThemeGridAdapter themeGridAdapter, ThemeInfo themeInfo, int position) {
        this.action = 1;
        this.context = themeGridAdapter;
        this.item = themeInfo;
        this.position = position;
    }
}
