package com.aries.launcher.theme;

import theme.ThemeResolver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

import app.wallpaper2.ThemeListAdapter;

/**
 * Supplies preview bitmaps for built-in themes. Each pkg gets a one-slot Bitmap array in mBitmaps,
 * so a preview is decoded once and reused until the cache is cleared.
 */
final class MineThemeTabView$LauncherThemeListAdapter extends ThemeListAdapter {
    final MineThemeTabView owner;

    public MineThemeTabView$LauncherThemeListAdapter(MineThemeTabView pmtv, Context context, ArrayList objects) {
        super(context, objects);
        owner = pmtv;
    }

    @Override
    public final Bitmap getBitmapByPkg(String pkg) {
        int i = -1;
        Bitmap[] bitmaps = (Bitmap[]) mBitmaps.get(pkg);
        MineThemeTabView pmtv = owner;
        Context context = MineThemeTabView.getViewContext(pmtv);
        // The first request for a pkg creates its cache slot. If the owner's list is not built
        // yet, it returns null without caching anything.
        if (bitmaps == null || bitmaps[0] == null) {
            if (bitmaps == null && MineThemeTabView.getThemeDataList(pmtv) == null) {
                return null;
            }
            try {
                // Resources are taken from the theme's own package when it is installed, otherwise
                // from the launcher's context.
                context = MineThemeTabView.getViewContext(pmtv).createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e2) {
                context = MineThemeTabView.getViewContext(pmtv);
            }
            if (context == null) {
                return null;
            }
            if (bitmaps == null) {
                bitmaps = new Bitmap[1];
                mBitmaps.put(pkg, bitmaps);
            }
        }
        if (bitmaps[0] == null) {
            Resources resources = context.getResources();
            // The pkg is mapped to a case number, and the case number to a drawable name. Any
            // other pkg, including downloaded themes and every zodiac sign except Aries, keeps -1
            // and uses getPreviewDrawableResId.
            switch (pkg) {
                case "com.welrovan.theme.internal_13":
                    i=5;
                    break;
                case "com.welrovan.theme.wallpaper_adapter":
                    i=10;
                    break;
                case "aries.horoscope.launcher.Native":
                    i=6;
                    break;
                case "aries.horoscope.launcher.xz_aries":
                    i=0;
                    break;
                case "aries.horoscope.launcher.galaxy_star":
                    i=9;
                    break;
                case "aries.horoscope.launcher.love_simple":
                    i=7;
                    break;
                case "aries.horoscope.launcher.love_shine":
                    i=4;
                    break;
                case "aries.horoscope.launcher.love_biz":
                    i=1;
                    break;
                case "aries.horoscope.launcher.love_color":
                    i=3;
                    break;
                case "aries.horoscope.launcher.love_lux":
                    i=2;
                    break;
                case "aries.horoscope.launcherblur_xz_style":
                    i=8;
                    break;
                default:
                    break;
            }

            int previewId;
            switch (i) {
                case 0:
                    // The name is looked up in the chosen resources but under the launcher's
                    // package name. getIdentifier returns 0 when nothing matches.
                    previewId = resources.getIdentifier("theme_preview_xz_baiyang", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 1:
                    previewId = resources.getIdentifier("theme_preview_love_biz", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 2:
                    previewId = resources.getIdentifier("theme_preview_love_lux", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 3:
                    previewId = resources.getIdentifier("theme_preview_love_color", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 4:
                    previewId = resources.getIdentifier("theme_preview_love_shine", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 5:
                    previewId = resources.getIdentifier("theme_preview_internal_13", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 6:
                    previewId = resources.getIdentifier("theme_preview_native", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 7:
                    previewId = resources.getIdentifier("theme_preview_love_simple", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 8:
                    previewId = resources.getIdentifier("theme_preview_xz_blur", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 9:
                    previewId = resources.getIdentifier("theme_preview_galaxy_star", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                case 10:
                    previewId = resources.getIdentifier("theme_preview_wallpaper_adapter", "drawable", MineThemeTabView.getViewContext(pmtv).getPackageName());
                    break;
                default:
                    previewId = getPreviewDrawableResId(context);
                    break;
            }
            // Stored in the slot, so later calls for this pkg return it without decoding again.
            bitmaps[0] = ThemeResolver.decodeSampledBitmap(resources, previewId, 360, 640);
        }
        return bitmaps[0];
    }

}
