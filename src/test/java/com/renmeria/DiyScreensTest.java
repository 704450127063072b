/*
 * Tests the DIY wallpaper screens: the list that asks for the config, the editor, the save screen
 * and setting a wallpaper. The DIY folder and config paths are static fields of RenmeRiaUtils.
 * Tests that write files point them into a temporary folder with dirsIn, and the values captured
 * when the test instance was built are put back after every test. Saving and sticker downloads
 * finish off the test thread, so those tests poll up to 250 × 20 ms = 5 s, idling the main looper
 * on each pass so posted results are delivered.
 */
package com.renmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import aries.horoscope.launcher.R;

import app.diy.RenmeRiaUtils;
import app.helper.AppUtils;
import app.wallpaper.ImagePickAdapter;
import app.wallpaper.sticker.RenmeRiaBean;
import app.wallpaper.sticker.StickerItem;

import com.aries.launcher.prime.CallbackDispatcher;
import com.renmeria.config.DiyWpaperConfigService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The DIY wallpaper screens: the list of made ones, the editor, the saved-wallpaper view and setting one. */
@RunWith(RobolectricTestRunner.class)
public class DiyScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listAsksForTheConfigAndItsButtonOpensTheEditor() {
        // Starting the list screen alone must start DiyWpaperConfigService with the get-config
        // action.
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
        // A config with "none" as its picture and no stickers is the smallest one the editor opens
        // from.
        Files.write(config.toPath(), "{\"imgPath\":\"none\",\"stickers\":[]}".getBytes());
        Intent intent = new Intent().putExtra("extra_path", config.getPath());
        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class, intent).setup().get();
        assertNotNull(editor.editCanvas);
        // The drawing canvas must be the first, bottom-most child of its parent.
        assertEquals(editor.editCanvas, ((android.view.ViewGroup) editor.editCanvas.getParent()).getChildAt(0));

        // the wallpaper tab: a photo to pick, then the current wallpaper, which a tap puts under the stickers
        assertEquals(2, editor.pickRecycler.getAdapter().getItemCount());
        // Kept to compare by identity, since a tap must install a new bitmap as wide as the
        // display.
        Bitmap before = editor.editCanvas.background;
        editor.pickRecycler.getChildAt(1).performClick();
        assertNotSame(before, editor.editCanvas.background);
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, editor.editCanvas.background.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is not there decodes to nothing, as on a device
    public void editorOpensASavedWallpaperWhoseStickerImageIsGone() throws Exception {
        File config = tmp.newFile("config");
        // The config names a sticker image that was never written, gone.png.
        Files.write(config.toPath(), ("{\"imgPath\":\"none\",\"stickers\":[{\"name\":\"gone.png\",\"position_x\":100,"
                + "\"position_y\":200,\"scale\":1,\"contentWidth\":120,\"contentHeight\":120}]}").getBytes());
        Intent intent = new Intent().putExtra("extra_path", config.getPath());
        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class, intent).setup().get();
        // The saved wallpaper opens with its sticker in place, not as a new empty one.
        assertEquals(1, editor.editCanvas.stickers.size());
        StickerItem sticker = (StickerItem) editor.editCanvas.stickers.get(0);
        // The sticker keeps its saved name and position even though its image cannot be decoded.
        assertEquals("gone.png", sticker.name);
        assertEquals(100, sticker.position.x);
    }

    @Test
    public void saveScreenSizesItsPreviewToTheScreen() {
        RenmeRiaSaveActivity save = Robolectric.buildActivity(RenmeRiaSaveActivity.class).setup().get();
        // The preview container is expected to be the display width minus 116 dp.
        int width = save.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(save, 116.0F);
        assertEquals(width, save.findViewById(R.id.live_save_container).getLayoutParams().width);
    }

    // the DIY folders and configs, kept to be put back after each test
    private final String[] dirs = {RenmeRiaUtils.BASE_DIR, RenmeRiaUtils.originalDir, RenmeRiaUtils.wallpaperDir,
            RenmeRiaUtils.staticWallpaperDir, RenmeRiaUtils.jsonDir, RenmeRiaUtils.stickerDir,
            RenmeRiaUtils.stickerConfigPath, RenmeRiaUtils.dynamicPicPath, RenmeRiaUtils.wallpaperConfigPath};

    /** Points the DIY folders into the app's files, as the launcher's start does (StartupRunnable). */
    private void dirsIn(String base) {
        // Paths are built by plain concatenation, so base must end with "/"; every caller adds
        // one.
        RenmeRiaUtils.BASE_DIR = base;
        RenmeRiaUtils.originalDir = base + "diyOriginal";
        RenmeRiaUtils.wallpaperDir = base + "renmeRia";
        RenmeRiaUtils.staticWallpaperDir = base + "renmeRiaStatic";
        RenmeRiaUtils.jsonDir = base + "diyJson";
        RenmeRiaUtils.stickerDir = base + "diySticker";
        RenmeRiaUtils.stickerConfigPath = base + "sticker_cfg";
        RenmeRiaUtils.dynamicPicPath = base + "launcher_dynamic_pic";
        RenmeRiaUtils.wallpaperConfigPath = base + "renmeria_cfg_new";
    }

    @After
    public void restoreDirs() {
        // The fields are static and outlive the test, so without this the next test would still
        // write into this test's temporary folder.
        RenmeRiaUtils.BASE_DIR = dirs[0];
        RenmeRiaUtils.originalDir = dirs[1];
        RenmeRiaUtils.wallpaperDir = dirs[2];
        RenmeRiaUtils.staticWallpaperDir = dirs[3];
        RenmeRiaUtils.jsonDir = dirs[4];
        RenmeRiaUtils.stickerDir = dirs[5];
        RenmeRiaUtils.stickerConfigPath = dirs[6];
        RenmeRiaUtils.dynamicPicPath = dirs[7];
        RenmeRiaUtils.wallpaperConfigPath = dirs[8];
    }

    @Test
    public void aSavedWallpaperIsSetFromTheSaveScreen() throws Exception {
        // Saving runs off the main thread; the loop ends as soon as the save screen has been
        // started.
        dirsIn(tmp.newFolder("renmeRia").getPath() + "/");
        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class).setup().get();
        editor.saveMenuView.performClick();
        for (int i = 0; i < 250 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(RenmeRiaSaveActivity.class.getName(), saved.getComponent().getClassName());

        RenmeRiaSaveActivity save = Robolectric.buildActivity(RenmeRiaSaveActivity.class, saved).setup().get();
        save.findViewById(R.id.btn_set_wallpaper).performClick();
        // The apply broadcast's action is built from a prefix, so only its ending is matched.
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> sent.getAction().endsWith(".action_apply_live_sticker_wallpaper")).findFirst().get();
        String json = apply.getStringExtra(save.getPackageName() + ".action_diy_wallpaper_jsonpath");
        // The JSON file may still be being written when the broadcast has gone out, so this polls
        // for it as well.
        for (int i = 0; i < 250 && !new File(json).exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(new File(json).exists()); // the launcher shows the stickers this file lists
        assertEquals(save.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveWhosePicturesCannotBeWrittenOpensNoSaveScreen() throws Exception {
        // The folder's parent does not exist, so writing the saved pictures fails.
        dirsIn(new File(tmp.getRoot(), "gone/renmeRia").getPath() + "/"); // its parent folder is not there
        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class).setup().get();
        editor.saveMenuView.performClick();
        // The save button stays unclickable while a save is running; it being clickable again
        // marks the end of the failed attempt.
        for (int i = 0; i < 250 && !editor.saveMenuView.isClickable(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(editor.saveMenuView.isClickable());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aSavedWallpaperWithoutStickersShowsNoneOfThePreviousOnes() throws Exception {
        dirsIn(tmp.newFolder("renmeRia").getPath() + "/");
        new File(RenmeRiaUtils.originalDir).mkdirs();
        File plain = new File(RenmeRiaUtils.originalDir, "plain.png");
        File decorated = new File(RenmeRiaUtils.originalDir, "decorated.png");
        Files.write(plain.toPath(), new byte[1]);
        Files.write(decorated.toPath(), new byte[1]);
        // The modified times of 1,000,000 ms and 2,000,000 ms make "decorated" the newest, and
        // only it gets a sticker config.
        plain.setLastModified(1000000L);
        decorated.setLastModified(2000000L);
        RenmeRiaUtils.writeText("{\"stickers\":[{\"name\":\"star.png\",\"position_x\":100,\"position_y\":200,"
                + "\"scale\":1,\"contentWidth\":120,\"contentHeight\":120}]}", RenmeRiaUtils.jsonDir + "/decorated");

        RenmeRiaSaveActivity save = Robolectric.buildActivity(RenmeRiaSaveActivity.class).setup().get();
        android.view.ViewGroup preview = save.findViewById(R.id.live_save_container);
        // The save screen opens on the newest picture, whose sticker view sits in the preview
        // container.
        assertTrue(preview.indexOfChild(save.stickeGLView) >= 0); // the newest, with its sticker
        save.findViewById(R.id.img_right).performClick();
        // After moving on to "plain", which has no config, the sticker view is removed rather than
        // left showing decorated's sticker.
        assertEquals(-1, preview.indexOfChild(save.stickeGLView));
    }

    @Test
    public void theConfigServiceBringsTheStickersAndATappedOneGoesOnThePicture() throws Exception {
        // The service fetches its config from this local content server.
        server.ContentServer.start();
        dirsIn(tmp.newFolder("diy").getPath() + "/");
        // onHandleIntent is called directly, so the service's work runs on the test thread before
        // the next line.
        Robolectric.buildIntentService(DiyWpaperConfigService.class).create().get()
                .onHandleIntent(new Intent("com.kk.launcher.ACTION_GET_DIY_CONFIG"));
        assertTrue(RenmeRiaUtils.readFileText(RenmeRiaUtils.stickerConfigPath).contains("\"launcher_sticker\""));
        // the stickers as this tree's content stand-in lists them (a stand-in started from another
        // checkout may answer with its own)
        RenmeRiaUtils.writeText("{\"launcher_sticker\":[{\"name\":\"Star\",\"category_name\":[\"Pig\"],"
                + "\"url\":\"https://cdn.example/sticker/star.png\"},{\"name\":\"Heart\",\"category_name\":[\"Text\"],"
                + "\"url\":\"https://cdn.example/sticker/heart.png\"}]}", RenmeRiaUtils.stickerConfigPath);

        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class).setup().get();
        ((RadioButton) editor.findViewById(R.id.diy_static_sticker_tab)).setChecked(true);
        ImagePickAdapter stickers = (ImagePickAdapter) editor.pickRecycler.getAdapter();
        // Only the first category, "Pig", is shown, and it has one of the two stickers.
        assertEquals(1, stickers.getItemCount()); // the first category's ("Pig") of the two stickers
        RenmeRiaBean star = (RenmeRiaBean) stickers.data.get(0);
        // A tap only adds a sticker after its image has downloaded, so this waits on the bean's
        // downloaded flag.
        for (int i = 0; i < 250 && !star.downloaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        editor.pickRecycler.getChildAt(0).performClick();
        assertEquals(1, editor.editCanvas.stickers.size());
        // The sticker's name is the last segment of its address, star.png.
        assertEquals("star.png", ((StickerItem) editor.editCanvas.stickers.get(0)).name);
    }

    @Test
    public void aStickerWhoseAddressHasNoExtensionIsStillListed() {
        String config = "{\"launcher_sticker\":["
                + "{\"name\":\"Star\",\"category_name\":[\"Cute\"],\"url\":\"https://cdn.example/sticker/star\"},"
                + "{\"name\":\"Moon\",\"category_name\":[\"Cute\"],\"url\":\"https://cdn.example/sticker/moon.png\"}]}";
        ArrayList<RenmeRiaBean> stickers = RenmeRiaUtils.parseStickers(config);
        // An address without an extension still gives an entry, so both stickers are listed.
        assertEquals(2, stickers.size());
        assertEquals("Moon", stickers.get(1).name);
        // The thumbnail path is the sticker folder plus the address's last segment.
        assertEquals(RenmeRiaUtils.stickerDir + File.separator + "moon.png", stickers.get(1).thumbPath);
    }

    @Test
    public void aFailedSaveOfAReEditedWallpaperKeepsTheOldOne() throws Exception {
        dirsIn(tmp.newFolder("renmeRia").getPath() + "/");
        // All other folders are set up normally; only the wallpaper folder cannot be created.
        RenmeRiaUtils.wallpaperDir = new File(tmp.getRoot(), "gone/renmeRia").getPath(); // cannot be made
        new File(RenmeRiaUtils.originalDir).mkdirs();
        File original = new File(RenmeRiaUtils.originalDir, "old.png");
        Files.write(original.toPath(), new byte[1]);
        File json = new File(RenmeRiaUtils.jsonDir, "old");
        RenmeRiaUtils.writeText("{\"imgPath\":\"none\",\"stickers\":[]}", json.getPath());
        Intent intent = new Intent().putExtra("extra_path", json.getPath());
        RenmeRiaEdit editor = Robolectric.buildActivity(RenmeRiaEdit.class, intent).setup().get();
        editor.saveMenuView.performClick();
        for (int i = 0; i < 250 && !editor.saveMenuView.isClickable(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The re-edited wallpaper's original picture and config must survive the failed save.
        assertTrue(original.exists());
        assertTrue(json.exists());
    }

    @Test
    public void aCroppedPictureInTheListOutlivesAPause() throws Exception {
        // The crop folder is a static field too, so it is swapped for a temporary one and put back
        // in finally.
        String cropDir = RenmeRiaUtils.cropDir;
        RenmeRiaUtils.cropDir = tmp.newFolder("diyCrop").getPath();
        try {
            ActivityController<RenmeRiaEdit> controller = Robolectric.buildActivity(RenmeRiaEdit.class).setup();
            RenmeRiaEdit editor = controller.get();
            // Handing the dispatcher a picked image must start a crop for a result whose "output"
            // extra names the file to write.
            new CallbackDispatcher(editor, 10).onActivityResult(Uri.parse("content://media/external/images/1"));
            Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
            File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
            // One byte in the output file stands for the cropped picture.
            Files.write(cropped.toPath(), new byte[1]);
            shadowOf(editor).receiveResult(crop, android.app.Activity.RESULT_OK, null);
            // The cropped picture becomes the first entry of the editor's list, pointing at the
            // output file.
            RenmeRiaBean picked = (RenmeRiaBean) editor.diyWallpapers.get(0);
            assertEquals(cropped.getPath(), Uri.parse(picked.uri).getPath());

            // A pause and resume while the editor is still in use must keep the cropped file.
            controller.pause().resume();
            assertTrue(cropped.exists());
            editor.finish();
            // Once the editor is finishing, the next pause deletes the file.
            controller.pause();
            assertTrue(!cropped.exists()); // cleared once the editor is left
        } finally {
            RenmeRiaUtils.cropDir = cropDir;
        }
    }

    @Test
    public void theConfigServiceWithAStoredWallpaperConfigAddressStillBringsTheStickers() throws Exception {
        server.ContentServer.start();
        dirsIn(tmp.newFolder("diy").getPath() + "/");
        // A stored config address and a last-request time of now are set before the service runs;
        // it must still write a sticker config with "launcher_sticker".
        RuntimeEnvironment.getApplication().getSharedPreferences("diy_pref_file", android.content.Context.MODE_MULTI_PROCESS)
                .edit().putString("diy_wallpaper_cfg_url", "https://config.example/theme_wallpaper/diy_wallpapers_cfg_cn.zip")
                .putLong("diy_last_req_service_cfg", System.currentTimeMillis()).commit();
        Robolectric.buildIntentService(DiyWpaperConfigService.class).create().get()
                .onHandleIntent(new Intent("com.kk.launcher.ACTION_GET_DIY_CONFIG"));
        assertTrue(RenmeRiaUtils.readFileText(RenmeRiaUtils.stickerConfigPath).contains("\"launcher_sticker\""));
    }
}
