/*
 * Applies a downloaded wallpaper chosen by an integer code: 0 for a water-ripple wallpaper, 1 for
 * a particle wallpaper, and any other value for the XperiaZ03 wave wallpaper. Each case builds
 * paths under KKStoreTabHostActivity.storagePath from the item's folderName, plus fileName in case
 * 0, and does nothing unless those files exist. It then passes the folder to ToastUtils helpers,
 * and for the two service-backed kinds it also hands the service class to runWhenActivityReady.
 */
package app.wallpaper.task;

import android.content.Context;

import app.wallpaper.util.ToastUtils;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import java.io.File;

public final class WallpaperActionRunnable implements Runnable {

    public final ThemeHelper adapter;
    public final DeleteClickListener item;
    public final int action;

    public WallpaperActionRunnable(ThemeHelper adapter, DeleteClickListener item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                String folder = item.folderName;
                String XML = item.fileName;
                File dir = new File(KKStoreTabHostActivity.storagePath + File.separator + folder);
                File xmlFile = new File(KKStoreTabHostActivity.storagePath + File.separator + XML);
                // Both the folder and the XML file must exist; if only one of them is present,
                // nothing is applied.
                if (dir.exists() && xmlFile.exists()) {
                    ToastUtils.setWaterRippleWallpaperPaths(adapter.context, folder, XML);
                }
                break;
            }
            case 1: {
                String folder = item.folderName;
                File folderFile = new File(KKStoreTabHostActivity.storagePath + File.separator + folder);
                if (folderFile.exists()) {
                    Context c = adapter.context;
                    String name = item.name;
                    // commit writes synchronously, so the name is stored before the service is
                    // handed over below; the multi-process mode makes other processes that read
                    // this preferences file reload it.
                    c.getApplicationContext()
                            .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS)
                            .edit()
                            .putString("particle_wallpaper_name", name)
                            .commit();
                    ToastUtils.setParticleBackgroundPath(adapter.context, folder);
                    ToastUtils.runWhenActivityReady(adapter.context, ParticleWallpaperServices.class);
                }
                break;
            }
            default: {
                String folder = item.folderName;
                File dirFile = new File(KKStoreTabHostActivity.storagePath + File.separator + folder);
                if (dirFile.exists()) {
                    ToastUtils.setXpzria03BackgroundPath(adapter.context, folder);
                    ToastUtils.runWhenActivityReady(adapter.context, XperiaZ03WallpaperServices.class);
                }
                break;
            }
        }
    }
}
