package app.io;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;

import com.aries.kidzone.EvneNexService;
import com.gallery.imageselector.ImageSelectorActivity;
import com.welrovan.theme.store.MineWallpaperView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.click.MultiTaskRunnable;
import app.effect.JalraRoHelper;
import app.imageselector.ImageListCallback;
import model.ThemeInfo;

/**
 * Deferred work of the app's own screens and views, chosen by kind; {@link #owner} is the object it
 * works on. Kind 7: shows the pictures the selector loaded. Kind 14: 100 ms after the kid-zone lock screen is launched, the service's lock-shown flag
 * (stopped) is cleared, so leaving the lock screen for a locked app launches it again. Kind 15: lists a MineWallpaperView's installed wallpaper packages (the five theme
 * conventions) and copies each package's theme_wallpaper drawable to the item's preview file. Kind 21:
 * an AdMobBean loads its app-open ads.
 */
public final class DelayedAppOpenShowTask implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedAppOpenShowTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // An action button of a FloatingActionMenu, shown in turn as the menu opens.
                ((View) owner).setVisibility(View.VISIBLE);
                break;
            case 7:
                // The picture selector's list came in from its loading thread (ImageListCallback).
                ImageSelectorActivity.onImagesLoaded(((ImageListCallback) owner).activity);
                break;
            case 14:
                ((EvneNexService) ((MultiTaskRunnable) owner).argument).stopped = false;
                break;
            case 6:
                // The 3D wallpaper store's load timeout, 5 s after each load (DispatchTask kind 4).
                ((com.evmeria.store.wallpaper3dStoreMain) owner).runOnUiThread(new app.snow.DispatchTask(this, 4));
                break;
            case 4:
            case 5: {
                // The 3D preview saved its photos (kind 4: downloaded, kind 5: the bean's own); its
                // view skips the picPreURL change inside the preview, so the reload is flagged here.
                com.evmeria.store.Wallpaper3dPreview preview = (com.evmeria.store.Wallpaper3dPreview) (kind == 4
                        ? ((app.ui.WallpaperLoadHelper) owner).context : owner);
                if (preview.glView.renderer != null) {
                    preview.glView.renderer.pendingReload = true;
                }
                break;
            }
            case 17: {
                // The wallpaper category screen's loading dialog closes 10 s after it opened, loaded or not.
                android.app.Dialog dialog = ((com.welrovan.theme.store.WallpaperEachCategoryActivity) owner).progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            }
            case 18:
                // The wallpaper set screen, once laid out: the picture (wider than the screen, as
                // on the home screen's pages) starts at its middle, and its slider with it.
                ((com.welrovan.theme.store.WallpaperSetActivity) owner).transformImageView.setTransformProgress(0.5f);
                break;
            case 15: {
                MineWallpaperView view = (MineWallpaperView) owner;
                if (view.wallpapers != null) {
                    view.wallpapers.clear();
                } else {
                    view.wallpapers = new ArrayList();
                }
                try {
                    PackageManager pm = view.activity.getPackageManager();
                    view.addWallpaperPackages(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
                    view.addWallpaperPackages(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
                    view.addWallpaperPackages(pm, pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
                    Intent fede = new Intent(Intent.ACTION_MAIN);
                    fede.addCategory("com.fede.launcher.THEME_ICONPACK");
                    view.addWallpaperPackages(pm, pm.queryIntentActivities(fede, 0));
                    Intent anddoes = new Intent(Intent.ACTION_MAIN);
                    anddoes.addCategory("com.anddoes.launcher.THEME");
                    view.addWallpaperPackages(pm, pm.queryIntentActivities(anddoes, 0));
                } catch (Exception | OutOfMemoryError ignored) {
                }
                for (Object o : view.wallpapers) {
                    ThemeInfo info = (ThemeInfo) o;
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        Resources res = view.activity.createPackageContext(info.packageName, 2).getResources();
                        int name = res.getIdentifier("theme_wallpaper", "string", info.packageName);
                        int id = name > 0 ? res.getIdentifier(res.getString(name), "drawable", info.packageName) : 0;
                        if (id > 0) {
                            File file = new File(info.previewPath);
                            file.getParentFile().mkdirs();
                            in = res.openRawResource(id);
                            out = new FileOutputStream(file);
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        JalraRoHelper.closeStreamQuietly(in);
                        JalraRoHelper.closeOutputQuietly(out);
                    }
                }
                break;
            }
            case 9: {
                // 50 ms after a MagicSurfaceView's surface came up: its renderer counts as ready
                // (surfaceDestroyed reads that), no restart is pending, and a frame is drawn.
                com.gplibs.magicsurfaceview.MagicSurfaceView view = ((app.wallpaper.gl.SurfaceCallback) owner).surfaceView;
                view.b.surfaceReady = true;
                view.b.pendingRestart = false;
                view.requestRender();
                break;
            }
            case 12: {
                // FingerSlideAnimView's frame loop: one frame each 16 ms while particles live; the
                // loop ends by itself when the last one has died.
                com.lib.jalraro.fingerslideanim.FingerSlideAnimView view = (com.lib.jalraro.fingerslideanim.FingerSlideAnimView) owner;
                view.invalidate();
                if (view.particles.isEmpty()) {
                    view.scheduled = false;
                    view.running = false;
                } else {
                    view.running = true;
                    view.postDelayed(this, 16L);
                }
                break;
            }
            case 21:
                // No app-open ad was ready when the app came to the front: one is loaded for the
                // next time, 2 s later.
                ((com.da.config.AdMobBean) owner).loadAdWithFallback(com.android.billingclient.api.f1_2.l_3);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
