package com.renmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;

import com.renmeria.config.DiyWpaperConfigService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The DIY wallpaper screens: the list of made ones, the editor and the saved-wallpaper view. */
@RunWith(RobolectricTestRunner.class)
public class DiyScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listAsksForTheConfigAndItsButtonOpensTheEditor() {
        RenmeRiaActivity activity = Robolectric.buildActivity(RenmeRiaActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent service = shadow.getNextStartedService();
        assertEquals(DiyWpaperConfigService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.kk.launcher.ACTION_GET_DIY_CONFIG", service.getAction());

        activity.findViewById(R.id.diy_new).performClick();
        assertEquals(RenmeRiaEdit.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorOpensASavedWallpapersConfig() throws Exception {
        File config = tmp.newFile("config");
        Files.write(config.toPath(), "{\"imgPath\":\"none\",\"stickers\":[]}".getBytes());
        Intent intent = new Intent().putExtra("extra_path", config.getPath());
        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class, intent).setup().get();
        assertNotNull(editor.editCanvas);
        assertEquals(editor.editCanvas, ((android.view.ViewGroup) editor.editCanvas.getParent()).getChildAt(0));

        // the wallpaper tab: a photo to pick, then the current wallpaper, which a tap puts under the stickers
        assertEquals(2, editor.pickRecycler.getAdapter().getItemCount());
        Bitmap before = editor.editCanvas.background;
        editor.pickRecycler.getChildAt(1).performClick();
        assertNotSame(before, editor.editCanvas.background);
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, editor.editCanvas.background.getWidth());
    }

    @Test
    public void saveScreenSizesItsPreviewToTheScreen() {
        RenmeRiaSaveActivity save = Robolectric.buildActivity(RenmeRiaSaveActivity.class).setup().get();
        int width = save.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(save, 116.0F);
        assertEquals(width, save.findViewById(R.id.live_save_container).getLayoutParams().width);
    }
}
