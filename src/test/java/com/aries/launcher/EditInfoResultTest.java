/*
 * Sends the ACTION_EDIT_INFO broadcast straight to a running launcher and checks the effect in the
 * model, on screen and after a reload. A title rename is checked first. Then a picture is sent,
 * followed by a reset that carries the current picture with isReset set. The reloaded model must
 * keep the label and hold no custom icon.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The edit screen's OK (EditInfoActivity's broadcast) renames the icon on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoResultTest {

    @Test
    public void editResultRenamesTheIconForGood() {
        LauncherTest.installApp("com.example.maps", "Maps");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ShortcutInfo maps = null;
        // The last ShortcutInfo whose target package is Maps is the one edited.
        for (ItemInfo item : LauncherModel.sBgDataModel.itemsIdMap.values()) {
            if (item instanceof ShortcutInfo && item.getTargetComponent() != null
                    && "com.example.maps".equals(item.getTargetComponent().getPackageName())) maps = (ShortcutInfo) item;
        }
        assertNotNull(maps);

        // setPackage restricts delivery to the launcher's own package; the item is chosen by its
        // id in "icon_id".
        launcher.sendBroadcast(new Intent(Launcher.ACTION_EDIT_INFO).setPackage(launcher.getPackageName())
                .putExtra("icon_id", maps.id).putExtra("icon_title", "Atlas"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Atlas", maps.title.toString());
        boolean shown = false;
        // Every TextView under the window is checked, so the new label counts wherever it is
        // shown.
        for (TextView t : LauncherTest.labels(launcher.getWindow().getDecorView(), new ArrayList<>())) {
            shown |= "Atlas".contentEquals(t.getText());
        }
        assertEquals(true, shown);

        // a picture given and then reset leaves none of its own
        launcher.sendBroadcast(new Intent(Launcher.ACTION_EDIT_INFO).setPackage(launcher.getPackageName())
                .putExtra("icon_id", maps.id).putExtra("icon_bitmap", android.graphics.Bitmap.createBitmap(4, 4,
                        android.graphics.Bitmap.Config.ARGB_8888)));
        // The picture's writes finish before the reset is sent, so the reset acts on a stored
        // picture.
        LauncherTest.idleWorkerAndMain();
        launcher.sendBroadcast(new Intent(Launcher.ACTION_EDIT_INFO).setPackage(launcher.getPackageName())
                .putExtra("icon_id", maps.id).putExtra("icon_bitmap", maps.iconBitmap).putExtra("isReset", true));

        // the new label is kept and the reset picture stays gone: the launcher started again shows them
        LauncherTest.idleWorkerAndMain();
        // Forces the next start to load from the database, so the checks below see persisted
        // state, not objects in memory.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        ArrayList<String> again = new ArrayList<>();
        for (TextView t : LauncherTest.labels(LauncherTest.startHome().getWindow().getDecorView(), new ArrayList<>())) {
            again.add(String.valueOf(t.getText()));
        }
        assertEquals(again.toString(), true, again.contains("Atlas"));
        // The reloaded item, found by the same id, has no custom icon.
        assertNull(((ShortcutInfo) LauncherModel.sBgDataModel.itemsIdMap.get(maps.id)).customIcon);
    }
}
