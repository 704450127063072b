/*
 * Handles taps on list items from two adapters, chosen by kind. For kind 0 the holder is a
 * LatestThemeAdapter and data a ThemeInfo: a downloaded theme opens ThemeDownloadActivity with it
 * as "theme_data", and any other is passed by packageName to WallpaperUtils.openPlayStore. For
 * every other kind the holder is a WallpaperLatestAdapter and data a WallpaperItem, sent to a
 * wallpaper screen that returns a result.
 */
package app.wallpaper2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;

import app.theme.fragment.WallpaperFragment;

import java.io.Serializable;

import model.ThemeInfo;
import model.WallpaperItem;

import wallpaper2.WallpaperUtils;

public final class ThemeItemClickListener implements View.OnClickListener {
    /**
     * onClick casts this to the adapter type matching kind, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object holder;
    public final Serializable data;
    public final int kind;

    public ThemeItemClickListener(Object holder, Serializable data, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        LatestThemeAdapter latestThemeAdapter;
        WallpaperLatestAdapter wallpaperAdapter;
        Intent intent;
        switch (this.kind) {
            case 0:
                ThemeInfo latestTheme = (ThemeInfo) this.data;
                boolean isDownloaded = latestTheme.downloaded;
                latestThemeAdapter = (LatestThemeAdapter) this.holder;
                if (isDownloaded) {
                    intent = new Intent(latestThemeAdapter.context, ThemeDownloadActivity.class);
                    intent.putExtra("theme_data", latestTheme);
                    latestThemeAdapter.context.startActivity(intent);
                    return;
                }
                WallpaperUtils.openPlayStore(latestThemeAdapter.context, latestTheme.packageName);
                return;
            default:
                intent = new Intent();
                // isWinnerLauncher picks the cropper screen over the set screen. Both get the item under
                // "wallpaper_data" and start for result with request code 1.
                if (WallpaperFragment.isWinnerLauncher) {
                    wallpaperAdapter = (WallpaperLatestAdapter) this.holder;
                    intent.setClass(wallpaperAdapter.activity, WallpaperCropperActivity.class);
                } else {
                    wallpaperAdapter = (WallpaperLatestAdapter) this.holder;
                    intent.setClass(wallpaperAdapter.activity, WallpaperSetActivity.class);
                }
                intent.putExtra("wallpaper_data", (WallpaperItem) this.data);
                ((Activity) wallpaperAdapter.activity).startActivityForResult(intent, 1);
                return;
        }
    }
}
