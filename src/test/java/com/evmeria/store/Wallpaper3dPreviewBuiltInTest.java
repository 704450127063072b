/*
 * Opens the 3D wallpaper preview for the built-in wallpaper (id 1001) with no previewUrl set and
 * checks that it still shows a picture and offers to apply.
 */
package com.evmeria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import model.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Wallpaper3dPreviewBuiltInTest {

    @Test
    public void aBuiltInWallpaperWithoutAPreviewPictureShowsTheBuiltInPicture() {
        WallpaperBean bean = new WallpaperBean();
        // Only the "data" folder entry is listed and previewUrl stays unset, so the picture has to
        // come from the built-in wallpaper rather than a preview URL.
        bean.id = 1001;
        bean.files.add("data");
        Wallpaper3dPreview preview = Robolectric.buildActivity(Wallpaper3dPreview.class,
                new Intent().putExtra("WallpaperBean", bean)).setup().get();
        assertEquals(View.VISIBLE, preview.backgroundImage.getVisibility());
        assertNotNull(preview.backgroundImage.getDrawable());
        assertEquals("Apply", preview.applyButton.getText().toString());
    }
}
