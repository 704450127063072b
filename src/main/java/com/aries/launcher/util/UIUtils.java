/*
 * Static launcher UI helpers: dp-to-pixel conversion, a five-minute unlock window, a cached
 * wallpaper Palette and a desktop lock dialog. A long press in the dialog records the unlock time
 * that isUnlockOver5Minute checks later. setWallpaperPalette overwrites the static palette field
 * that getWallpaperPalette returns, so callers must set it before reading.
 */
package com.aries.launcher.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.CommonHelpers;
import androidx.palette.graphics.Palette;
import androidx.webkit.internal.WallpaperHelper;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import theme.ThemeResolver;
import app.effect.JalraRoHelper;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public abstract class UIUtils {

    /**
     * Null until setWallpaperPalette succeeds, and reset to null whenever it cannot build a
     * palette.
     */
    private static Palette mWallpaperPalette = null;
    /**
     * Rounds to the nearest pixel for positive input, e.g. 16dp at density 2.0 gives
     * 16*2+0.5=32.5, truncated to 32.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * -1 means no unlock is recorded.
     */
    private static long lastUnlockTimes = -1;

    public static void recordUnlockTime() {
        lastUnlockTimes = System.currentTimeMillis();
    }

    /**
     * True when nothing is recorded or more than 300000 ms have passed; it then clears the record,
     * so later calls stay true until recordUnlockTime runs again. An unlock at t checked at
     * t+299999 gives false.
     */
    public static boolean isUnlockOver5Minute() {
        if (lastUnlockTimes == -1 ||
                (System.currentTimeMillis() - lastUnlockTimes) > 5*60*1000) {
            lastUnlockTimes = -1;
            return true;
        }
        return false;
    }

    public static Palette getWallpaperPalette() {
        return mWallpaperPalette;
    }

    /**
     * Tries two sources in order, each only for a static wallpaper (no live WallpaperInfo). On
     * Android T and up it builds a one-swatch palette from the primary wallpaper color; otherwise,
     * or on failure, it samples the wallpaper bitmap.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static void setWallpaperPalette(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (Utilities.ATLEAST_T) {
            try {
                if (wallpaperManager.getWallpaperInfo() == null) {
                    WallpaperColors wallpaperColors = WallpaperHelper.getWallpaperColors(wallpaperManager);
                    Objects.toString(wallpaperColors);
                    if (wallpaperColors != null) {
                        Color colorPrimary = wallpaperColors.getPrimaryColor();
                        List<Palette.Swatch> swatcheList = new ArrayList<>();
                        // 5 is the swatch population; with one swatch it is the palette's only
                        // color.
                        swatcheList.add(new Palette.Swatch(colorPrimary.toArgb(), 5));
                        mWallpaperPalette = new Palette.Builder(swatcheList).generate();
                        return;
                    }
                }
            } catch (Exception e) {
                CommonHelpers.logFailure(e, "", "getDrawable");
                mWallpaperPalette = null;
            }
        }
        // From Android O on, the bitmap path runs only when JalraRoHelper reports the permission
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || JalraRoHelper.isPermissionGranted(context)) {

            Bitmap bitmap = null;

            try {
                if (wallpaperManager.getWallpaperInfo() == null && wallpaperManager.getDrawable() != null) {
                    // A wallpaper drawable that is not a BitmapDrawable throws ClassCastException,
                    // which the catch below handles, leaving bitmap null.
                    bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
                }
            }catch (RuntimeException e) {
                Log.e("getDrawable", "" + e);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                mWallpaperPalette = new Palette.Builder(bitmap).clearFilters()
                        .generate();
                return;
            }
        }
        // Reached when neither path produced a palette, so a stale palette is not kept.
        mWallpaperPalette = null;
    }

    /**
     * The one-element array is a flag shared with the caller: it stops a second dialog from
     * showing and is cleared on dismiss.
     */
    public static void showDesktopLockDialog(Activity context, boolean[] isAlreadyOpenLockDialog) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context,
                ThemeResolver.getDialogThemeResId(context));

        builder.setTitle(R.string.pref_desktop_lock_dialog_title);

        ViewGroup containerView = (ViewGroup) LayoutInflater.from(builder.getContext()).inflate(
                R.layout.dialog_desktop_lock, null, false);
        ImageView lockImage = containerView.findViewById(R.id.padlock);
        builder.setNegativeButton(R.string.cancel, null).setView(containerView)
                .setOnDismissListener(dialog -> isAlreadyOpenLockDialog[0] = false);

        AlertDialog dialog = builder.create();
        // A long press on the padlock unlocks the desktop.
        lockImage.setOnLongClickListener(v -> {
            recordUnlockTime();
            dialog.dismiss();
            return false;
        });
        // The dialog is built on every call but shown only when no lock dialog is already open.
        if (!isAlreadyOpenLockDialog[0]) {
            dialog.show();
            isAlreadyOpenLockDialog[0] = true;
        }
        class TimeCount extends CountDownTimer {
            public TimeCount(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);}
            @Override
            public void onFinish() {
                try {
                    dialog.dismiss();
                } catch (Exception ex) { }
            }
            @Override
            public void onTick(long millisUntilFinished) {
            }
        }
        // Dismisses the dialog after 5000 ms; ticks each second do nothing. The timer starts even
        // when the dialog was not shown, and dismiss errors are ignored.
        TimeCount time = new TimeCount(5000, 1000);
        time.start();
    }
}
