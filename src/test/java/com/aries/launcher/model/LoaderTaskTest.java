/*
 * Checks the first home page built when the launcher starts through its welcome guide. It then
 * restarts with the model load reset, so the same items come back from the database. Five apps are
 * installed first, which gives cell (2, 0) an app to hold after the two fixed shortcuts.
 * LauncherTest supplies the install, both starts and the idling of the worker and main threads.
 */
package com.aries.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.badge.NewBadgeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderTaskTest {

    @Test
    public void aFreshHomeScreenStartsWithTheLauncherSettingAndToolBoxShortcutsAndThenTheApps() {
        for (int i = 0; i < 5; i++) LauncherTest.installApp("com.example.app" + i, "App " + i);
        Launcher launcher = LauncherTest.startHomeThroughGuide();
        CellLayout first = (CellLayout) launcher.getWorkspace().getChildAt(0);
        // Cells are addressed (x, y): row 0 of page 0 holds the setting shortcut at x 0 and the
        // tool box at x 1.
        BubbleTextView setting = (BubbleTextView) first.getChildAt(0, 0);
        BubbleTextView toolbox = (BubbleTextView) first.getChildAt(1, 0);
        assertEquals(launcher.getString(R.string.launcher_setting), setting.getText().toString());
        // The two fixed shortcuts are told apart by the data URI of their intents under the app's
        // own scheme, not by a component.
        assertEquals("aries.horoscope.launcher://shortcut_launcher_setting", ((ItemInfo) setting.getTag()).getIntent().getDataString());
        assertEquals(launcher.getString(R.string.tool_box), toolbox.getText().toString());
        assertEquals("aries.horoscope.launcher://toolbox", ((ItemInfo) toolbox.getTag()).getIntent().getDataString());
        // On a fresh start the tool box icon comes wrapped in a NewBadgeDrawable.
        assertTrue(toolbox.getIcon() instanceof NewBadgeDrawable);
        // Cell (2, 0) holds the first installed app, an item whose intent names a component.
        assertNotNull(((ItemInfo) first.getChildAt(2, 0).getTag()).getIntent().getComponent());

        // a later start reads them back from the database with their icons
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        Launcher again = LauncherTest.startHome();
        // Loading and binding run across the worker and main threads, so both are idled before the
        // page is read.
        LauncherTest.idleWorkerAndMain();
        CellLayout page = (CellLayout) again.getWorkspace().getChildAt(0);
        for (int x = 0; x < 2; x++) {
            // Only cells 0 and 1 of row 0, the two fixed shortcuts, are checked for an icon bitmap
            // after the reload.
            assertNotNull(((ShortcutInfo) page.getChildAt(x, 0).getTag()).iconBitmap);
        }
    }
}
