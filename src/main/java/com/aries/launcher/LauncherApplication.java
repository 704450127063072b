package com.aries.launcher;

import android.app.Application;
import android.content.Context;

import aries.horoscope.launcher.R;

public class LauncherApplication extends Application {
    public static LauncherApplication mInstance;

    public static LauncherApplication getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        LauncherAppState.getInstance(this);
        // The settings read once at start: the accent colour of the theme page, and the folder
        // preview of the desktop page ("Square" previews hold 12 items, any other style 4).
        app.wallpaper.util.ToastUtils.initColor(this);
        com.aries.launcher.folder.FolderIcon.NUM_ITEMS_IN_PREVIEW = android.text.TextUtils.equals(com.aries.launcher.setting.SettingsProvider.getString(this,
                R.string.default_folder_preview_style, "pref_folder_preview"), "Square") ? 12 : 4;
    }
}
