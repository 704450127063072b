/*
 * Walks six libGDX wallpaper services. For each it checks the manifest entry, then creates the
 * service, asks for an engine and feeds that engine its first surface. Native loading is switched
 * off around the loop and restored in finally, so the static flag cannot leak into other tests.
 * The surface call must end in a LinkageError whose stack runs through the service's
 * onCreateApplication and libGDX's initialize.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;
import com.welrovan.theme.store.livewallpaper.wave.WaveLiveWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The libGDX live wallpapers as the system runs them: each is a wallpaper service open to the system
 * only, and the engine it makes builds its wallpaper on the first surface, up to libGDX's GL setup,
 * which Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GdxWallpaperEnginesTest {

    @Test
    public void eachEngineBuildsItsWallpaperOnTheFirstSurface() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Saves the static flag so that finally can restore it even when an assertion fails.
        boolean natives = GdxNativesLoader.disableNativesLoading;
        GdxNativesLoader.disableNativesLoading = true; // libGDX's own natives are not built for the test JVM
        try {
            for (Class<? extends AndroidLiveWallpaperService> type : Arrays.asList(WaveLiveWallpaperService.class,
                    XperiaZ01WallpaperServices.class, XperiaZ02WallpaperServices.class, XperiaZ03WallpaperServices.class,
                    ParticleWallpaperServices.class, SpaceWallpaperServices.class)) {
                // GET_META_DATA is needed here; without it metaData stays null and the next check
                // would throw.
                ServiceInfo info = pm.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), type),
                        PackageManager.GET_META_DATA);
                assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
                assertNotNull(info.metaData.get(WallpaperService.SERVICE_META_DATA));

                ServiceController<? extends AndroidLiveWallpaperService> controller = Robolectric.buildService(type).create();
                WallpaperService.Engine engine = controller.get().onCreateEngine();
                try {
                    // The first surface starts the wallpaper's setup; reaching fail means GL setup
                    // unexpectedly succeeded.
                    engine.onSurfaceCreated(engine.getSurfaceHolder());
                    fail("GL in a test JVM");
                } catch (LinkageError noGl) {
                    // The stack must show both frames, which places the failure inside wallpaper
                    // setup rather than earlier.
                    String stack = Arrays.toString(noGl.getStackTrace());
                    assertTrue(stack, stack.contains(type.getName() + ".onCreateApplication"));
                    assertTrue(stack, stack.contains("AndroidLiveWallpaper.initialize"));
                }
                // Each service is destroyed before the next one is built.
                controller.destroy();
            }
        } finally {
            GdxNativesLoader.disableNativesLoading = natives;
        }
    }
}
