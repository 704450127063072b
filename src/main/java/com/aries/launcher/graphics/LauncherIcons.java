/*
 * Turns drawables, shortcut icon resources and deep-shortcut icons into square bitmaps of the
 * iconBitmapSize from LauncherAppState.getIDP. The resource and shortcut paths load a drawable at
 * fillResIconDpi and hand it to createIconBitmap; createBadgedIconBitmap adds the user badge after
 * that.
 */
package com.aries.launcher.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import com.aries.launcher.LauncherAppState;

/** Makes the bitmaps of icons in the launcher's icon size. */
public class LauncherIcons {
    /**
     * One static Rect holds the drawable's own bounds while it is drawn, so they can be put back;
     * every call shares it.
     */
    private static final Rect sOldBounds = new Rect();

    /** The icon of a shortcut resource, or null if its app or drawable is gone. */
    public static Bitmap createIconBitmap(Intent.ShortcutIconResource iconRes, Context context) {
        if (iconRes == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            Resources resources = packageManager.getResourcesForApplication(iconRes.packageName);
            // With no type or package given, the name must be fully qualified; 0 means no such
            // resource, which gives null instead of an exception.
            int id = resources.getIdentifier(iconRes.resourceName, null, null);
            Drawable icon = id == 0 ? null : resources.getDrawableForDensity(id,
                    LauncherAppState.getIDP(context).fillResIconDpi, null);
            return icon == null ? null : createIconBitmap(icon, context);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return createIconBitmap(icon, context, 1f);
    }

    /** Draws the icon, scaled by the given factor, centred in a square of the icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context, float scale) {
        int iconBitmapSize = LauncherAppState.getIDP(context).iconBitmapSize;
        int width = iconBitmapSize;
        int height = iconBitmapSize;
        if (icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                ((BitmapDrawable) icon).setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        // Keeps the aspect ratio inside the square: with size 192 and a 200x100 source the ratio
        // is 2, so height becomes 96, left 0 and top 48. Zero or negative intrinsic sizes fill the
        // whole square.
        if (sourceWidth > 0 && sourceHeight > 0) {
            float ratio = (float) sourceWidth / sourceHeight;
            if (sourceWidth > sourceHeight) {
                height = (int) (width / ratio);
            } else if (sourceHeight > sourceWidth) {
                width = (int) (height * ratio);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (iconBitmapSize - width) / 2;
        int top = (iconBitmapSize - height) / 2;
        sOldBounds.set(icon.getBounds());
        icon.setBounds(left, top, left + width, top + height);
        canvas.save();
        // Scales about the centre: 0.5 with size 192 draws that 192x96 icon as 96x48, still
        // centred.
        canvas.scale(scale, scale, iconBitmapSize / 2f, iconBitmapSize / 2f);
        icon.draw(canvas);
        canvas.restore();
        // Puts the caller's bounds back, so the drawable is left as it came.
        icon.setBounds(sOldBounds);
        // Detaches the canvas from the bitmap it was drawing into.
        canvas.setBitmap(null);
        return bitmap;
    }

    /** The icon in the launcher's size, with the work badge for another user. */
    public static Bitmap createBadgedIconBitmap(Drawable icon, UserHandle user, Context context, int iconAppTargetSdk) {
        Bitmap bitmap = createIconBitmap(icon, context);
        // Only an icon for a user other than this process's user is badged; a null user keeps the
        // plain bitmap.
        if (user != null && !Process.myUserHandle().equals(user)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            Drawable badged = context.getPackageManager().getUserBadgedIcon(drawable, user);
            // A BitmapDrawable badge result is used as is; any other drawable is drawn again
            // through createIconBitmap to get the launcher's size.
            bitmap = badged instanceof BitmapDrawable ? ((BitmapDrawable) badged).getBitmap()
                    : createIconBitmap(badged, context);
        }
        return bitmap;
    }

    /** The deep shortcut's icon in the launcher's size (badged for another user), or fallback if it has none. */
    public static Bitmap createShortcutIcon(com.aries.launcher.shortcuts.ShortcutInfoCompat shortcutInfo,
            Context context, Bitmap fallback) {
        Drawable icon = null;
        // A failed lookup leaves icon null, so the fallback is returned.
        try {
            icon = ((android.content.pm.LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                    .getShortcutIconDrawable(shortcutInfo.getShortcutInfo(),
                            LauncherAppState.getIDP(context).fillResIconDpi);
        } catch (SecurityException | IllegalStateException e) {
            // not the default home app any more
        }
        if (icon == null) {
            return fallback;
        }
        // Badged for the shortcut's own user.
        return createBadgedIconBitmap(icon, shortcutInfo.getUserHandle(), context, 0);
    }
}
