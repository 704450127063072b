package storeui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;

/**
 * Item clicks of the "mine" wallpaper grid: the leading cell (id 0) opens the image picker, a saved
 * plain wallpaper opens in WallpaperSetActivity, a saved video wallpaper is set through the video
 * live wallpaper and other live kinds open the system live wallpaper list.
 */
public final class FrameTicker implements AdapterView.OnItemClickListener {
    public final MineWallpaperView wallpaperView;

    public FrameTicker(MineWallpaperView view) {
        wallpaperView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = wallpaperView.activity;
        if (id == 0) {
            Intent intent;
            if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            ComponentName resolved = intent.resolveActivity(activity.getPackageManager());
            if (resolved == null) {
                intent = Intent.createChooser(intent, "");
            } else {
                intent.setComponent(resolved);
            }
            activity.startActivityForResult(intent, 1);
            return;
        }
        // Position 1 is the first saved wallpaper.
        StartupTask item = (StartupTask) wallpaperView.wallpaperItems.get(position - 1);
        if ("normal".equals(item.type)) {
            Intent intent = new Intent(activity, WallpaperSetActivity.class);
            intent.setData(Uri.fromFile(new File(item.path)));
            activity.startActivityForResult(intent, 1);
        } else if ("type_video_wallpaper".equals(item.type)) {
            FileUtils.saveVideoName(activity, item.name);
            wallpaperView.videoService.setAsWallpaper(activity);
        } else {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
