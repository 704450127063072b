/*
 * Checks how a desktop folder opens and closes. It covers the grow-out animation with a preview
 * image on the drag layer, reopening during the close, and a folder fuller than one page that is
 * split across pages and slides its name in once, with that played state kept across a model
 * reload. folderOf builds the fixture: it resets the model, installs count apps, starts the home
 * activity, and adds a folder named Work in the first page's bottom-right cell holding count of
 * the apps titled "App". settle idles the model worker, then runs the main looper for one second.
 */
package com.aries.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.AppInfo;
import com.aries.launcher.CellLayout;
import com.aries.launcher.FolderInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.model.BgDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderPagesTest {

    /** A launcher with a folder of the first count apps on its first page. */
    private static FolderIcon folderOf(int count) {
        // Resetting the model makes the launcher started below load the apps installed here.
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().resetModelLoad();
        for (int i = 0; i < count; i++) {
            // Names come from the loop index: i = 0 gives com.example.appa titled App A, and i = 1
            // gives com.example.appb titled App B.
            LauncherTest.installApp("com.example.app" + (char) ('a' + i), "App " + (char) ('A' + i));
        }
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        long screenId = launcher.getWorkspace().getScreenOrder().get(0);
        CellLayout page = launcher.getWorkspace().getScreenWithId(screenId);
        // The folder goes in the last column and last row of the first page.
        FolderIcon icon = launcher.addFolder(page, "Work", LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId,
                page.getCountX() - 1, page.getCountY() - 1);
        for (AppInfo app : launcher.getModel().mBgAllAppsList.data) {
            // Only apps titled with the "App " prefix are taken, and the size check stops once
            // count are in, so other apps in the model stay out.
            if (app.title.toString().startsWith("App ") && icon.getFolderInfo().contents.size() < count) {
                icon.addItem(new ShortcutInfo(app), false);
            }
        }
        // Idles the main looper so the added items are bound before the caller uses the icon.
        shadowOf(Looper.getMainLooper()).idle();
        return icon;
    }

    private static void settle() {
        // Worker first so model writes finish, then one second of main-looper time, which in these
        // tests lets open and close animations end.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void folderGrowsOutOfItsIconAndShrinksBackIntoIt() {
        FolderIcon icon = folderOf(2);
        Launcher launcher = icon.mLauncher;
        icon.performClick();
        Folder folder = Folder.getOpen(launcher);
        // the icon's picture stands over the drag layer while the folder grows out of it
        PreviewImageView preview = PreviewImageView.get(launcher);
        // Right after the click, before any idle, the preview image is a child of the drag layer.
        assertSame(launcher.getDragLayer(), preview.getParent());
        settle();
        // After settling, mState is expected to be 2, the folder is at alpha 1, scale 1 and zero
        // translation, and the preview has left the drag layer.
        assertEquals(2, folder.mState);
        assertEquals(1f, folder.getAlpha(), 0f);
        assertEquals(1f, folder.getScaleX(), 0f);
        assertEquals(0f, folder.getTranslationX(), 0f);
        assertNull(preview.getParent());

        // Back clears Folder.getOpen at once, but the view stays on the drag layer until the close
        // animation ends; after settling it is detached and the icon is visible again.
        launcher.onBackPressed();
        assertNull(Folder.getOpen(launcher));
        // still shown while it shrinks back
        assertSame(launcher.getDragLayer(), folder.getParent());
        settle();
        assertNull(folder.getParent());
        assertNull(preview.getParent());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void reopeningWhileClosingKeepsTheFolderOpen() {
        FolderIcon icon = folderOf(2);
        Launcher launcher = icon.mLauncher;
        icon.performClick();
        settle();
        // Back starts the close and the click comes before any idle, so the reopen lands while
        // closing; the folder must end attached and fully opaque.
        launcher.onBackPressed();
        icon.performClick();
        settle();
        Folder folder = Folder.getOpen(launcher);
        assertNotNull(folder);
        assertSame(launcher.getDragLayer(), folder.getParent());
        assertEquals(1f, folder.getAlpha(), 0f);
    }

    @Test
    public void aFolderFullerThanAPageOpensOnPagesAndSlidesItsNameInOnce() {
        FolderIcon icon = folderOf(13);
        Launcher launcher = icon.mLauncher;
        icon.performClick();
        Folder folder = Folder.getOpen(launcher);
        FolderPagedView content = folder.mContent;
        // 4 columns by the profile's folder rows a page; the add-apps tile follows the 13th item
        int perPage = content.getItemsPerPage();
        // Pages for 13 items plus the add-apps tile, rounded up; if perPage were 12, this is (14 +
        // 11) / 12 = 2.
        assertEquals((13 + 1 + perPage - 1) / perPage, content.getPageCount());
        assertEquals(13, folder.getItemsInReadingOrder().size());
        // The 13th item in reading order shows the title at contents index 12, and its grandparent
        // is page 12 / perPage.
        assertEquals(icon.getFolderInfo().contents.get(12).title.toString(),
                ((TextView) folder.getItemsInReadingOrder().get(12)).getText().toString());
        assertSame(content.getChildAt(12 / perPage), folder.getItemsInReadingOrder().get(12).getParent().getParent());
        // The entry animation target is visible and the name starts shifted right; after settling,
        // its translation is back at 0.
        assertEquals(View.VISIBLE, Folder.getEntryAnimationTarget(folder).getVisibility());
        assertTrue(folder.mFolderName.getTranslationX() > 0);
        settle();
        assertEquals(0f, folder.mFolderName.getTranslationX(), 0f);
        long id = icon.getFolderInfo().id;
        // FLAG_MULTI_PAGE_ANIMATION is set in the folder's options once the slide-in has played.
        assertTrue((icon.getFolderInfo().options & FolderInfo.FLAG_MULTI_PAGE_ANIMATION) != 0);

        // the played animation is saved: the reloaded folder opens without it
        launcher.onBackPressed();
        settle();
        // Resetting the model and starting a new home activity reloads from the database; the
        // folder with the same id still has the flag, so the saved options kept it.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        settle();
        assertTrue((BgDataModel.folders.get(id).options & FolderInfo.FLAG_MULTI_PAGE_ANIMATION) != 0);
    }
}
