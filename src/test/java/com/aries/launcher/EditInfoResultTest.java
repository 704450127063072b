package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    public void editResultRenamesTheIcon() {
        LauncherTest.installApp("com.example.maps", "Maps");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ShortcutInfo maps = null;
        for (ItemInfo item : LauncherModel.sBgDataModel.itemsIdMap.values()) {
            if (item instanceof ShortcutInfo && item.getTargetComponent() != null
                    && "com.example.maps".equals(item.getTargetComponent().getPackageName())) maps = (ShortcutInfo) item;
        }
        assertNotNull(maps);

        launcher.sendBroadcast(new Intent(Launcher.ACTION_EDIT_INFO).setPackage(launcher.getPackageName())
                .putExtra("icon_id", maps.id).putExtra("icon_title", "Atlas"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Atlas", maps.title.toString());
        boolean shown = false;
        for (TextView t : LauncherTest.labels(launcher.getWindow().getDecorView(), new ArrayList<>())) {
            shown |= "Atlas".contentEquals(t.getText());
        }
        assertEquals(true, shown);
    }
}
