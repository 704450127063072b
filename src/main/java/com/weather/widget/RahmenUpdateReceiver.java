package com.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.concurrent.FileUtils;
import app.rahmen.RahmenWidget;
import app.theme.fragment.MineFragment;
import app.theme.fragment.ThemeFragment;

import com.aries.kidzone.EvneNexService;
import com.welrovan.theme.store.MineThemeView;
import com.welrovan.theme.store.MineWallpaperView;

import waterripple.WaterRippleWallpaper;

/**
 * One receiver for several owners; kind says which, and owner must be of that type: 2 MineFragment
 * and 3 ThemeFragment (a theme was installed, removed or applied: the pages refresh when the
 * fragment next starts; the theme config arrived: the latest page reads it at once), 4 WaterRippleWallpaper (a new wave picture was chosen: its paths are read
 * again and the textures reload on the next frame), 5 RahmenWidget (the frame's photo changed: its
 * stored record is shown again), 7 EvneNexService (the kids-zone time began or the foreground app
 * changed: the allowed apps are read again and the lock check runs at once), 8 MineThemeView (a
 * theme was removed, or one was applied), 9 MineWallpaperView (wallpapers were added: the list is
 * read again).
 */
public final class RahmenUpdateReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public RahmenUpdateReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (kind) {
            case 2:
                ((MineFragment) owner).pendingRefresh = true;
                break;
            case 3:
                if (TextUtils.equals(action, "com.welrovan.theme_THEME_ONLINE_ACTION")) {
                    ((ThemeFragment) owner).latestView.update();
                } else {
                    ((ThemeFragment) owner).pendingRefresh = true;
                }
                break;
            case 4: {
                WaterRippleWallpaper wallpaper = (WaterRippleWallpaper) owner;
                android.content.SharedPreferences prefs = wallpaper.context.getApplicationContext()
                        .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS);
                wallpaper.backgroundPath = prefs.getString("water_ripple_wallpaper_background_path", "");
                wallpaper.maskPath = prefs.getString("water_ripple_wallpaper_mask_path", "");
                wallpaper.reloadPending = true;
                break;
            }
            case 5: {
                RahmenWidget widget = (RahmenWidget) owner;
                if (widget.loader != null) {
                    var info = widget.loader.h(widget.widgetId);
                    if (info != null) {
                        widget.updatePreview(info);
                    }
                }
                break;
            }
            case 7: {
                EvneNexService service = (EvneNexService) owner;
                if (TextUtils.equals(action, "launcher.pie.launcher.kidszone.ACTION_TIME_BEGINE")) {
                    service.loadAllowedPackages();
                }
                if (!service.stopped && service.handler != null && service.tickRunnable != null) {
                    service.handler.removeCallbacks(service.tickRunnable);
                    service.handler.post(service.tickRunnable);
                }
                break;
            }
            case 8: {
                MineThemeView view = (MineThemeView) owner;
                if (TextUtils.equals(action, "uninstall_theme")) {
                    view.update();
                } else {
                    view.setApply(intent.getStringExtra("EXTRA_THEME_PKG"));
                    view.showApplyResult();
                }
                break;
            }
            case 9: {
                MineWallpaperView view = (MineWallpaperView) owner;
                view.wallpaperPaths = FileUtils.listWallpapers();
                view.wallpaperItems = MineWallpaperView.parseWallpapers(view.wallpaperPaths);
                if (view.adapter != null) {
                    view.adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
