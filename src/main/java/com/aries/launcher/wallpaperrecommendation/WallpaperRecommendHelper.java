/*
 * Picks a bundled 3D wallpaper for the active launcher variant and exposes two static helpers
 * around it. The static block builds a WallpaperBean from asset paths and publishes it as the
 * store's featured wallpaper. saveWallpaper3d copies the same path list into default
 * SharedPreferences under "picPreURL", and isEnableWallpaper3D reads "picPreURL_size" from those
 * preferences. The asset list appears in both the static block and saveWallpaper3d, so the two
 * copies must be edited together.
 */
package com.aries.launcher.wallpaperrecommendation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.aries.launcher.Utilities;
import com.evmeria.store.wallpaper3dStoreMain;

import app.helper.AppUtils;

import model.WallpaperBean;

import java.util.ArrayList;

import config.FeatureFlags;

public abstract class WallpaperRecommendHelper {
    /**
     * Default returned for "picPreURL_size" when the key is missing, so a fresh install reads as 0
     * and 3D is reported disabled.
     */
    public static final int DEFAULT_STYLE = 0;

    static {
        // The new-style check comes first, so it wins if both flags are true; if neither flag is
        // set, featuredWallpaper is left untouched.
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            WallpaperBean wp = new WallpaperBean();
            wp.id = 1001;
            wp.name = "Internal";
            wp.previewUrl = "file:///android_asset/data/wallpaper_galaxy_star_preview.png";
            wp.files.add("data");
            wp.files.add("data/wallpaper_galaxy_star_01_1.0_1.0.png");
            wp.files.add("data/wallpaper_galaxy_star_02_0.8_0.7.png");
            wp.files.add("data/wallpaper_galaxy_star_03_0.3_0.6.png");
            wp.files.add("data/wallpaper_galaxy_star_04_0.5_0.5.png");
            wallpaper3dStoreMain.featuredWallpaper = wp;
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            WallpaperBean wp = new WallpaperBean();
            wp.id = 1001;
            wp.name = "Internal";
            wp.previewUrl = "file:///android_asset/data/wallpaper_xingkong_preview.png";
            wp.files.add("data");
            wp.files.add("data/wallpaper_xingkong_01_0.2_0.2.png");
            wp.files.add("data/wallpaper_xingkong_01_0.2_0.2_mask.png");
            wp.files.add("data/wallpaper_xingkong_02_0.2_0.2.png");
            wp.files.add("data/wallpaper_xingkong_02_0.2_0.2_mask.png");
            wp.files.add("data/cfg.txt");
            wallpaper3dStoreMain.featuredWallpaper = wp;
        }
    }

    /**
     * Returns false for the new-style launcher whenever FeatureFlags.disableWallpaper3D is set, no
     * matter what is stored. Otherwise it returns true only when the stored "picPreURL_size" is
     * above zero.
     */
    public static boolean isEnableWallpaper3D(Context context) {
        if (Utilities.IS_NEW_STYLE_LAUNCHER && FeatureFlags.disableWallpaper3D) {
            return false;
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int size = preferences.getInt("picPreURL_size", DEFAULT_STYLE);
            return size > 0;
        }
    }

    /**
     * Only the two known launcher variants produce a list. For any other variant, list stays null
     * and nothing is written to preferences.
     */
    public static void saveWallpaper3d(Context context) {
        ArrayList<String> list = null;
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            list = new ArrayList<>();
            list.add("data");
            list.add("data/wallpaper_galaxy_star_01_1.0_1.0.png");
            list.add("data/wallpaper_galaxy_star_02_0.8_0.7.png");
            list.add("data/wallpaper_galaxy_star_03_0.3_0.6.png");
            list.add("data/wallpaper_galaxy_star_04_0.5_0.5.png");
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            list = new ArrayList<>();
            list.add("data");
            list.add("data/wallpaper_xingkong_01_0.2_0.2.png");
            list.add("data/wallpaper_xingkong_01_0.2_0.2_mask.png");
            list.add("data/wallpaper_xingkong_02_0.2_0.2.png");
            list.add("data/wallpaper_xingkong_02_0.2_0.2_mask.png");
            list.add("data/cfg.txt");
        }
        if (list != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            AppUtils.copyList(list, preferences, "picPreURL");
        }
    }
}
