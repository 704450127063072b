/*
 * Walks the folder's Add apps flow end to end: a desktop folder holding Mail is opened, its Add
 * apps tile starts the picker for a result, the picker's OK finishes it, and the result is handed
 * back to the launcher. The test links the two activities by hand, building AppsSelectActivity
 * from the captured request intent and giving its result intent to the launcher's shadow. After
 * each result the model's worker looper and then the main looper are drained so the folder and
 * workspace show the change before they are checked.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.folder.AppsSelectActivity;
import com.aries.launcher.folder.Folder;
import com.aries.launcher.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsSelectActivityTest {

    /**
     * Returns the first labelled view under root whose text matches exactly; a missing label fails
     * the test with the text in its message.
     */
    private static View labelled(View root, String text) {
        for (TextView v : LauncherTest.labels(root, new ArrayList<>())) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no view " + text);
    }

    @Test
    public void addAppsTileFillsTheFolderWithTheTickedApps() {
        // The model outlives a test: it loads this test's apps again.
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().resetModelLoad();
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        LauncherTest.installApp("com.example.music", "Music");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        long screenId = launcher.getWorkspace().getScreenOrder().get(0);
        CellLayout page = launcher.getWorkspace().getScreenWithId(screenId);
        // The folder takes the page's last column and last row, the same cell checked at the end
        // once only one app is left.
        FolderIcon icon = launcher.addFolder(page, "Work", LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId,
                page.getCountX() - 1, page.getCountY() - 1);
        // Only Mail goes in at first, taken from the model's loaded app list so the shortcut is
        // built from the real AppInfo.
        for (AppInfo app : launcher.getModel().mBgAllAppsList.data) {
            if ("Mail".contentEquals(app.title)) {
                icon.addItem(new ShortcutInfo(app), false);
            }
        }
        icon.performClick();
        labelled(Folder.getOpen(launcher), "Add apps").performClick();
        // The captured request is reused twice below: its intent builds the picker and is passed
        // back as the request when results arrive.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();

        AppsSelectActivity select = Robolectric.buildActivity(AppsSelectActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pages = select.findViewById(R.id.apps_content);
        // Mail starts in the folder; the expected result drops it and keeps Music then Maps, the
        // order these taps leave them ticked.
        labelled(pages, "Mail").performClick();
        labelled(pages, "Music").performClick();
        labelled(pages, "Maps").performClick();
        select.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // OK must both finish the picker and set RESULT_OK before its result intent is handed
        // over.
        assertEquals(true, select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The worker looper is drained before the main one so queued model work and any UI updates
        // it posts both finish before the folder is read.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> titles = new ArrayList<>();
        for (ShortcutInfo item : icon.getFolderInfo().contents) {
            titles.add(item.title.toString());
        }
        assertEquals("[Music, Maps]", titles.toString());
        // The open folder's view must show exactly two items too, not only the model's contents.
        assertEquals(2, Folder.getOpen(launcher).getItemsInReadingOrder().size());

        // Leaving one app ticked turns the folder back into that app's icon in the folder's cell.
        ArrayList<ComponentName> one = new ArrayList<>();
        one.add(new ComponentName("com.example.maps", "com.example.maps.Main"));
        // This second result is built by hand with one Maps component and the folder's id under
        // the extras apps and appDrawerFolderId.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("apps", one).putExtra("appDrawerFolderId", icon.getFolderInfo().id));
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // With one app left, the folder's cell holds a plain icon labelled Maps and no folder
        // stays open.
        View cell = page.getChildAt(page.getCountX() - 1, page.getCountY() - 1);
        assertEquals("Maps", ((TextView) cell).getText().toString());
        assertEquals(null, Folder.getOpen(launcher));
    }
}
