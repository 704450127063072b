package storeui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;

/**
 * Item clicks of the "mine" wallpaper grid: the leading cell (id 0) opens the store's photo picker
 * (KKStoreTabHostActivity.mediaPickerLauncher), a saved plain wallpaper opens in
 * WallpaperSetActivity, a saved video wallpaper is set through the video live wallpaper and other
 * live kinds open the system live wallpaper list.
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
            // The store's photo picker: the picked photo opens in WallpaperCropperActivity.
            ((KKStoreTabHostActivity) activity).mediaPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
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
