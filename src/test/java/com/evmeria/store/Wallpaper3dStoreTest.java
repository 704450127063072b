/*
 * Tests of the 3D wallpaper store screen, which reads its list from a config file written
 * beforehand with writeConfigFile. The first test checks which JSON entries are kept and that
 * tapping a row opens the preview of that row's wallpaper. The second test places the built-in
 * wallpaper first through the static featuredWallpaper field and restores that field afterwards.
 */
package com.evmeria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.content.Intent;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.evmeria.store.view.WallpaperMainView;

import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import model.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Wallpaper3dStoreTest {

    @Test
    public void storeListsTheCachedConfig() {
        wallpaper3dStoreMain.internalLaunch = true;
        // The third entry lacks its id: parsing stops there and keeps the two before it.
        wallpaper3dStoreMain.writeConfigFile(RuntimeEnvironment.getApplication(), "{\"wallpaper_3d\":["
                + "{\"wallpaper_name\":\"a\",\"wallpaper_3d_id\":1,\"prime_tag\":1,\"wallpaper_url\":\"http://x/a b.zip\"},"
                + "{\"wallpaper_name\":\"b\",\"wallpaper_3d_id\":2},{\"wallpaper_name\":\"c\"}]}");
        wallpaper3dStoreMain store = Robolectric.buildActivity(wallpaper3dStoreMain.class).setup().get();
        // With the config already written, the store opens without a loading dialog.
        assertNull(store.loadingDialog);
        assertEquals(2, store.wallpapers.size());
        // Both wallpapers appear on a single pager page.
        assertEquals(1, store.viewPager.getAdapter().getCount());
        // Wallpaper a is picked by id, so the assertions do not depend on the order of the list.
        WallpaperBean a = (WallpaperBean) (((WallpaperBean) store.wallpapers.get(0)).id == 1 ? store.wallpapers.get(0) : store.wallpapers.get(1));
        assertTrue(a.prime);
        // prime_tag 1 becomes prime true, and the space in the URL is encoded as %20.
        assertEquals("http://x/a%20b.zip", a.url);

        // A tap on a row opens the preview of that row's wallpaper.
        RecyclerView list = ((WallpaperMainView) store.pageViews.get(0)).recyclerView;
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // Row 1 is bound, and the started intent must carry the id of wallpapers.get(1), which
        // ties adapter positions to list indexes.
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.home_image_container).performClick();
        Intent started = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(Wallpaper3dPreview.class.getName(), started.getComponent().getClassName());
        assertEquals(((WallpaperBean) store.wallpapers.get(1)).id, ((WallpaperBean) started.getSerializableExtra("WallpaperBean")).id);
    }

    @Test
    public void theBuiltInWallpaperWithoutAPreviewShowsTheBuiltInPicture() {
        // featuredWallpaper is a static field, so it is saved here and restored in finally to keep
        // the swap from reaching other tests.
        WallpaperBean saved = wallpaper3dStoreMain.featuredWallpaper;
        WallpaperBean builtIn = new WallpaperBean();
        builtIn.id = 1001;
        builtIn.name = "Internal";
        wallpaper3dStoreMain.featuredWallpaper = builtIn;
        try {
            wallpaper3dStoreMain.internalLaunch = true;
            wallpaper3dStoreMain.writeConfigFile(RuntimeEnvironment.getApplication(),
                    "{\"wallpaper_3d\":[{\"wallpaper_name\":\"a\",\"wallpaper_3d_id\":1}]}");
            wallpaper3dStoreMain store = Robolectric.buildActivity(wallpaper3dStoreMain.class).setup().get();
            RecyclerView list = ((WallpaperMainView) store.pageViews.get(0)).recyclerView;
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            // The built-in wallpaper is listed first.
            adapter.bindViewHolder(row, 0);
            // Binding row 0 must produce a drawable even though the built-in bean has no preview
            // URL.
            assertNotNull(((ImageView) row.itemView.findViewById(R.id.home_image_container)).getDrawable());
        } finally {
            wallpaper3dStoreMain.featuredWallpaper = saved;
        }
    }
}
