/*
 * Handles broadcasts for the launcher activity held in outer, choosing what to do from the action
 * string in one long if–else chain. Applying a theme stores the theme package, file, icon shape
 * and folder preview style and resets the icon cache. It then sets per-theme wallpapers, effects
 * and path themes according to the build flavour flags, and finally either flags a restart or
 * refreshes every app icon in place while a tip is shown. A wallpaper change drops the cached
 * wallpaper bitmaps and notifies the effects; in Auto desktop color mode it also switches light or
 * dark mode from the wallpaper palette. Other actions add function shortcuts at the cell chosen in
 * FunctionSelectActivity, or update the accent color, calendar icon, focus state, live sticker or
 * effect choosers, or show error toasts.
 */
package com.aries.launcher;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import aries.horoscope.launcher.R;

import executor.BackgroundExecutor;
import config.FeatureFlags;
import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;
import app.effects.EffectHolder;
import app.helper.AppUtils;
import prefs.PrefsHelper;
import app.wallpaper.util.ToastUtils;
import wallpapercolor.WallpaperColorHelper;

import com.aries.launcher.dynamicui.ExtractionUtils;
import com.aries.launcher.galaxy.GalaxyPage;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.iconshape.IconThemeApplyTips;
import com.aries.launcher.util.Themes;
import com.aries.launcher.util.UIUtils;
import com.aries.launcher.wallpaperrecommendation.WallpaperRecommendHelper;
import com.welrovan.theme.ThemePrefs;
import com.lib.jalraro.PictureEffectSettingActivity;
import com.evmeria.store.wallpaper3dStoreMain;

import java.util.ArrayList;

import wallpaper2.WallpaperBitmaps;

public final class LauncherThemeReceiver extends BroadcastReceiver {
    /**
     * The activity that every branch reads and changes; it is set once in the constructor.
     */
    final Launcher outer;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // Applying a theme: the extras name the theme package, its display name, its file and its
        // icon shape, and any of them may be missing.
        if (TextUtils.equals(action, "aries.horoscope.launcher.ACTION_APPLY_THEME")) {
            int i;
            int i2;
            String stringExtra = intent.getStringExtra("EXTRA_THEME_PKG");
            final String stringExtra2 = intent.getStringExtra("EXTRA_THEME_NAME");
            String stringExtra3 = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
            String stringExtra4 = intent.getStringExtra("EXTRA_THEME_ICONSHAPE");
            Bundle extras = intent.getExtras();
            // The fill-all choice is stored only when the extra is present, so a theme that leaves
            // it out keeps the earlier setting.
            if (extras != null && extras.containsKey("EXTRA_THEME_ICONSHAPE_FILL_ALL")) {
                boolean z = extras.getBoolean("EXTRA_THEME_ICONSHAPE_FILL_ALL", false);
                PrefsHelper.getInstance(outer).putBoolean(PrefsHelper.getDefaultPrefsName(outer), "icon_shape_fill_all", z);
            }
            // A null shape leaves the stored icon shape as it is.
            if (stringExtra4 != null) {
                FileUtils.setIconShapeString(outer, stringExtra4);
            }
            // Package and file name are saved before the icon cache is reset and before any icon
            // reload is queued below.
            ThemePrefs.setThemePackageName(outer, stringExtra);
            ThemePrefs.setThemeFileName(outer, stringExtra3);
            // The galaxy_star theme resets the folder preview to the default style; every other
            // theme ends with Square, which is written only if the stored value is not already
            // Square.
            if (TextUtils.equals(stringExtra, "aries.horoscope.launcher.galaxy_star")) {
                AppUtils.putString(outer, "pref_folder_preview", outer.getResources().getString(R.string.default_folder_preview_style));
            } else if (!TextUtils.equals("Square", AppUtils.getStringCustomDefault(outer, "pref_folder_preview", outer.getResources().getString(R.string.default_folder_preview_style)))) {
                AppUtils.putString(outer, "pref_folder_preview", "Square");
            }
            // A failure while resetting the icon cache is printed and does not stop the theme from
            // applying.
            try {
                IconCache iconCache = Launcher.getIconCache(outer);
                ArrayList<AppInfo> data = Launcher.getLauncherModel(outer).mBgAllAppsList.data;
                iconCache.reset();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Holds the love-flavour theme applied ("color", "simple", "lux", "shine" or "biz"),
            // or stays "none"; it later decides the path theme, the effect rebuild and whether a
            // restart is needed.
            String str = "none";
            if (Utilities.IS_LOVE_LAUNCHER) {
                Resources resources = outer.getResources();
                if (TextUtils.equals(stringExtra, "aries.horoscope.launcher.love_color")) {
                    // Each love theme looks up its wallpaper drawable by name; getIdentifier
                    // returns 0 when there is no such resource, and then the wallpaper is left
                    // unchanged.
                    i = resources.getIdentifier("wallpaper_recommend_color", "drawable", "aries.horoscope.launcher");
                    if (i > 0) {
                        PointF wallpaperByResId = Themes.setWallpaperByResId(outer, resources, i);
                        // On two device brands, the point returned by setting the wallpaper is
                        // also saved; Build.BRAND is lowercased first, so any letter case matches.
                        if (wallpaperByResId != null && (TextUtils.equals("huawei", Build.BRAND.toLowerCase()) || TextUtils.equals("honor", Build.BRAND.toLowerCase()))) {
                            FileUtils.huaweiSaveWallpaperPoint(outer, wallpaperByResId);
                        }
                    }
                    str = "color";
                    // Each love theme also picks its live effect through JalraRoHelper, plus a
                    // flower variant or a leaves effect name in prefs where that effect needs one.
                    JalraRoHelper.setJalraRoName(outer, "rock_music");
                } else if (TextUtils.equals(stringExtra, "aries.horoscope.launcher.love_simple")) {
                    i = resources.getIdentifier("wallpaper_recommend_simple", "drawable", "aries.horoscope.launcher");
                    if (i > 0) {
                        PointF wallpaperByResId2 = Themes.setWallpaperByResId(outer, resources, i);
                        if (wallpaperByResId2 != null && (TextUtils.equals("huawei", Build.BRAND.toLowerCase()) || TextUtils.equals("honor", Build.BRAND.toLowerCase()))) {
                            FileUtils.huaweiSaveWallpaperPoint(outer, wallpaperByResId2);
                        }
                    }
                    str = "simple";
                    JalraRoHelper.setJalraRoName(outer, "flower");
                    JalraRoHelper.setFlowerEffectName(outer, "lotus_lamp");
                } else if (TextUtils.equals(stringExtra, "aries.horoscope.launcher.love_lux")) {
                    i = resources.getIdentifier("wallpaper_recommend_lux", "drawable", "aries.horoscope.launcher");
                    if (i > 0) {
                        PointF wallpaperByResId3 = Themes.setWallpaperByResId(outer, resources, i);
                        if (wallpaperByResId3 != null && (TextUtils.equals("huawei", Build.BRAND.toLowerCase()) || TextUtils.equals("honor", Build.BRAND.toLowerCase()))) {
                            FileUtils.huaweiSaveWallpaperPoint(outer, wallpaperByResId3);
                        }
                    }
                    str = "lux";
                    JalraRoHelper.setJalraRoName(outer, "flower");
                    JalraRoHelper.setFlowerEffectName(outer, "peach_blossom2");
                } else if (TextUtils.equals(stringExtra, "aries.horoscope.launcher.love_shine")) {
                    i = resources.getIdentifier("wallpaper_recommend_shine", "drawable", "aries.horoscope.launcher");
                    if (i > 0) {
                        PointF wallpaperByResId4 = Themes.setWallpaperByResId(outer, resources, i);
                        if (wallpaperByResId4 != null && (TextUtils.equals("huawei", Build.BRAND.toLowerCase()) || TextUtils.equals("honor", Build.BRAND.toLowerCase()))) {
                            FileUtils.huaweiSaveWallpaperPoint(outer, wallpaperByResId4);
                        }
                    }
                    str = "shine";
                    JalraRoHelper.setJalraRoName(outer, "flower");
                    JalraRoHelper.setFlowerEffectName(outer, "peach_blossom2");
                } else if (TextUtils.equals(stringExtra, "aries.horoscope.launcher.love_biz")) {
                    i = resources.getIdentifier("wallpaper_recommend_biz", "drawable", "aries.horoscope.launcher");
                    if (i > 0) {
                        PointF wallpaperByResId5 = Themes.setWallpaperByResId(outer, resources, i);
                        if (wallpaperByResId5 != null && (TextUtils.equals("huawei", Build.BRAND.toLowerCase()) || TextUtils.equals("honor", Build.BRAND.toLowerCase()))) {
                            FileUtils.huaweiSaveWallpaperPoint(outer, wallpaperByResId5);
                        }
                    }
                    str = "biz";
                    JalraRoHelper.setJalraRoName(outer, "leaves");
                    PrefsHelper.getInstance(outer).putString(PrefsHelper.getDefaultPrefsName(outer), "pref_leaves_live_effect_name", "dandelion2");
                }
                // Only a recognised love theme reaches this step; an unknown package leaves str as
                // "none" and skips the path theme and the effect rebuild.
                if (!TextUtils.equals("none", str)) {
                    GalaxyPage.updateWorkspacePathTheme(outer, str, 8);
                    // Both effect views must exist. The effect view's list gets the live, flower
                    // and leaves effects, while the overlay's list gets only the live and leaves
                    // ones, and any effect named "none" is left out of both.
                    if (Launcher.getEffectView(outer) != null && Launcher.getEffectOverlay(outer) != null) {
                        ArrayList arrayList = new ArrayList();
                        ArrayList arrayList2 = new ArrayList();
                        ArrayList effects = JalraRoHelper.getLiveEffects();
                        EffectConfig config = JalraRoHelper.findEffect(JalraRoHelper.getJalraRoName(outer), effects);
                        if (!TextUtils.equals("none", config.name)) {
                            arrayList.add(config);
                            arrayList2.add(config);
                        }
                        effects = JalraRoHelper.getFlowerEffects();
                        EffectConfig config2 = JalraRoHelper.findEffect(JalraRoHelper.getFlowerEffectName(outer), effects);
                        if (!TextUtils.equals("none", config2.name)) {
                            arrayList.add(config2);
                        }
                        effects = JalraRoHelper.getLeavesEffects();
                        EffectConfig config3 = JalraRoHelper.findEffect(JalraRoHelper.getLeavesEffectName(outer), effects);
                        if (!TextUtils.equals("none", config3.name)) {
                            arrayList.add(config3);
                            arrayList2.add(config3);
                        }
                        Launcher.getEffectView(outer).setEffects(arrayList);
                        Launcher.getEffectOverlay(outer).setEffects(arrayList2);
                    }
                }
            } else {
                String str2;
                if (Utilities.IS_ARIES_LAUNCHER) {
                    // Maps each xz_ package to an index, with -1 for any other, and the second
                    // switch maps that index to the path theme name passed to GalaxyPage with 0;
                    // for example, xz_leo gives 8 and then "shizi", while an unknown package gives
                    // null and no update.
                    switch (stringExtra) {
                        case "aries.horoscope.launcher.xz_cacer":
                            i2 = 0;
                            break;
                        case "aries.horoscope.launcher.xz_leo":
                            i2 = 8;
                            break;
                        case "aries.horoscope.launcher.xz_virgo":
                            i2 = 2;
                            break;
                        case "aries.horoscope.launcher.xz_libra":
                            i2 = 1;
                            break;
                        case "aries.horoscope.launcher.xz_scorpio":
                            i2 = 6;
                            break;
                        case "aries.horoscope.launcher.xz_sagittarius":
                            i2 = 10;
                            break;
                        case "aries.horoscope.launcher.xz_capricorn":
                            i2 = 3;
                            break;
                        case "aries.horoscope.launcher.xz_aquarius":
                            i2 = 9;
                            break;
                        case "aries.horoscope.launcher.xz_pisces":
                            i2 = 5;
                            break;
                        case "aries.horoscope.launcher.xz_gemini":
                            i2 = 4;
                            break;
                        case "aries.horoscope.launcher.xz_taurus":
                            i2 = 7;
                            break;
                        case "aries.horoscope.launcher.xz_aries":
                            i2 = 11;
                            break;
                        default:
                            i2 = -1;
                            break;
                    }
                    switch (i2) {
                        case 0:
                            str2 = "juxie";
                            break;
                        case 1:
                            str2 = "tiancheng";
                            break;
                        case 2:
                            str2 = "chunv";
                            break;
                        case 3:
                            str2 = "mojie";
                            break;
                        case 4:
                            str2 = "shuangzi";
                            break;
                        case 5:
                            str2 = "shuangyu";
                            break;
                        case 6:
                            str2 = "tianxie";
                            break;
                        case 7:
                            str2 = "jinniu";
                            break;
                        case 8:
                            str2 = "shizi";
                            break;
                        case 9:
                            str2 = "shuiping";
                            break;
                        case 10:
                            str2 = "sheshou";
                            break;
                        case 11:
                            str2 = "baiyang";
                            break;
                        default:
                            str2 = null;
                            break;
                    }
                    if (!TextUtils.isEmpty(str2)) {
                        GalaxyPage.updateWorkspacePathTheme(outer, str2, 0);
                    }
                }
                // Outside the love flavour str stays "none", so there the restart test below
                // depends only on the wallpaper_adapter package.
                str = "none";
            }
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(outer);
            // Saves the theme's display name; if the write fails with a ClassCastException, the
            // key is removed and the name written again in the same edit.
            try {
                defaultSharedPreferences.edit().putString("pref_theme_app_name", stringExtra2).commit();
            } catch (ClassCastException e3) {
                defaultSharedPreferences.edit().remove("pref_theme_app_name").putString("pref_theme_app_name", stringExtra2).commit();
            }
            PrefsHelper.getInstance(outer).putBoolean(PrefsHelper.getDefaultPrefsName(outer), "pref_had_change_theme", true);
            // For the galaxy_star theme in the new-style flavour, or a star-sign theme in the
            // aries flavour, the 3D wallpaper is saved, the launcher is told the wallpaper
            // changed, and the 3D renderer, when present, is marked to reload.
            if (Utilities.IS_NEW_STYLE_LAUNCHER && TextUtils.equals(stringExtra, "aries.horoscope.launcher.galaxy_star") || Utilities.IS_ARIES_LAUNCHER && (TextUtils.equals(stringExtra, "aries.horoscope.launcherblur_xz_style") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_aries") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_taurus") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_gemini") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_cacer") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_leo") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_virgo") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_libra") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_scorpio") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_sagittarius") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_capricorn") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_aquarius") || TextUtils.equals(stringExtra, "aries.horoscope.launcher.xz_pisces"))) {
                WallpaperRecommendHelper.saveWallpaper3d(outer);
                Launcher.onWallpaperUpdated(outer);
                if (!(Launcher.getWallpaper3dView(outer) == null || Launcher.getWallpaper3dView(outer).renderer == null)) {
                    Launcher.getWallpaper3dView(outer).renderer.pendingReload = true;
                }
            }
            // Set for every applied theme, before either the restart flag or the in-place refresh
            // below.
            Launcher.mNeedChangeThemeBeforeRecreate = true;
            // The finish action is this app's package name plus a suffix, and the broadcast is
            // limited to the aries.horoscope.launcher package.
            Intent intent2 = new Intent(outer.getPackageName() + "_THEME_APPLY_FINISH_ACTION");
            intent2.setPackage("aries.horoscope.launcher");
            outer.sendBroadcast(intent2);
            // The wallpaper_adapter theme, or a love theme that cannot be applied directly, only
            // flags a restart; every other theme refreshes icons now.
            if (TextUtils.equals(stringExtra, "com.welrovan.theme.wallpaper_adapter") || (Utilities.IS_LOVE_LAUNCHER && !Launcher.canApplyThemeDirectly(outer) && !TextUtils.equals("none", str))) {
                Launcher.mNeedRestart = Boolean.valueOf(true);
            } else {
                Launcher.prepareThemeChange(outer);
                ArrayList<AppInfo> list = Launcher.getLauncherModel(outer).mBgAllAppsList.data;
                // Each app in the background all-apps list is flagged before the all-apps view is
                // reset and the launcher icons are refreshed.
                for (i = 0; i < list.size(); i++) {
                    list.get(i).needChangeThemeBeforeRecreate = true;
                }
                outer.mAppsView.resetAllApps();
                // A failure while refreshing the launcher icons is ignored, so the tip and icon
                // reloads below still run.
                try {
                    outer.refreshLauncherIconByTheme();
                } catch (Exception e4) {
                    // Ignore refresh failures.
                }
                final IconThemeApplyTips iconThemeApplyTips = new IconThemeApplyTips(outer);
                // An empty theme file name gives the icon-shape tip; otherwise the icon-theme tip
                // is shown.
                iconThemeApplyTips.showTips(TextUtils.isEmpty(stringExtra3) ? outer.getResources().getString(R.string.icon_shape_apply_tips) : outer.getResources().getString(R.string.icon_theme_apply_tips));
                // Queues one worker task per app, all with the same 1000 ms delay, each reloading
                // that app's package icons for the current user; a package with several apps is
                // reloaded once per app.
                for (i2 = 0; i2 < list.size(); i2++) {
                    final AppInfo appInfo = list.get(i2);
                    LauncherModel.sWorker.postDelayed(new Runnable() {
                        public void run() {
                            if (appInfo == null) {
                                return;
                            }
                            LauncherAppState.getInstance(outer).getModel().onAppIconChanged(appInfo.componentName.getPackageName(), Process.myUserHandle());
                        }
                    }, 1000L);
                }
                // The tip is hidden about a second after the icon reloads are due to start.
                LauncherModel.sWorker.postDelayed(new Runnable() {
                    public void run() {
                        iconThemeApplyTips.hide();
                    }
                }, 2000L);
                // The unread badge view, when present, is refreshed 2000 ms later on the all-apps
                // view's thread.
                outer.mAppsView.postDelayed(new Runnable() {
                    public void run() {
                        if (Launcher.getUnreadBadgeView(outer) != null) {
                            Launcher.getUnreadBadgeView(outer).updateGmailUnread();
                        }
                    }
                }, 2000L);
            }
        } else if (TextUtils.equals(action, "aries.horoscope.launcher.ACTION_UPDATE_ACCENT")) {
            int[] intArray;
            String stringExtra5 = intent.getStringExtra("EXTRA_THEME_PKG");
            boolean z2 = GalaxyPage.isUpdateUser;
            // Only the aries flavour acts on this. Each xz_ package stores its accent index as a
            // string and sets the toast theme color from accent_colors at that index, from
            // xz_aries with "0" and element 0 to xz_pisces with "11" and element 11, so the array
            // needs at least 12 entries; other packages return unchanged.
            if (Utilities.IS_ARIES_LAUNCHER) {
                intArray = outer.getResources().getIntArray(R.array.accent_colors);
                switch (stringExtra5) {
                    case "aries.horoscope.launcher.xz_aries":
                        FileUtils.setPrefAccentColor(outer, "0");
                        ToastUtils.setThemeColor(intArray[0], outer);
                        return;
                    case "aries.horoscope.launcher.xz_taurus":
                        FileUtils.setPrefAccentColor(outer, "1");
                        ToastUtils.setThemeColor(intArray[1], outer);
                        return;
                    case "aries.horoscope.launcher.xz_gemini":
                        FileUtils.setPrefAccentColor(outer, "2");
                        ToastUtils.setThemeColor(intArray[2], outer);
                        return;
                    case "aries.horoscope.launcher.xz_cacer":
                        FileUtils.setPrefAccentColor(outer, "3");
                        ToastUtils.setThemeColor(intArray[3], outer);
                        return;
                    case "aries.horoscope.launcher.xz_leo":
                        FileUtils.setPrefAccentColor(outer, "4");
                        ToastUtils.setThemeColor(intArray[4], outer);
                        return;
                    case "aries.horoscope.launcher.xz_virgo":
                        FileUtils.setPrefAccentColor(outer, "5");
                        ToastUtils.setThemeColor(intArray[5], outer);
                        return;
                    case "aries.horoscope.launcher.xz_libra":
                        FileUtils.setPrefAccentColor(outer, "6");
                        ToastUtils.setThemeColor(intArray[6], outer);
                        return;
                    case "aries.horoscope.launcher.xz_scorpio":
                        FileUtils.setPrefAccentColor(outer, "7");
                        ToastUtils.setThemeColor(intArray[7], outer);
                        return;
                    case "aries.horoscope.launcher.xz_sagittarius":
                        FileUtils.setPrefAccentColor(outer, "8");
                        ToastUtils.setThemeColor(intArray[8], outer);
                        return;
                    case "aries.horoscope.launcher.xz_capricorn":
                        FileUtils.setPrefAccentColor(outer, "9");
                        ToastUtils.setThemeColor(intArray[9], outer);
                        return;
                    case "aries.horoscope.launcher.xz_aquarius":
                        FileUtils.setPrefAccentColor(outer, "10");
                        ToastUtils.setThemeColor(intArray[10], outer);
                        return;
                    case "aries.horoscope.launcher.xz_pisces":
                        FileUtils.setPrefAccentColor(outer, "11");
                        ToastUtils.setThemeColor(intArray[11], outer);
                        return;
                    default:
                        return;
                }
            }
        } else if (TextUtils.equals(action, outer.getPackageName() + ".action_apply_live_sticker_wallpaper")) {
            // An existing live sticker is paused and taken off the root view before the sticker
            // state is cleared.
            if (Launcher.getLiveStickerView(outer) != null) {
                Launcher.getLiveStickerView(outer).onPause();
                outer.mLauncherRootView.removeView(Launcher.getLiveStickerView(outer));
            }
            Launcher.clearLiveSticker(outer);
            final String stringExtra6 = intent.getStringExtra(outer.getPackageName() + ".action_diy_wallpaper_jsonpath");
            // An empty or missing JSON path only removes the old sticker; otherwise the new one is
            // loaded on the background executor.
            if (!TextUtils.isEmpty(stringExtra6)) {
                BackgroundExecutor.execute(new StickerPathRunnable(this, 0, stringExtra6, context));
            }
        } else if (action.equals("android.intent.action.LOCALE_CHANGED")) {
            Utilities.processKillSelf(outer);
        } else if (action.equals("aries.horoscope.launcher_editinfo_action")) {
            outer.refreshBubbleTextView(intent);
        } else if (action.equals("android.intent.action.WALLPAPER_CHANGED")) {
            // With a live sticker present, its saved path is cleared; the view itself stays only
            // while a sticker is being applied and the change did not come from the
            // change-wallpaper click.
            if (Launcher.getLiveStickerView(outer) != null) {
                PrefsHelper.putEditorString(PrefsHelper.getInstance(context).getEditor("diy_wallpaper_pref"), "diy_live_sticker_path", "");
                PrefsHelper.getInstance(context).commitEditor("diy_wallpaper_pref");
                if (!Launcher.isApplyingLiveSticker(outer) || Launcher.flagClickChangeWallpaper) {
                    Launcher.getLiveStickerView(outer).onPause();
                    outer.mLauncherRootView.removeView(Launcher.getLiveStickerView(outer));
                }
            }
            // Every active effect on the overlay is told the wallpaper changed; holders with no
            // effect are skipped.
            if (!(Launcher.getEffectOverlay(outer) == null || Launcher.getEffectOverlay(outer).renderer == null)) {
                ArrayList<EffectHolder> holders = Launcher.getEffectOverlay(outer).renderer.activeHolders;
                if (holders != null) {
                    for (EffectHolder holder : holders) {
                        if (holder.effect != null) {
                            holder.effect.onWallpaperChanged();
                        }
                    }
                }
            }
            // The wallpaper bitmap cache is cleared on every wallpaper change, before the platform
            // check.
            WallpaperBitmaps.cache.clear();
            // From API 24, the system wallpaper id is compared with the one saved in prefs. Only a
            // saved id other than -1 that differs clears the picture preview URLs, stores the new
            // id and, in the new-style flavour, clears the saved wallpaper point. Older platforms
            // clear the URLs on every change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WallpaperManager instance = WallpaperManager.getInstance(outer.getApplicationContext());
                int wallpaperId = instance.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                int i3 = PreferenceManager.getDefaultSharedPreferences(outer.getApplicationContext()).getInt("pref_wallpaper_id", -1);
                if (i3 != -1) {
                    if (wallpaperId != i3) {
                        AppUtils.clearPicPreUrls(outer);
                        Context applicationContext = outer.getApplicationContext();
                        PrefsHelper.getInstance(applicationContext).putInt(wallpaperId, PrefsHelper.getDefaultPrefsName(applicationContext), "pref_wallpaper_id");
                        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
                            FileUtils.huaweiSaveWallpaperPoint(outer, null);
                        }
                    }
                }
            } else {
                AppUtils.clearPicPreUrls(outer);
            }
            // The wallpaper update and the 3D reload mark run on every change, whatever the id
            // check found.
            Launcher.onWallpaperUpdated(outer);
            if (!(Launcher.getWallpaper3dView(outer) == null || Launcher.getWallpaper3dView(outer).renderer == null)) {
                Launcher.getWallpaper3dView(outer).renderer.pendingReload = true;
            }
            // Set on every wallpaper change; the second flag also records that the change followed
            // a change-wallpaper click.
            Launcher.hasChangedWallpaper = true;
            if (Launcher.flagClickChangeWallpaper) {
                Launcher.flagClickChangeWallpaperAndHasChanged = true;
            }
            try {
                // Only in Auto desktop color mode. With the 3D wallpaper on, the method returns
                // here and skips the color refresh below. Otherwise a super-light palette switches
                // to light mode and any other palette to dark, and changeTheme gets the palette
                // even when it is null. Errors are swallowed, so the color refresh still runs.
                if (TextUtils.equals(AppUtils.getString(context, "pref_desktop_color", R.string.pref_desktop_color_default), "Auto")) {
                    if (WallpaperRecommendHelper.isEnableWallpaper3D(outer)) {
                        return;
                    }
                    UIUtils.setWallpaperPalette(outer);
                    Palette wallpaperPalette = UIUtils.getWallpaperPalette();
                    if (wallpaperPalette != null) {
                        if (ExtractionUtils.isSuperLight(wallpaperPalette)) {
                            outer.changeToLightMode();
                        } else {
                            outer.changeToDarkMode();
                        }
                    }
                    outer.changeTheme(wallpaperPalette);
                }
            } catch (Exception e5) {
            }
            WallpaperColorHelper.getInstance(outer).refresh();
            outer.refreshWallpaperColor();
        } else if (TextUtils.equals(action, outer.getPackageName() + "_ACTION_FOCUS_STATE")) {
            // has_focus defaults to false when the extra is missing.
            Launcher.setHasFocus(outer, intent.getBooleanExtra("has_focus", false));
            Launcher.updateFocusState(outer);
        } else if (action.equals("com.aries.launcher.CHANGE_WALLPAPER_ACTION")) {
            // Nothing to do for this action here.
        } else if (action.equals("com.aries.launcher.CHANGE_WALLPAPER_FAILED_ACTION")) {
            // The toast is shown only while the activity is not destroyed.
            if (!outer.isDestroyed()) {
                ToastUtils.makeText(outer, R.string.wallpaper_change_loading_error, Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("com.aries.launcher.CHANGE_WALLPAPER_FAILED_NETWORK")) {
            if (!outer.isDestroyed()) {
                ToastUtils.makeText(outer, R.string.wallpaper_change_network_error, Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("com.aries.launcher.ACTION_EVNENEX_ACTIVITY")) {
            // The KID_ACTIVITY flag is set at start and cleared at finish; finish also makes the
            // drag layer visible again if it was hidden.
            PrefsHelper.getInstance(outer).putBoolean(PrefsHelper.getDefaultPrefsName(outer), "com.aries.launcher.KID_ACTIVITY", true);
        } else if (action.equals("com.aries.launcher.ACTION_EVNENEX_FINISH")) {
            PrefsHelper.getInstance(outer).putBoolean(PrefsHelper.getDefaultPrefsName(outer), "com.aries.launcher.KID_ACTIVITY", false);
            if (outer.mDragLayer.getVisibility() == View.INVISIBLE) {
                outer.mDragLayer.setVisibility(View.VISIBLE);
            }
        } else if (action.equals("com.cool.kidszone.ACTION_TIMES_UP")) {
            outer.getSharedPrefs().getBoolean("com.aries.launcher.KID_ACTIVITY", false);
        } else if (action.equals("com.aries.launcher.ACTION_UNREAD_UPDATE_APP")) {
            if (Launcher.getUnreadBadgeView(outer) != null) {
                Launcher.getUnreadBadgeView(outer).updateGmailUnread();
            }
        } else if (TextUtils.equals(action, "intent_add_shoutcut")) {
            // The chosen function name; each item is added at the screen and cell held in
            // FunctionSelectActivity's static fields.
            String stringExtra7 = intent.getStringExtra("intent_add_shoutcut");
            Resources resources2 = outer.getResources();
            IconCache iconCache = LauncherAppState.getInstance(context).getIconCache();
            // Tool box and Pie setting use functionShortcut, which also sets customIcon; Theme,
            // All apps, Game box and magic_finger build the same kind of shortcut inline, without
            // customIcon.
            if (TextUtils.equals(stringExtra7, "Tool box")) {
                outer.addItemInLocation(functionShortcut(context, iconCache, R.string.tool_box, R.drawable.ic_tool_box, "toolbox"),
                        FunctionSelectActivity.mScreenId, FunctionSelectActivity.mCellX, FunctionSelectActivity.mCellY);
            } else if (TextUtils.equals(stringExtra7, "Pie setting")) {
                outer.addItemInLocation(functionShortcut(context, iconCache, R.string.launcher_setting, R.drawable.launcher_setting,
                        "shortcut_launcher_setting"), FunctionSelectActivity.mScreenId, FunctionSelectActivity.mCellX, FunctionSelectActivity.mCellY);
            } else if (TextUtils.equals(stringExtra7, "Theme")) {
                ShortcutInfo shortcutInfo3 = new ShortcutInfo();
                Bitmap iconBitmap = LauncherIcons
                        .createBadgedIconBitmap(
                                new BitmapDrawable(resources2,
                                        iconCache.attachBelowUponBitmapDrawable(
                                                ((BitmapDrawable) resources2.getDrawable(R.drawable.desktop_theme)).getBitmap(), null)),
                                Process.myUserHandle(), context, Build.VERSION_CODES.M);
                shortcutInfo3.iconBitmap = iconBitmap;
                shortcutInfo3.title = resources2.getString(R.string.theme);
                // The intent is built by Themes.getIntentURI from this package's name and a
                // function key, as functionShortcut builds its intent.
                shortcutInfo3.intent = Themes.getIntentURI(outer.getPackageName(), "shortcut_theme");
                ShortcutIconResource shortcutIconResource = new ShortcutIconResource();
                shortcutInfo3.iconResource = shortcutIconResource;
                shortcutIconResource.packageName = "aries.horoscope.launcher";
                shortcutIconResource.resourceName = resources2.getResourceName(R.drawable.desktop_theme);
                long j2 = FunctionSelectActivity.mScreenId;
                int i4 = FunctionSelectActivity.mCellX;
                int i = FunctionSelectActivity.mCellY;
                outer.addItemInLocation(shortcutInfo3, j2, i4, i);
            } else if (TextUtils.equals(stringExtra7, "System folder")) {
                // The argument order here is cellX, cellY, screen id, unlike addItemInLocation,
                // which takes the screen first.
                outer.addSystemFolderInLocation(FunctionSelectActivity.mCellX, FunctionSelectActivity.mCellY, FunctionSelectActivity.mScreenId);
            } else if (TextUtils.equals(stringExtra7, "All apps")) {
                ShortcutInfo shortcutInfo3 = new ShortcutInfo();
                Bitmap iconBitmap = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(resources2, iconCache.attachBelowUponBitmapDrawable(((BitmapDrawable) resources2.getDrawable(R.drawable.ic_allapps)).getBitmap(), null)), Process.myUserHandle(), context, Build.VERSION_CODES.M);
                shortcutInfo3.iconBitmap = iconBitmap;
                shortcutInfo3.title = resources2.getString(R.string.dock_choose_apps);
                shortcutInfo3.intent = Themes.getIntentURI(outer.getPackageName(), "launcher_all_apps");
                ShortcutIconResource shortcutIconResource = new ShortcutIconResource();
                shortcutInfo3.iconResource = shortcutIconResource;
                shortcutIconResource.packageName = "aries.horoscope.launcher";
                shortcutIconResource.resourceName = resources2.getResourceName(R.drawable.ic_allapps);
                long j2 = FunctionSelectActivity.mScreenId;
                int i4 = FunctionSelectActivity.mCellX;
                int i = FunctionSelectActivity.mCellY;
                outer.addItemInLocation(shortcutInfo3, j2, i4, i);
            } else if (TextUtils.equals(stringExtra7, "Game box")) {
                ShortcutInfo shortcutInfo3 = new ShortcutInfo();
                Bitmap iconBitmap = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(resources2, iconCache.attachBelowUponBitmapDrawable(((BitmapDrawable) resources2.getDrawable(R.drawable.ic_game_box)).getBitmap(), null)), Process.myUserHandle(), context, Build.VERSION_CODES.M);
                shortcutInfo3.iconBitmap = iconBitmap;
                shortcutInfo3.title = resources2.getString(R.string.game_box);
                shortcutInfo3.intent = Themes.getIntentURI(outer.getPackageName(), "game_box");
                ShortcutIconResource shortcutIconResource = new ShortcutIconResource();
                shortcutInfo3.iconResource = shortcutIconResource;
                shortcutIconResource.packageName = "aries.horoscope.launcher";
                shortcutIconResource.resourceName = resources2.getResourceName(R.drawable.ic_game_box);
                long j2 = FunctionSelectActivity.mScreenId;
                int i4 = FunctionSelectActivity.mCellX;
                int i = FunctionSelectActivity.mCellY;
                outer.addItemInLocation(shortcutInfo3, j2, i4, i);
            } else if (TextUtils.equals(stringExtra7, "magic_finger")) {
                ShortcutInfo shortcutInfo3 = new ShortcutInfo();
                Bitmap iconBitmap = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(resources2, iconCache.attachBelowUponBitmapDrawable(((BitmapDrawable) resources2.getDrawable(R.drawable.ic_magic_finger)).getBitmap(), null)), Process.myUserHandle(), context, Build.VERSION_CODES.M);
                shortcutInfo3.iconBitmap = iconBitmap;
                shortcutInfo3.title = resources2.getString(R.string.magic_finger);
                shortcutInfo3.intent = Themes.getIntentURI(outer.getPackageName(), "launcher_magic_finger");
                ShortcutIconResource shortcutIconResource = new ShortcutIconResource();
                shortcutInfo3.iconResource = shortcutIconResource;
                shortcutIconResource.packageName = "aries.horoscope.launcher";
                shortcutIconResource.resourceName = resources2.getResourceName(R.drawable.ic_magic_finger);
                long j2 = FunctionSelectActivity.mScreenId;
                int i4 = FunctionSelectActivity.mCellX;
                int i = FunctionSelectActivity.mCellY;
                outer.addItemInLocation(shortcutInfo3, j2, i4, i);
            } else if (TextUtils.equals(stringExtra7, "Nothing add")) {
                // With no item chosen, the workspace's extra empty screen is removed after a
                // delay.
                outer.mWorkspace.removeExtraEmptyScreenDelayed(true, null, 0, false);
            }
        } else if (action.equals("open_wallpaper3d")) {
            // The store is told whether the user is prime and whether this is the full build.
            wallpaper3dStoreMain.launchStore(outer, Themes.isPrimeUser(outer), !FeatureFlags.isLiteVersion);
        } else if (action.equals("Refreshwallpaper1")) {
            // The same palette refresh as on a wallpaper change, without the cache, sticker and
            // refreshWallpaperColor steps.
            try {
                if (TextUtils.equals(AppUtils.getString(context, "pref_desktop_color", R.string.pref_desktop_color_default), "Auto")) {
                    if (WallpaperRecommendHelper.isEnableWallpaper3D(outer)) {
                        return;
                    }
                    UIUtils.setWallpaperPalette(outer);
                    Palette wallpaperPalette2 = UIUtils.getWallpaperPalette();
                    if (wallpaperPalette2 != null) {
                        if (ExtractionUtils.isSuperLight(wallpaperPalette2)) {
                            outer.changeToLightMode();
                        } else {
                            outer.changeToDarkMode();
                        }
                    }
                    outer.changeTheme(wallpaperPalette2);
                }
            } catch (Exception e6) {
            }
            WallpaperColorHelper.getInstance(outer).refresh();
        } else if (action.equals("android.intent.action.DATE_CHANGED") || action.equals("android.intent.action.TIME_SET")) {
            // The refreshing flag keeps a second date or time broadcast from starting a calendar
            // refresh while one is running; it is cleared once freshCalendarIcon returns.
            if (!Launcher.isRefreshingCalendar(outer)) {
                Launcher.setRefreshingCalendar(outer, true);
                outer.freshCalendarIcon();
                Launcher.setRefreshingCalendar(outer, false);
            }
        } else if (TextUtils.equals("aries.horoscope.launcher.user_got_prime_ACTION", action)) {
            outer.hidePrimeTips();
        } else if (TextUtils.equals("action_change_live_effect_item", action)) {
            Launcher.refreshJalraRoItem(outer);
            // The tab's chooser marks what the setting screen saved, so its other tiles (None) apply again.
            int tab = intent.getIntExtra("extra_tab", 0);
            // extra_tab 1 picks the edge-effect chooser, 2 the photo one, and anything else
            // (default 0) the live-effect one; its selection is then set to the name saved for
            // that tab.
            com.aries.launcher.jalraro.JalraRoContainerView chooser = outer.findViewById(tab == 1 ? R.id.overview_edge_effect_view
                    : tab == 2 ? R.id.overview_photo_effect_view : R.id.overview_live_effect_view);
            chooser.updateSelected(tab == 1 ? JalraRoHelper.getEdgeEffectName(outer)
                    : tab == 2 ? JalraRoHelper.getPhotoEffectName(outer) : JalraRoHelper.getJalraRoName(outer));
        } else if (TextUtils.equals("uri_change_wallpaper", action)) {
            int[] iArr = new int[1];
            // findChangeWallpaperPage fills iArr[0] with the page index when it finds the page,
            // and the workspace then moves there; otherwise the page is added. Either way the
            // click broadcast goes to this package only.
            if (!Launcher.findChangeWallpaperPage(outer, iArr)) {
                Launcher.addChangeWallpaperPage(outer);
                outer.sendBroadcast(new Intent("action_handle_click_change_wallpaper").setPackage(outer.getPackageName()));
            } else {
                outer.mWorkspace.setCurrentPage(iArr[0]);
                outer.sendBroadcast(new Intent("action_handle_click_change_wallpaper").setPackage(outer.getPackageName()));
            }
        } else if (TextUtils.equals("goto_effect_container_view_ACTION", action)) {
            // The pendulums effect opens its settings screen with the count of pages other than
            // empty ones and the home page index; any other name opens the photo effect view.
            if (TextUtils.equals(intent.getStringExtra("effect_name"), "pendulums") && outer.mWorkspace != null) {
                PictureEffectSettingActivity.start(outer, outer.mWorkspace.getPageCountExceptEmpty(), outer.mWorkspace.getHomePageScreenIndex(), "pendulums");
                return;
            }
            outer.onClickPhotoButton(null);
        }
    }

    /**
     * A function shortcut of this app (aries.horoscope.launcher://function): its title, its icon on
     * the icon theme's back (kept as its own picture, as an installed shortcut's is, so that it is saved
     * with it) and that icon's resource.
     */
    public static ShortcutInfo functionShortcut(Context context, IconCache iconCache, int title, int icon, String function) {
        Resources resources = context.getResources();
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        // customIcon and iconBitmap share one bitmap: the drawable placed by the icon cache's
        // attachBelowUponBitmapDrawable, badged for the current user with Build.VERSION_CODES.M
        // passed as the version.
        shortcutInfo.customIcon = shortcutInfo.iconBitmap = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(resources,
                iconCache.attachBelowUponBitmapDrawable(((BitmapDrawable) resources.getDrawable(icon)).getBitmap(), null)),
                Process.myUserHandle(), context, Build.VERSION_CODES.M);
        shortcutInfo.title = resources.getString(title);
        // The intent is built by Themes.getIntentURI from this package's name and the function
        // key.
        shortcutInfo.intent = Themes.getIntentURI(context.getPackageName(), function);
        ShortcutIconResource shortcutIconResource = new ShortcutIconResource();
        shortcutInfo.iconResource = shortcutIconResource;
        shortcutIconResource.packageName = "aries.horoscope.launcher";
        // getResourceName gives the full package:type/entry name of the icon drawable.
        shortcutIconResource.resourceName = resources.getResourceName(icon);
        return shortcutInfo;
    }

    public LauncherThemeReceiver(Launcher launcher) {
        this.outer = launcher;
    }
}
