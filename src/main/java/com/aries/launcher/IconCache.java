package com.aries.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.util.ComponentKey;

import java.util.HashMap;
import java.util.Iterator;

/** The titles and icon bitmaps of apps, kept in memory by activity and user. */
public class IconCache {
    private final Context mContext;
    private final PackageManager mPackageManager;
    private final int mIconDpi;
    private final HashMap<ComponentKey, CacheEntry> mCache = new HashMap<>();
    private final Handler mWorkerHandler = LauncherModel.sWorker;
    private final HashMap<UserHandle, Bitmap> mDefaultIcons = new HashMap<>();
    private int mColorBg = Color.WHITE;

    public static class CacheEntry {
        public Bitmap icon;
        public Bitmap mono;
        public boolean realMono;
        public boolean isLowResIcon;
        public CharSequence title = "";
        public CharSequence contentDescription = "";
    }

    /** Set once the icon theme was switched, so the icons are built again with it. */
    public boolean mHadChangeTheme;
    private com.aries.launcher.theme.LauncherThemeUtil mThemeUtil;

    /** The icon theme the icons are drawn with (the applied theme package). */
    public com.aries.launcher.theme.LauncherThemeUtil getThemeUtil() {
        if (mThemeUtil == null) {
            // until a theme is set here, the one the theme store saved as applied
            setThemePackage(com.welrovan.theme.ThemePrefs.getSavedThemePackage(mContext));
        }
        return mThemeUtil;
    }

    /** Draws the icons with the given theme package from now on. */
    public void setThemePackage(String pkgName) {
        // a theme util reads its filters once, so each theme gets its own (mapping component -> drawable)
        mThemeUtil = new com.aries.launcher.theme.LauncherThemeUtil(true);
        try {
            mThemeUtil.setThemePackage(mContext, pkgName);
            mThemeUtil.initFilter();
        } catch (Exception e) {
            android.util.Log.w("IconCache", "theme " + pkgName, e);
        }
        clear();
    }

    /** The icon shapes an internal theme assigned to the apps (its stored icon shape group). */
    public final java.util.ArrayList<String> iconShapeGroup = new java.util.ArrayList<>();

    /** A cache of its own for a theme that is only being tried (the theme file, else its package). */
    public IconCache(Context context, InvariantDeviceProfile inv, String themeFile, String themePkg) {
        this(context, inv);
        setThemePackage(android.text.TextUtils.isEmpty(themeFile) ? themePkg : themeFile);
    }

    /** Drops the icons built with the old shape; the theme stays. */
    public void resetShape() {
        clear();
    }

    /** Drops the built icons before they are made again; this cache keeps no colour schemes. */
    public void clearNoWithColorSchemes() {
        clear();
        iconShapeGroup.clear();
    }

    /** Starts this cache afresh, so a preview builds its icons with its own theme. */
    public void setTempIconCache() {
        clear();
    }

    /** A new colour configuration of the colour-adapter theme: the icons are built again. */
    public void updateColorAdapter(String colorCfg, int foreground, int background) { clear(); updateColorAdapterPreview(); }

    /** Reads the theme's icon filters now, before the preview's icons are made. */
    public void updateColorAdapterPreview() {
        getThemeUtil().initFilter();
    }

    /** Reads the applied theme's icon filters again. */
    static void reloadThemeFilter(IconCache cache) {
        cache.getThemeUtil().initFilter();
    }

    public com.aries.launcher.icon.IconShapeHelper getIconShapeHelper() { return new com.aries.launcher.icon.IconShapeHelper(mContext, LauncherAppState.getIDP(mContext)); }

    public IconCache(Context context, InvariantDeviceProfile inv) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mIconDpi = inv.fillResIconDpi;
    }

    public Drawable getFullResDefaultActivityIcon() {
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    private Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d;
        try {
            d = resources.getDrawableForDensity(iconId, mIconDpi, null);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        return d != null ? d : mContext.getPackageManager().getDefaultActivityIcon();
    }

    public Drawable getFullResIcon(LauncherActivityInfoCompat info) {
        return getFullResIcon(info, true);
    }

    public Drawable getFullResIcon(LauncherActivityInfoCompat info, boolean flattenDrawable) {
        Drawable icon = info.getIcon(mIconDpi);
        return icon != null ? icon : getFullResDefaultActivityIcon();
    }

    private synchronized Bitmap getDefaultIcon(UserHandle user) {
        Bitmap icon = mDefaultIcons.get(user);
        if (icon == null) {
            icon = LauncherIcons.createBadgedIconBitmap(getFullResDefaultActivityIcon(), user, mContext, Build.VERSION_CODES.M);
            mDefaultIcons.put(user, icon);
        }
        return icon;
    }

    public boolean isDefaultIcon(Bitmap icon, UserHandle user) {
        return mDefaultIcons.get(user) == icon;
    }

    /** Fills the app's title and icon from the cache, loading them from the activity if needed. */
    public synchronized void getTitleAndIcon(AppInfo application, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        UserHandle user = info == null ? application.user : info.getUser();
        CacheEntry entry = cacheLocked(application.componentName, info, user);
        application.title = entry.title;
        application.contentDescription = entry.contentDescription;
        application.iconBitmap = entry.icon != null ? entry.icon : getDefaultIcon(user);
        application.usingLowResIcon = entry.isLowResIcon;
    }

    /** Fills the shortcut's title and icon from the activity its intent starts. */
    public synchronized void getTitleAndIcon(ShortcutInfo shortcutInfo, boolean useLowResIcon) {
        ComponentName cn = shortcutInfo.getTargetComponent();
        if (cn == null) {
            shortcutInfo.iconBitmap = getDefaultIcon(shortcutInfo.user);
            shortcutInfo.title = "";
            return;
        }
        LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(mContext)
                .resolveActivity(shortcutInfo.intent, shortcutInfo.user);
        CacheEntry entry = cacheLocked(cn, info, shortcutInfo.user);
        shortcutInfo.title = entry.title;
        shortcutInfo.contentDescription = entry.contentDescription;
        shortcutInfo.iconBitmap = entry.icon != null ? entry.icon : getDefaultIcon(shortcutInfo.user);
        shortcutInfo.usingLowResIcon = entry.isLowResIcon;
    }

    private CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info, UserHandle user) {
        ComponentKey key = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            if (info != null) {
                entry.icon = LauncherIcons.createBadgedIconBitmap(getFullResIcon(info), user, mContext, Build.VERSION_CODES.M);
                entry.title = info.getLabel();
                entry.contentDescription = mPackageManager.getUserBadgedLabel(entry.title, user);
                iconHandle(entry, info, componentName);
                mCache.put(key, entry);
            } else {
                entry.title = componentName.getShortClassName();
            }
        }
        return entry;
    }

    /** Lets the current icon theme dress the entry's icon; with no theme the icon stays as it is. */
    public void iconHandle(CacheEntry entry, LauncherActivityInfoCompat info, ComponentName componentName) {
        if (entry.icon == null && entry.mono != null) {
            entry.icon = entry.mono;
        }
        com.aries.launcher.theme.LauncherThemeUtil theme = getThemeUtil();
        Drawable themed = getThemeDrawable(theme, theme.getDrawableName(componentName.toString()));
        if (themed != null) {
            // the theme's own picture for this app
            entry.icon = LauncherIcons.createBadgedIconBitmap(themed,
                    info != null ? info.getUser() : android.os.Process.myUserHandle(), mContext, 23);
        } else if (entry.icon != null) {
            // else the theme's back, mask and upon dress the app's icon (as the galaxy page's themed icons)
            Bitmap back = bitmapOf(theme.getIconBackgroundDrawable(String.valueOf(entry.title)));
            Bitmap mask = bitmapOf(theme.getMaskDrawable());
            Bitmap upon = bitmapOf(theme.getUponDrawable(String.valueOf(entry.title)));
            Bitmap dressed = null;
            if (back != null) {
                dressed = com.aries.launcher.theme.LauncherThemeUtil.mergeBitmap(back, entry.icon.copy(Bitmap.Config.ARGB_8888, true),
                        upon, mask, getIconShapeHelper(), theme.getScale(), false);
            } else if (mask != null) {
                dressed = com.aries.launcher.theme.LauncherThemeUtil.maskBitmap(entry.icon, mask, upon);
            }
            if (dressed != null) {
                entry.icon = dressed;
            }
        }
        // the chosen icon shape reshapes the icon (IconShapeHelper leaves it as it is while shaping is off)
        entry.icon = getIconShapeHelper().reshapeIcon(componentName.getPackageName(), componentName.getClassName(),
                entry.icon, new com.aries.launcher.icon.AdaptiveDrawableLayersHolder());
    }

    /** The theme's drawable of that name: from its theme files (a zip theme), else its package's resources. */
    private Drawable getThemeDrawable(com.aries.launcher.theme.LauncherThemeUtil theme, String name) {
        if (name == null || theme.getSkinContext() == null) {
            return null;
        }
        String file = android.text.TextUtils.isEmpty(theme.mThemeFileName)
                ? com.welrovan.theme.ThemePrefs.getThemeFileName(mContext) : theme.mThemeFileName;
        Drawable d = wallpaper2.WallpaperUtils.loadThemeDrawable(name, file);
        if (d == null) {
            Resources res = theme.getSkinContext().getResources();
            int id = res.getIdentifier(name, "drawable", theme.getThemePackageName());
            d = id != 0 ? com.welrovan.theme.ThemePrefs.getDrawableFromId(res, id) : null;
        }
        return d;
    }

    private static Bitmap bitmapOf(Drawable d) {
        return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
    }

    /** The icon as the current theme shows it over its icon background; with no theme the icon itself. */
    public Bitmap attachBelowUponBitmapDrawable(Bitmap icon, Bitmap background) {
        if (background == null || icon == null) {
            return icon;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        canvas.drawBitmap(icon, null, new android.graphics.Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    public int getColorBg() {
        return mColorBg;
    }

    public synchronized void remove(ComponentName componentName, UserHandle user) {
        mCache.remove(new ComponentKey(componentName, user));
    }

    public synchronized void removeIconsForPkg(String packageName, UserHandle user) {
        Iterator<ComponentKey> it = mCache.keySet().iterator();
        while (it.hasNext()) {
            ComponentKey key = it.next();
            if (key.componentName.getPackageName().equals(packageName) && key.user.equals(user)) {
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        mCache.clear();
    }

    /** Drops every cached icon, the default ones too. */
    public synchronized void clearAndDestroy() {
        mCache.clear();
        mDefaultIcons.clear();
    }

    /** Drops the icons and the theme, so both are made again with the applied theme. */
    public synchronized void reset() {
        clear();
        mThemeUtil = null;
    }

    /** Runs the work (a galaxy page's themed icon), then the ui step on the main thread. */
    public void postPathThemeUpdate(Runnable work, Runnable ui) {
        mWorkerHandler.post(() -> {
            work.run();
            new Handler(Looper.getMainLooper()).post(ui);
        });
    }

    public void updateTitleAndIcon(ShortcutInfo info) {
        remove(info.getTargetComponent(), info.user);
        getTitleAndIcon(info, false);
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        return AppInfo.makeLaunchIntent(cn);
    }

    /** A view that shows an item's icon and takes it again once loaded (updateIconInBackground). */
    public interface ItemInfoUpdateReceiver {
        void reapplyItemInfo(ItemInfoWithIcon info);
    }

    /**
     * Loads the item's full icon (for the current theme) on the worker thread, then hands the item
     * back to the receiver on the main thread.
     */
    public Partner updateIconInBackground(final ItemInfoUpdateReceiver caller, final ItemInfoWithIcon info) {
        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        Runnable request = () -> {
            if (info instanceof AppInfo || info instanceof ShortcutInfo) {
                remove(info.getTargetComponent(), info.user);
                if (info instanceof AppInfo) {
                    getTitleAndIcon((AppInfo) info, LauncherAppsCompat.getInstance(mContext)
                            .resolveActivity(info.getIntent(), info.user), false);
                } else {
                    getTitleAndIcon((ShortcutInfo) info, false);
                }
            }
            info.needChangeThemeBeforeRecreate = false;
            mainHandler.post(() -> caller.reapplyItemInfo(info));
        };
        mWorkerHandler.post(request);
        return new Partner(mWorkerHandler, request);
    }
}
