/*
 * Tests that dropping one dock icon on another makes a folder, that it opens, takes a new name and
 * survives a reload, and that a recreated activity shows the same items. dropSecondDockIconOnFirst
 * long-presses dock cell (1, 0) and sends raw move and up events to the centre of cell (0, 0). It
 * then idles the worker and the main looper. standing() turns the items on every page and the dock
 * into sorted "title in container" strings, so two launchers can be compared.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.folder.Folder;
import com.aries.launcher.folder.FolderIcon;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {

    private static Launcher start() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    private static void touch(View target, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, y); recycle returns it to the pool once dispatched.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the dock's second icon and drops it on the first: the two make a folder. */
    private static void dropSecondDockIconOnFirst(Launcher launcher) {
        CellLayout dock = launcher.getHotseat().getLayout();
        assertTrue(dock.getChildAt(1, 0).performLongClick());

        Rect dockRect = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(dock, dockRect);
        int[] cell = new int[2];
        dock.cellToPoint(0, 0, cell);
        // Cell centre in drag-layer space: dock left 0, cell origin 0 and cell width 200 give x
        // 100.
        int x = dockRect.left + cell[0] + dock.getCellWidth() / 2;
        int y = dockRect.top + cell[1] + dock.getCellHeight() / 2;
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, x, y);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, x, y);
        // Worker before main, so the database writes run and the binds they post are handled.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iconDroppedOnIconMakesAFolderThatOpensIsRenamedAndStays() {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        Launcher launcher = start();
        CellLayout dock = launcher.getHotseat().getLayout();
        // the icon dropped on stays first, the dragged one follows
        String expected = "[" + ((TextView) dock.getChildAt(0, 0)).getText() + ", "
                + ((TextView) dock.getChildAt(1, 0)).getText() + "]";
        dropSecondDockIconOnFirst(launcher);

        FolderIcon folderIcon = (FolderIcon) dock.getChildAt(0, 0);
        // The dragged icon's cell is left empty.
        assertNull(dock.getChildAt(1, 0));
        folderIcon.performClick();
        Folder open = Folder.getOpen(launcher);
        assertNotNull(open);
        ArrayList<String> titles = new ArrayList<>();
        for (View v : open.getItemsInReadingOrder()) {
            titles.add(((TextView) v).getText().toString());
        }
        assertEquals(expected, titles.toString());
        open.mFolderName.setText("Travel");
        // The done action commits the name, and the folder icon's label takes it.
        open.mFolderName.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("Travel", folderIcon.mFolderName.getText().toString());
        // Back closes the open folder.
        launcher.onBackPressed();
        assertNull(Folder.getOpen(launcher));

        // The new start reads the database: two items and the new name.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        View again = start().getHotseat().getLayout().getChildAt(0, 0);
        assertEquals(2, ((FolderInfo) again.getTag()).contents.size());
        assertEquals("Travel", String.valueOf(((FolderInfo) again.getTag()).title));
    }

    /** Each item that stands on the pages and the dock, with its container. */
    private static ArrayList<String> standing(Launcher launcher) {
        ArrayList<String> items = new ArrayList<>();
        for (CellLayout layout : launcher.getWorkspace().getWorkspaceAndHotseatCellLayouts()) {
            for (int i = 0; i < layout.getShortcutsAndWidgets().getChildCount(); i++) {
                ItemInfo info = (ItemInfo) layout.getShortcutsAndWidgets().getChildAt(i).getTag();
                items.add(info.title + " in " + info.container);
            }
        }
        // Sorting makes the list independent of child order, so two launchers compare equal when
        // they hold the same items.
        java.util.Collections.sort(items);
        return items;
    }

    @Test
    public void aRecreatedLauncherShowsTheFolderAndWhatLeftItOnce() {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(
                Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        dropSecondDockIconOnFirst(home.get());
        ArrayList<String> shown = standing(home.get());
        // recreate() builds a new activity. Its items must match, each once.
        assertEquals(shown, standing(home.recreate().get()));

        // the folder's item dropped on "To desktop" leaves the folder, which gives way to its last item
        ((FolderIcon) home.get().getHotseat().getLayout().getChildAt(0, 0)).performClick();
        DropTargetTest.dragOnto(home.get(), Folder.getOpen(home.get()).getItemsInReadingOrder().get(0),
                aries.horoscope.launcher.R.id.to_desktop_target_text);
        shown = standing(home.get());
        assertEquals(4, shown.size()); // the two apps, after the first page's two function shortcuts
        assertEquals(shown, standing(home.recreate().get()));
    }
}
