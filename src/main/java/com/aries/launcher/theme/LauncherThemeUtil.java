/*
 * Resolves which icon theme the launcher applies and where its resources come from, then composes
 * themed app icons by clipping each icon with a theme mask, drawing a background under it and an
 * optional overlay on top. getThemePackageName caches the chosen theme name in S_THEME_PKG, and
 * mergeBitmap reads that cache for theme-specific scaling, so those branches only apply once the
 * name has been loaded. setThemePackage fills mPackageName, mAppFilter, mIsZipTheme and
 * mSkinContext, and initFilter later reads mAppFilter to load the icon mapping. The bitmap helpers
 * share static state: maskOutRect, the center offsets and sBackgroundIconBelow are computed on the
 * first call that has a mask and are then reused.
 */
package com.aries.launcher.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.graphics.IconNormalizer;
import com.aries.launcher.icon.AdaptiveIconUtil;
import com.aries.launcher.icon.IconShapeHelper;
import com.welrovan.theme.ThemePrefs;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import prefs.PrefsHelper;
import app.wallpaper.util.ToastUtils;

import org.xml.sax.SAXException;

/**
 * Extends ThemePrefs with this launcher's built-in themes: it maps their names to bundled
 * appfilter resources, picks per-theme folder and icon backgrounds, and adds static bitmap helpers
 * that the icon pipeline calls directly.
 */
public final class LauncherThemeUtil extends ThemePrefs {

    /**
     * Visible area of the theme mask, as the first rect from IconNormalizer.getMinBound of a white
     * image with the mask cut out, grown by 1 px on each side. A width of 0 means it has not been
     * computed yet. Whichever of maskBitmap or mergeBitmap runs first fills it, and the other then
     * skips its own setup. Nothing in this class resets it, so it keeps describing the first mask
     * it saw.
     */
    public static Rect maskOutRect = new Rect();
    /**
     * Distance of the visible area's center from the mask center, as a fraction of mask size; e.g.
     * a 100 px mask with top 10 and height 84 gives (10 + 42) / 100 - 0.5 = 0.02. Only set when
     * mergeBitmap computes maskOutRect.
     */
    public static float sCenterOffsetScaleX = 0f;
    public static float sCenterOffsetScaleY = 0f;
    /**
     * White image with the mask punched out, built once in maskBitmap and drawn tinted behind each
     * icon there; it stays null if mergeBitmap computed maskOutRect first.
     */
    private static BitmapDrawable sBackgroundIconBelow;

    static {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    static {
        sBackgroundIconBelow = null;
    }

    /**
     * Cached theme package name; an empty value means it has not been loaded yet.
     */
    public static String S_THEME_PKG = "";
    /**
     * Returns the cached name unless it is empty or refresh is true. It then reads the stored
     * preference, and if that is empty it stores and uses a default chosen by launcher flavor,
     * checked in order: ARIES, then LOVE, then 13, else galaxy_star. For example, a LOVE build
     * that is not ARIES gets love_color.
     */
    public static String getThemePackageName(Context context, boolean refresh) {
        if (TextUtils.isEmpty(S_THEME_PKG) || refresh) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String defaultPkg = Utilities.IS_ARIES_LAUNCHER ? "aries.horoscope.launcherblur_xz_style" :
                    (Utilities.IS_LOVE_LAUNCHER ? "aries.horoscope.launcher.love_color" :
                    (Utilities.IS_13_LAUNCHER ? "com.welrovan.theme.internal_13" : "aries.horoscope.launcher.galaxy_star"));
            S_THEME_PKG = prefs.getString("pref_theme_package_name", "");
            if (TextUtils.isEmpty(S_THEME_PKG)) {
                // The default is written through PrefsHelper so that later lookups find a stored
                // value instead of recomputing the fallback.
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_theme_package_name", defaultPkg);
                S_THEME_PKG = defaultPkg;
            }
        }
        return S_THEME_PKG;
    }

    /**
     * Passes the init flag through unchanged; all theme state lives in ThemePrefs fields.
     */
    public LauncherThemeUtil(boolean isSystemInit) {
        super(isSystemInit);
    }

    /**
     * Loads the icon mapping once per instance. Without mApplyTheme it tries the drawable list
     * first and falls back to the appfilter named in mAppFilter only when that list is null or
     * empty; with mApplyTheme it uses the appfilter directly. Icon config XML is parsed afterwards
     * either way. isThemeInitFinish is set even when loading throws, so a failed load is not
     * retried on this instance.
     */
    public void initFilter(){
        if (!isThemeInitFinish) {
            try {
                if (!mApplyTheme) {
                    initByDrawable();
                    if (mDrawableList == null || mDrawableList.size() == 0) {
                        initByAppfilter(mAppFilter);
                    }
                } else {
                    initByAppfilter(mAppFilter);
                }
                try {
                    parseIconCfgFromXML();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e){
            }
            isThemeInitFinish = true;
        }
    }

    @Override
    public void setThemePackage(Context mContext, String pkgName) throws PackageManager.NameNotFoundException, IOException, SAXException {
        this.mContext = mContext;
        if (TextUtils.equals(mCurrentPkg, pkgName)) {
            return;
        } else {
            mCurrentPkg = pkgName;
        }
        mAppFilter = "appfilter";
        mIsZipTheme = false;
        boolean installed = false;
        try {
            // Only probes whether the package is installed; any failure leaves installed false.
            mContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
        }
        // A package that is neither installed nor a built-in name is served from this app as a zip
        // theme. Built-in names always resolve to this app's package, even when installed.
        // mIsZipTheme is cleared above on every package change and set to true only by the
        // branches below.
        if (!installed &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.Native") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.aries_star") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcherblur_xz_style") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.galaxy_star") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.love_lux") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.love_color") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.love_biz") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.love_simple") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.love_shine") &&
                !TextUtils.equals(pkgName, "com.welrovan.theme.wallpaper_adapter") &&
                !TextUtils.equals(pkgName, "com.welrovan.theme.internal_13") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_aries") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_taurus") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_cacer") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_gemini") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_leo") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_virgo") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_scorpio") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_libra") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_sagittarius") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_capricorn") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_aquarius") &&
                !TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_pisces")){
            // Zip themes read their resources from this app's own package, using the generic
            // appfilter_android_l mapping.
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_l";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.galaxy_star") || TextUtils.equals(pkgName, "aries.horoscope.launcher.aries_star")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_galaxy_star";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.love_lux")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_lux_love";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.love_simple")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_simple_love";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.love_shine")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_shine_love";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.love_biz")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_biz_love";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.love_color")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_color_love";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcherblur_xz_style")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_blur_style";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_aries")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_baiyang";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_taurus")){
            // Unlike xz_aries, the remaining xz_ themes from here down also set mIsZipTheme, even
            // when a package of that name is installed.
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_jinniu";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_gemini")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_shuangzi";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_cacer")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_juxie";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_leo")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_shizi";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_virgo")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_chunv";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_libra")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_tiancheng";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_scorpio")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_tianxie";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_sagittarius")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_sheshou";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_capricorn")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_mojie";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_aquarius")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_shuiping";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.xz_pisces")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_xz_shuangyu";
            mIsZipTheme = true;
        } else if (TextUtils.equals(pkgName, "com.welrovan.theme.wallpaper_adapter")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_wallpaper_adapter";
        } else if (TextUtils.equals(pkgName, "com.welrovan.theme.internal_13")){
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_internal_13";
        } else if (TextUtils.equals(pkgName, "aries.horoscope.launcher.Native")){
            // Native shares the zip themes' appfilter_android_l mapping but is not marked as a zip
            // theme.
            mPackageName = mContext.getPackageName();
            mAppFilter = "appfilter_android_l";
        } else {
            // Only reached for an installed package whose name is not built in; its own package
            // then supplies the resources.
            mPackageName = pkgName;
        }
        // When the resources live in the package named "aries.horoscope.launcher", the current
        // context is reused. Otherwise createPackageContext may throw NameNotFoundException to the
        // caller, and because mCurrentPkg was already updated, a repeat call with the same name
        // returns early.
        if (TextUtils.equals("aries.horoscope.launcher", mPackageName)) {
            mSkinContext = mContext;
        } else {
            mSkinContext = mContext.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY);
        }
        // Falls back to the app context so later resource lookups always have a context to use.
        if (mSkinContext == null) {
            mSkinContext = mContext;
        }
    }

    /**
     * Clips the icon with the mask and draws the optional top layer over it.
     * */
    public static Bitmap maskBitmap(final Bitmap inner, final Bitmap mask, Bitmap top) {
        // Without a usable mask, the same inner instance is returned and nothing is drawn.
        if (mask == null || mask.isRecycled()) {
            return inner;
        }
        // Index 0 and index 2 of this array select the drawing branch below, and index 3 supplies
        // the tint color for the background layer.
        final float[] newResult = Utilities.isHUAWEIRuleAndScaleIcon(inner);
        // One-time setup: DST_OUT erases the white image wherever the mask is opaque, so the white
        // that remains marks the visible area. That image becomes the shared background, and its
        // bound becomes maskOutRect.
        if (maskOutRect.width() == 0) {
            Bitmap icon = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            icon.setDensity(mask.getDensity());
            Canvas canvas = new Canvas(icon);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(Color.WHITE);
            Paint trasparentPaint = new Paint();
            trasparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, 0, 0, trasparentPaint);
            sBackgroundIconBelow = new BitmapDrawable(LauncherApplication.getContext().getResources(), icon);
            maskOutRect = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(icon)[0];
            maskOutRect.top--;
            maskOutRect.left--;
            maskOutRect.right++;
            maskOutRect.bottom++;
        }
        float scaleX;
        float scaleY;
        // Each axis compares the fraction of the mask that is visible with the fraction of inner
        // its content bound fills. For example, with a 192 px mask, a 160 px visible width gives
        // 0.833; a 192 px icon whose content spans 176 px gives 0.917, so the ratio is about
        // 0.909. scaleX keeps the larger axis ratio and scaleY the smaller.
        if (maskOutRect.width() != 0){
            IconNormalizer iconNormalizer = IconNormalizer.getInstance(LauncherApplication.getContext());
            Rect[] minBound = iconNormalizer.getMinBound(inner);
            float foregroundScaleX = maskOutRect.width() * 1f / mask.getWidth() /
                    (minBound[0].width() * 1f / inner.getWidth());
            float foregroundScaleY = maskOutRect.height() * 1f / mask.getHeight() /
                    (minBound[0].height() * 1f / inner.getHeight());
            scaleX = Math.max(foregroundScaleX, foregroundScaleY);
            scaleY = Math.min(foregroundScaleX, foregroundScaleY);
        } else {
            scaleX = 1f;
            scaleY = 1f;
        }
        Canvas canvas = new Canvas();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        Rect bounds = new Rect(0, 0, inner.getWidth(), inner.getHeight());
        // The background layer and the 0.8-reduced scaleY are used unless index 0 is positive and
        // index 2 differs from 1; that case draws only the foreground, scaled by scaleX.
        if (!(newResult[0] > 0.0f && newResult[2] != 1.0f)) {
            final BitmapDrawable d0 = new BitmapDrawable(inner);
            d0.setBounds(bounds);
            Bitmap backBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(backBitmap);
            // The save and restore confine the scale below to the foreground, so the mask and
            // overlay are drawn at full size.
            final int sc = canvas.save();
            // draw bgIcon
            if(sBackgroundIconBelow!=null)
            {
                sBackgroundIconBelow.setBounds(bounds);
                // These calls change the shared static drawable on every call. SRC_ATOP recolors
                // it while keeping its alpha shape, and DST_OVER puts it behind anything already
                // on the canvas.
                sBackgroundIconBelow.setColorFilter((int)newResult[3], PorterDuff.Mode.SRC_ATOP);
                sBackgroundIconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                sBackgroundIconBelow.draw(canvas);
            }

            // draw fgIcon.
            float iconWidth = bounds.width()/2;
            float iconHeight = bounds.height()/2;
            // Scales about the center; for example, scaleY 0.909 gives a factor of about 0.727, so
            // a 192 px icon is drawn about 140 px wide and centered.
            canvas.scale(scaleY * 0.8f, scaleY * 0.8f, iconWidth, iconHeight);
            d0.draw(canvas);

            canvas.restoreToCount(sc);

            // DST_OUT with the mask stretched over the output erases every pixel where the mask is
            // opaque, which cuts the icon to the theme shape.
            BitmapDrawable d1 = new BitmapDrawable(mask);
            d1.setBounds(bounds);
            d1.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            d1.draw(canvas);
            // The overlay is stretched from its full size to cover the whole output.
            if (top != null) {
                final int topHeight = top.getHeight();
                final int topWidth = top.getWidth();
                final Paint paint = AdaptiveIconUtil.getLocalPaint().get();
                canvas.drawBitmap(top, new Rect(0,0, topWidth, topHeight),
                        bounds, paint);
            }
            return backBitmap;
        } else {
            final BitmapDrawable d0 = new BitmapDrawable(inner);
            d0.setBounds(bounds);
            Bitmap backBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(backBitmap);
            final int sc = canvas.save();
            // draw fgIcon.
            int iconWidth = bounds.width() / 2;
            int iconHeight = bounds.height() / 2;
            // This branch scales by the larger axis ratio with no 0.8 reduction and draws no
            // background layer.
            canvas.scale(scaleX, scaleX, iconWidth, iconHeight);
            d0.draw(canvas);

            canvas.restoreToCount(sc);

            BitmapDrawable d1 = new BitmapDrawable(mask);
            d1.setBounds(bounds);
            d1.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            d1.draw(canvas);
            if (top != null) {
                final int topHeight = top.getHeight();
                final int topWidth = top.getWidth();
                final Paint paint = AdaptiveIconUtil.getLocalPaint().get();
                canvas.drawBitmap(top, new Rect(0, 0, topWidth, topHeight),
                        bounds, paint);
            }
            return backBitmap;
        }
    }

    /**
     * Builds a new bitmap the size of src from three layers: cropedMask stretched as the
     * background (tinted with src's main color when drawBackground is set), the foreground placed
     * and clipped by mergeMask, and top stretched over everything. src is recycled before
     * returning, so callers must not reuse it. A missing cropedMask returns top unchanged, and a
     * recycled src or top returns null.
     */
    public static Bitmap mergeBitmap(final Bitmap cropedMask, Bitmap src, Bitmap top, Bitmap mask,
                                     IconShapeHelper iconShapeHelper, float scale, boolean drawBackground) {
        if (cropedMask == null || cropedMask.isRecycled()) {
            return top;
        }
        if (src == null || src.isRecycled() || (top != null && top.isRecycled())) {
            return null;
        }
        Bitmap bmOverlay = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // One-time setup like maskBitmap's, which also records how far the visible area's center
        // sits from the mask center.
        if (maskOutRect.width() == 0 && mask != null) {
            Bitmap icon = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(Color.WHITE);
            Paint trasparentPaint = new Paint();
            trasparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, null, new Rect(0, 0, icon.getWidth(), icon.getHeight()), trasparentPaint);
            maskOutRect = IconNormalizer.getInstance(LauncherApplication.getContext()).getMinBound(icon)[0];
            maskOutRect.top--;
            maskOutRect.left--;
            maskOutRect.right++;
            maskOutRect.bottom++;
            sCenterOffsetScaleY = (maskOutRect.top + (maskOutRect.height()>>1))* 1f / mask.getHeight() - 0.5f; //mask区域相对中心的偏移比例
            sCenterOffsetScaleX = (maskOutRect.left + (maskOutRect.width()>>1))* 1f / mask.getWidth() - 0.5f; //mask区域相对中心的偏移比例
        }
        float scaleX;
        boolean drawTrasparent = false;
        if (maskOutRect.width() != 0 && mask != null) {
            IconNormalizer iconNormalizer = IconNormalizer.getInstance(LauncherApplication.getContext());
            Rect[] minBound = iconNormalizer.getMinBound(src);
            // The denominator caps the icon size at the normalizer's maximum size, so a larger src
            // is measured against that cap rather than its full width.
            float foregroundScaleX = maskOutRect.width() * 1f / mask.getWidth() /
                    (minBound[0].width() * 1f / Math.min(iconNormalizer.getmMaxSize(), src.getWidth()));
            float foregroundScaleY = maskOutRect.height() * 1f / mask.getHeight() /
                    (minBound[0].height() * 1f / Math.min(iconNormalizer.getmMaxSize(), src.getHeight()));
            scaleX = Math.max(foregroundScaleX, foregroundScaleY);
            float newResult[] = Utilities.isIOSRuleAndScaleIcon(src, 0);
            // When index 0 of this result is not 1, the foreground uses the smaller axis ratio
            // times 0.8 (love_shine cancels the 0.8) and skips mask clipping; it is then drawn
            // into scaledRect instead.
            if (newResult[0] != 1.0f) {
                scaleX = Math.min(foregroundScaleX, foregroundScaleY) * 0.8f;

                if (TextUtils.equals("aries.horoscope.launcher.love_shine", S_THEME_PKG)) {
                    scaleX = (scaleX / 0.8f);
                }
                drawTrasparent = true;
            } else {
                // For every theme except love_shine, a non-null result from extendBitmap replaces
                // src and resets the scale to 1. Any exception, including one from a null
                // iconShapeHelper, leaves both unchanged. From here on src refers to the extended
                // bitmap, which is the one recycled at the end.
                if (!TextUtils.equals("aries.horoscope.launcher.love_shine", S_THEME_PKG)) {
                    try {
                        final Bitmap bitmap = iconShapeHelper.extendBitmap(src);
                        if (bitmap != null) {
                            src = bitmap;
                            scaleX = 1f;
                        }
                    } catch (Exception e) {}
                }
                // Theme-specific scales, applied only when the scale is still not 1 and index 2 is
                // 1. love_lux, love_biz and any name containing "xz_" (including
                // launcherblur_xz_style) use index 1 times the visible width fraction, divided by
                // 1.05; e.g. 1.0 × 160/192 / 1.05 ≈ 0.794. love_simple keeps the ratio, and every
                // other theme subtracts 0.085.
                if (scaleX != 1f && newResult[2] == 1.0f) {
                    if (TextUtils.equals("aries.horoscope.launcher.love_lux", S_THEME_PKG) ||
                            TextUtils.equals("aries.horoscope.launcher.love_biz", S_THEME_PKG)) {
                        float s = (newResult[1] * (maskOutRect.width() * 1f / mask.getWidth()));
                        s /= 1.05f;
                        scaleX = s;
                    } else if (S_THEME_PKG.contains("xz_")){
                        float s = (newResult[1] * (maskOutRect.width() * 1f / mask.getWidth()));
                        s /= 1.05f;
                        scaleX = s;
                    }else if (TextUtils.equals("aries.horoscope.launcher.love_simple", S_THEME_PKG)) {
                        //do nothing
                    }
                    else {
                        scaleX = scaleX - 0.085f;
                    }
                }
            }
        } else {
            // Without a mask or a computed visible area, the caller's scale is used as is.
            scaleX = scale;
        }

        Canvas canvas = new Canvas(bmOverlay);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        int maskOffsetY = 0;
        int maskOffsetX = 0;
        // Rounding up keeps the scaled foreground from losing a pixel; e.g. 192 × 0.794 = 152.4
        // gives 153.
        int newWidth = (int) Math.ceil(src.getWidth() * scaleX);
        int newHeight = (int) Math.ceil(src.getHeight() * scaleX);
        Rect srcRect = new Rect(0, 0, cropedMask.getWidth(), cropedMask.getHeight());
        Rect bgRect = new Rect(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight());
        Rect fgRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        int scaledWidth = (int) (src.getWidth() * scale);
        int scaledHeight = (int) (src.getHeight() * scale);
        // Centered box at the caller's scale, used when the foreground is not clipped; e.g. a 192
        // px src at 0.9 gives 172 px and the rect (10, 10, 182, 182).
        Rect scaledRect = new Rect((bmOverlay.getWidth() - scaledWidth) / 2, (bmOverlay.getHeight() - scaledHeight) / 2,
                (scaledWidth + bmOverlay.getWidth()) / 2, (scaledHeight + bmOverlay.getHeight()) / 2);
        if (mask != null) {
            // These offsets move the foreground onto the visible area's center; e.g. 0.02 of a 192
            // px output rounds up to 4 px down.
            maskOffsetY = (int)Math.ceil(bmOverlay.getHeight() * sCenterOffsetScaleY);
            maskOffsetX = (int)Math.ceil(bmOverlay.getWidth() * sCenterOffsetScaleX);
        }
        // Centered, then offset; with a 192 px output and newWidth 153, the left edge is (192 -
        // 153) / 2 = 19 plus maskOffsetX.
        Rect dstRect = new Rect((bmOverlay.getWidth() - newWidth) / 2 + maskOffsetX, (bmOverlay.getHeight() - newHeight) / 2 + maskOffsetY,
                (bmOverlay.getWidth() + newWidth) / 2 + maskOffsetX, (bmOverlay.getHeight() + newHeight) / 2 + maskOffsetY);
        // paint bgBitmap
        if (drawBackground) {
            // SRC_IN replaces the background's color while keeping its alpha. When getMainColor
            // returns 0xff123456, getFallbackColor's result is used instead.
            int typeColor = ToastUtils.getMainColor(src);
            if (typeColor == 0xff123456) {
                typeColor = ToastUtils.getFallbackColor(src);
            }
            paint.setColorFilter(new PorterDuffColorFilter(typeColor, PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(cropedMask, srcRect, bgRect, paint);


        // Clears the tint so the foreground and overlay keep their own colors.
        paint.setColorFilter(null);
        // paint fgBitmap
        Bitmap fgBitmap = mergeMask(src, mask, dstRect, drawTrasparent);
        if (mask != null && !drawTrasparent) {
            canvas.drawBitmap(fgBitmap, fgRect, fgRect, paint);
        } else {
            canvas.drawBitmap(fgBitmap, fgRect, scaledRect, paint);
        }

        // paint top bitmap
        if (top != null) {
            final int topHeight = top.getHeight();
            final int topWidth = top.getWidth();
            // The overlay is stretched over the whole output, like the background.
            canvas.drawBitmap(top, new Rect(0, 0, topWidth, topHeight), bgRect, paint);
        }
        // Only reached with a live src when mergeMask returned it unmasked; otherwise mergeMask
        // has already recycled it.
        if (!src.isRecycled()) {
            src.recycle();
        }
        return bmOverlay;
    }

    /**
     * With a non-null src and a live mask, draws src into dstRect on a fresh src-sized bitmap.
     * Unless drawTrasparent is set, it then erases wherever the stretched mask is opaque, recycles
     * src and returns the new bitmap. Otherwise it returns src itself (null included) without
     * recycling it.
     */
    public static Bitmap mergeMask(Bitmap src, Bitmap mask, Rect dstRect, boolean drawTrasparent) {
        if(src != null && mask != null && !mask.isRecycled())
        {
            int srcW = src.getWidth();
            int srcH = src.getHeight();
            Bitmap icon = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint ();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            int maskW = mask.getWidth();
            int maskH = mask.getHeight();
            canvas.drawBitmap(src, new Rect( 0, 0, srcW, srcH), dstRect, paint);

            if(!drawTrasparent) {
                Rect bounds = new Rect(0, 0, maskW, maskH);
                // Marks the bitmap as carrying alpha so pixels cleared by DST_OUT read as
                // transparent.
                icon.setHasAlpha(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(mask, bounds, new Rect(0, 0, srcW, srcH), paint);
            }
            if (!src.isRecycled()) {
                src.recycle();
            }
            return icon;
        }
        return src;
    }

    @Override
    public Drawable getIconBgColorType(final Bitmap mBgIcon){
        if (TextUtils.equals(mCurrentPkg,"aries.horoscope.launcher.galaxy_star") ||
                TextUtils.equals(mCurrentPkg,"aries.horoscope.launcher.aries_star")) {
            Drawable mIconback = null;
            int typeColor = ToastUtils.getMainColor(mBgIcon);
            if (typeColor == 0xff123456) {
                typeColor = ToastUtils.getFallbackColor(mBgIcon);
            }
            typeColor|=0xFF000000;
            float colorArray[] = new float[3];
            Color.colorToHSV(typeColor, colorArray);
            float saturation = colorArray[1];//饱和度
            float brightness = colorArray[2];//明度
            if (brightness <= 0.25f) {
                mIconback = mIconColorBg.get("galaxy_iconback_black_type_var_shape");
            } else if (saturation < 0.2f && brightness > 0.75f) {
                mIconback = mIconColorBg.get("galaxy_iconback_white_type_var_shape");
            } else {
                // The hue is truncated to whole degrees, e.g. 299.7 becomes 299.
                int color = (int) colorArray[0];//色相
                // The hue table is filled once, on the first call that reaches this branch;
                // entries may hold null drawables, which the loop below skips.
                if (mIconColorBgHub.size() == 0) {
                    mIconColorBgHub.put(0, mIconColorBg.get("galaxy_iconback_red_type_var_shape"));
                    mIconColorBgHub.put(60, mIconColorBg.get("galaxy_iconback_yellow_type_var_shape"));
                    mIconColorBgHub.put(120, mIconColorBg.get("galaxy_iconback_green_type_var_shape"));
                    mIconColorBgHub.put(180, mIconColorBg.get("galaxy_iconback_cyan_type_var_shape"));
                    mIconColorBgHub.put(240, mIconColorBg.get("galaxy_iconback_blue_type_var_shape"));
                    mIconColorBgHub.put(320, mIconColorBg.get("galaxy_iconback_purple_type_var_shape"));
                    mIconColorBgIndex.add(0);
                    mIconColorBgIndex.add(60);
                    mIconColorBgIndex.add(120);
                    mIconColorBgIndex.add(180);
                    mIconColorBgIndex.add(240);
                    mIconColorBgIndex.add(320);
                }
                // order hues by their circular distance to the icon's hue
                Collections.sort(mIconColorBgIndex, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        int s1 = Math.abs(o1 - color);
                        s1 = s1 > 180 ? 360 - s1 : s1;
                        int s2 = Math.abs(o2 - color);
                        s2 = s2 > 180 ? 360 - s2 : s2;
                        return (s1 - s2);
                    }
                });
                mIconback = null;
                // Takes the nearest hue that has a drawable, so a missing color moves the choice
                // to the next-nearest hue.
                for (int i = 0; i < mIconColorBgIndex.size(); i++) {
                    mIconback = mIconColorBgHub.get((Integer) mIconColorBgIndex.get(i));
                    if (mIconback != null) {
                        break;
                    }
                }
            }
            if (mIconback == null) {
                mIconback = mIconColorBg.get("galaxy_iconback_white_type_var_shape");
            }
            if (mIconback == null) {
                mIconback = mIconColorBg.get("galaxy_iconback_black_type_var_shape");
            }
            if (mIconback == null) {
                mIconback = getIconBackgroundDrawable("");
            }
            return mIconback;
        }
        return super.getIconBgColorType(mBgIcon);
    }

    @Override
    public Drawable getFolderIconBackground(final Context context) {
        // Uses the cached theme name rather than mCurrentPkg and looks drawables up in the
        // caller's own package. A name with no match, or a lookup that returns 0, falls through to
        // the ThemePrefs default.
        if (Utilities.IS_LOVE_LAUNCHER) {
            String theme = getThemePackageName(context, false);
            int resId = 0;
            Resources resources = context.getResources();
            switch (theme){
                case "aries.horoscope.launcher.love_lux" :
                    resId = resources.getIdentifier("lux_folder_background_drawable", "drawable", context.getPackageName());
                    break;
                case "aries.horoscope.launcher.love_color" :
                    resId = resources.getIdentifier("color_folder_background_drawable", "drawable", context.getPackageName());
                    break;
                case "aries.horoscope.launcher.love_simple" :
                    resId = resources.getIdentifier("simple_folder_background_drawable", "drawable", context.getPackageName());
                    break;
                case "aries.horoscope.launcher.love_biz" :
                    resId = resources.getIdentifier("biz_folder_background_drawable", "drawable", context.getPackageName());
                    break;
            }
            if (resId != 0) {
                Drawable icon = resources.getDrawable(resId);
                if (icon != null) {
                    return icon;
                }
            }
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            String theme = getThemePackageName(context, false);
            int resId = 0;
            Resources resources = context.getResources();
            // In the ARIES flavor only launcherblur_xz_style has its own folder background.
            if (TextUtils.equals("aries.horoscope.launcherblur_xz_style", theme)) {
                resId = resources.getIdentifier("xz_blur_folder_background_drawable", "drawable", context.getPackageName());
                if (resId != 0) {
                    Drawable icon = resources.getDrawable(resId);
                    if (icon != null) {
                        return icon;
                    }
                }
            }
        }
        return super.getFolderIconBackground(context);
    }

    @Override
    public boolean isLayerTheme(Context context) {
        // love_lux and love_biz always count as layer themes; other names defer to ThemePrefs.
        if (TextUtils.equals(mCurrentPkg, "aries.horoscope.launcher.love_lux") ||
                TextUtils.equals(mCurrentPkg, "aries.horoscope.launcher.love_biz")) {
            return true;
        }
        return super.isLayerTheme(context);
    }

}
