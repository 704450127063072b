/*
 * Tests the launcher model against a fake package manager. Apps registered with
 * LauncherTest.installApp are laid out on the first start, and later moves, installs, removals and
 * drags are stored and survive a restart. A restart here is resetModelLoad followed by a new
 * startHome, so the new activity loads the items again instead of reusing the loaded model. Model
 * work queued on the worker thread only runs when idleWorkerAndMain is called, so each test calls
 * it before asserting on screen or database state.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Process;
import android.view.View;

import com.aries.launcher.LauncherSettings.Favorites;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherModelTest {

    /**
     * Returns the title of the item shown at cell (x, y) as a string, or null for an empty cell.
     * Each child's tag is taken to be an ItemInfo.
     */
    private static String titleAt(CellLayout layout, int x, int y) {
        View v = layout.getChildAt(x, y);
        return v == null ? null : String.valueOf(((ItemInfo) v.getTag()).title);
    }

    @Test
    public void firstStartFillsDockThenPagesAndKeepsMovesAcrossRestarts() {
        String[] names = {"A", "B", "C", "D", "E", "F"};
        for (String n : names) {
            LauncherTest.installApp("com.example." + n.toLowerCase(), n);
        }
        Launcher launcher = LauncherTest.startHome();
        CellLayout dock = launcher.getHotseat().getLayout();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        // Of the six apps, four fill the dock and the rest spill onto page 0.
        assertEquals(4, dock.getShortcutsAndWidgets().getChildCount());
        // the launcher setting and tool box shortcuts, then the two apps the dock has no room for
        assertEquals(4, page.getShortcutsAndWidgets().getChildCount());

        ItemInfo moved = (ItemInfo) page.getChildAt(0, 0).getTag();
        // Moves the item to container desktop, screen 0, cell (2, 3). That is the cell the
        // reloaded page is later checked at, while (0, 0) must become empty.
        launcher.getModelWriter().moveItemInDatabase(moved, Favorites.CONTAINER_DESKTOP, 0, 2, 3);
        LauncherTest.idleWorkerAndMain();
        // Without this reset the next startHome could reuse the model already loaded, and the
        // check would not show what was stored.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();

        CellLayout again = LauncherTest.startHome().getWorkspace().getScreenWithId(0);
        assertEquals(String.valueOf(moved.title), titleAt(again, 2, 3));
        assertNull(titleAt(again, 0, 0));
    }

    @Test
    public void installedAppGetsAFreeCellAndRemovedAppLeavesTheHomeScreenAndTheDatabase() {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        Launcher launcher = LauncherTest.startHome();
        CellLayout dock = launcher.getHotseat().getLayout();
        // Both apps fit in the dock, so page 0 holds only the function shortcuts.
        assertEquals(2, dock.getShortcutsAndWidgets().getChildCount());

        LauncherModel model = LauncherAppState.getInstance(launcher).getModel();
        LauncherTest.installApp("com.example.notes", "Notes");
        // These calls only queue work. Nothing changes on screen until idleWorkerAndMain runs the
        // worker thread and then the main thread.
        model.onPackageAdded("com.example.notes", Process.myUserHandle());
        model.onPackageRemoved("com.example.maps", Process.myUserHandle());
        LauncherTest.idleWorkerAndMain();
        // Notes takes (2, 0), the first cell of the top row after the two function shortcuts.
        assertEquals("Notes", titleAt(launcher.getWorkspace().getScreenWithId(0), 2, 0));
        assertEquals(1, dock.getShortcutsAndWidgets().getChildCount());
        // Removing Maps leaves Mail as the dock's only icon.
        assertEquals("Mail", String.valueOf(((ItemInfo) dock.getShortcutsAndWidgets().getChildAt(0).getTag()).title));

        model.resetModelLoad();
        Launcher again = LauncherTest.startHome();
        // After a reload the removal and the new item are both still there, read back from
        // storage.
        assertEquals(1, again.getHotseat().getLayout().getShortcutsAndWidgets().getChildCount());
        assertEquals("Notes", titleAt(again.getWorkspace().getScreenWithId(0), 2, 0));
    }

    /**
     * A single event whose downTime and eventTime are both now; the drag tests send MOVE and UP
     * this way to the drag layer.
     */
    private static void touch(View target, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void longPressDragsADockIconOntoAPageCell() {
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = LauncherTest.startHome();
        CellLayout dock = launcher.getHotseat().getLayout();
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        View icon = dock.getShortcutsAndWidgets().getChildAt(0);
        // A long click on a dock icon starts a drag, and performLongClick returns true when the
        // click was handled.
        assertEquals(true, icon.performLongClick());
        LauncherTest.idleWorkerAndMain();

        Rect pageRect = new Rect();
        // cellToPoint gives the cell's top-left corner inside the page, so adding the page's
        // offset in the drag layer and half a cell aims at the cell's centre. For example, a cell
        // at (200, 0), a page left of 20 and 100-px cells give x = 20 + 200 + 50 = 270.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, pageRect);
        int[] cell = new int[2];
        // the top row's first free cell (after the two function shortcuts): the drop-target bar above the pages leaves it free
        page.cellToPoint(2, 0, cell);
        int x = pageRect.left + cell[0] + page.getCellWidth() / 2;
        int y = pageRect.top + cell[1] + page.getCellHeight() / 2;
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, x, y);
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, x, y);
        LauncherTest.idleWorkerAndMain();

        assertEquals("Mail", titleAt(page, 2, 0));
        // The icon left the dock instead of being copied.
        assertEquals(0, dock.getShortcutsAndWidgets().getChildCount());
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        assertEquals("Mail", titleAt(LauncherTest.startHome().getWorkspace().getScreenWithId(0), 2, 0));
    }

    @Test
    public void anIconDraggedToThePagesRightEdgeTurnsToTheNextPageWhereItLandsAndTheDotsFollow() {
        // Twenty-five apps overflow the first page, so the workspace has two pages.
        for (int i = 0; i < 25; i++) {
            LauncherTest.installApp("com.example.app" + i, "App " + i);
        }
        Launcher launcher = LauncherTest.startHome();
        Workspace workspace = launcher.getWorkspace();
        com.aries.launcher.pageindicators.PageIndicatorDots dots = launcher.findViewById(R.id.page_indicator);
        assertEquals(2, workspace.getChildCount());
        assertEquals(0, dots.getActivePage());
        View icon = workspace.getScreenWithId(0).getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();
        assertEquals(true, icon.performLongClick());

        Rect pages = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(workspace, pages);
        // Holding the drag 2 px inside the workspace's right edge turns to page 1, and the dots
        // follow at once.
        touch(launcher.getDragLayer(), MotionEvent.ACTION_MOVE, pages.right - 2, pages.centerY());
        assertEquals(1, workspace.getNextPage());
        assertEquals(1, dots.getActivePage());
        // Lets timed work on the main looper run for a second before the drop.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(launcher.getDragLayer(), MotionEvent.ACTION_UP, pages.right - 2, pages.centerY());
        LauncherTest.idleWorkerAndMain();

        assertNull(titleAt(workspace.getScreenWithId(0), 0, 0));
        // The dragged ItemInfo is updated to screen 1. Its cellX and cellY are read back rather
        // than fixed, since the cell it lands on is left to the workspace.
        assertEquals(1, info.screenId);
        assertEquals(String.valueOf(info.title), titleAt(workspace.getScreenWithId(1), info.cellX, info.cellY));
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        assertEquals(String.valueOf(info.title),
                titleAt(LauncherTest.startHome().getWorkspace().getScreenWithId(1), info.cellX, info.cellY));
    }
}
