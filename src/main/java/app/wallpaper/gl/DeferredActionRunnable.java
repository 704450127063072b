/*
 * Runs one of three deferred jobs, chosen by the kind given at construction, after casting the
 * stored target to the matching screen type. The index is passed unchanged to the kind 0 call, and
 * for the other kinds it is a position in a theme list. Kind 1 switches the applied theme in an
 * icon pack list and then refreshes the list. Any other kind works in two passes on a theme apply
 * screen: if the theme package declares a wallpaper drawable, the first pass sets it and reposts
 * this same runnable 500 ms later, and the next pass broadcasts the theme. The screen's
 * pendingApply flag carries the state between those passes.
 */
package app.wallpaper.gl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.gplibs.magicsurfaceview.MagicSurfaceView;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.MineIconPackView;
import com.welrovan.theme.store.ThemeApplyActivity;

import app.wallpaper.util.ToastUtils;

import wallpaper2.WallpaperUtils;

import model.ThemeInfo;

/**
 * Runnable whose kind selects the work: redraw a MagicSurfaceView, apply a
 * theme from a MineIconPackView, or apply a theme and its wallpaper from a
 * ThemeApplyActivity.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final KeyEvent.Callback target;
    public final int index;

    public DeferredActionRunnable(KeyEvent.Callback target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MagicSurfaceView surfaceView = (MagicSurfaceView) target;
                if (!surfaceView.a) {
                    MagicSurfaceView.a(surfaceView, index);
                }
                break;
            case 1:
                MineIconPackView iconPackActivity =
                        (MineIconPackView) target;
                ThemeInfo themeInfo = (ThemeInfo) iconPackActivity.themes.get(index);
                try {
                    // A null applyPackage is only logged as an event; no theme changes, and the
                    // code goes on to dismiss the dialog and refresh.
                    if (iconPackActivity.applyPackage == null) {
                        ToastUtils.logCategoryEvent(iconPackActivity.context, "ThemeStore",
                                "applyTheme_mApplyThemePkg_is_null");
                    }
                    if (iconPackActivity.applyPackage != null) {
                        // Preferences are written and a broadcast is sent only when the chosen
                        // package differs from the applied one; choosing the current theme again
                        // just resets the applied marks.
                        if (!iconPackActivity.applyPackage.equals(themeInfo.packageName)) {
                            ThemePrefs.setThemePackageName(iconPackActivity.getContext(),
                                    themeInfo.packageName);
                            ThemePrefs.setPrefHadChangeTheme(iconPackActivity.getContext());
                            String name = themeInfo.name;
                            // The action is prefixed with this app's package name, and setPackage
                            // limits delivery to this app.
                            Intent intent = new Intent(iconPackActivity.context.getPackageName() + ".ACTION_APPLY_THEME");
                            intent.putExtra("EXTRA_THEME_FILE_NAME", name);
                            intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                            intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                            intent.setPackage(iconPackActivity.context.getPackageName());
                            iconPackActivity.context.sendBroadcast(intent);
                        }
                        // The previously applied entry, found by package in positionByPackage, is
                        // unmarked before the new one is marked; e.g. choosing the same package
                        // again sets its entry false and then back to true.
                        if (iconPackActivity.positionByPackage.get(
                                iconPackActivity.applyPackage) != null) {
                            int p = (Integer) iconPackActivity.positionByPackage.get(
                                    iconPackActivity.applyPackage);
                            ((ThemeInfo) iconPackActivity.themes.get(p)).applied = false;
                        }
                        iconPackActivity.applyPackage = themeInfo.packageName;
                        themeInfo.applied = true;
                    }
                } catch (Exception e) {
                    // Any exception is printed and logged as an event, and the dialog dismissal
                    // and list update below still run.
                    e.printStackTrace();
                    ToastUtils.logCategoryEvent(iconPackActivity.context, "ThemeStore",
                            "applyTheme_run_ex");
                }

                if (iconPackActivity.progressDialog != null) {
                    iconPackActivity.progressDialog.dismiss();
                }
                iconPackActivity.update();
                break;
            case 2:
            default:
                ThemeApplyActivity activity = (ThemeApplyActivity) target;
                int i = index;
                ThemeInfo themeData = activity.themeData;
                String packageName = themeData.packageName;

                // The first run sets the theme's wallpaper and posts itself again;
                // the next run broadcasts the theme.
                boolean wallpaperSet = false;
                try {
                    // createPackageContext throws if the theme package is missing; the exception
                    // is printed and this pass goes on to the broadcast.
                    Context otherContext = activity.createPackageContext(packageName,
                            Context.CONTEXT_IGNORE_SECURITY);
                    Resources res = otherContext.getResources();
                    // The string resource theme_wallpaper holds a drawable name in the same
                    // package; getIdentifier returns 0 when either lookup fails, which skips the
                    // wallpaper step.
                    int id = res.getIdentifier("theme_wallpaper", "string", packageName);
                    if (id > 0) {
                        String resPath = res.getString(id);
                        int identifier = res.getIdentifier(resPath, "drawable",
                                packageName);
                        if (identifier > 0) {
                            // On the reposted pass pendingApply is true, so the wallpaper is not
                            // set twice; the flag is cleared and the pass falls through to the
                            // broadcast.
                            if (activity.pendingApply) {
                                activity.pendingApply = false;
                            } else {
                                WallpaperUtils.setWallpaperFromResource(activity, res,
                                        identifier);
                                wallpaperSet = true;
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (wallpaperSet) {
                    activity.pendingApply = true;
                    // Reposts this same runnable with the same index on the window's view handler
                    // and returns, so the broadcast waits for the next pass.
                    activity.getWindow().getDecorView().getHandler().
                            postDelayed(this, 500);
                    return;
                }
                // Also cleared when no wallpaper was found, so no pending state remains.
                activity.pendingApply = false;
                // If building or sending the broadcast throws, the exception is swallowed and
                // applied stays unchanged.
                try {
                    // A theme already marked applied is not broadcast again.
                    if (!themeData.applied) {
                        Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                        intent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                        intent.putExtra("EXTRA_THEME_NAME", themeData.name);
                        // The icon shape extras are sent only when the screen has an icon shape
                        // set.
                        if (activity.iconShape != null) {
                            intent.putExtra("EXTRA_THEME_ICONSHAPE",
                                    activity.iconShape);
                            intent.putExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL",
                                    activity.iconShapeFillAll);
                        }
                        intent.setPackage(activity.getPackageName());
                        // putExtra accepts the ThemeInfo object itself, so it must be a Parcelable
                        // or Serializable type.
                        intent.putExtra("theme_data", themeData);
                        intent.putExtra("position", i);
                        activity.sendBroadcast(intent);

                    }
                    themeData.applied = true;
                } catch (Exception ignored) {
                }
                break;
        }

    }
}
