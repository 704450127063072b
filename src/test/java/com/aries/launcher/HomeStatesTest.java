/*
 * Tests the reorder preview that a dragged folder causes on an icon, a two-cell widget dropped
 * over an occupied cell, and the first-run clings. cellCentre maps a cell to drag-layer
 * coordinates. dragFolderOverIcon puts the item at (2, 1) and a folder at (3, 3), long-presses the
 * folder and moves it over the item. It runs five main-looper tasks so the preview has started.
 * Each test then drops, or moves elsewhere first.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home screen's states and the reorder preview of a drag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStatesTest {

    /** The centre of the page's cell, in the drag layer. */
    private static int[] cellCentre(Launcher launcher, CellLayout page, int cellX, int cellY) {
        // Example: page at left 40 and top 300, cell origin (400, 200) and a 200 by 220 cell give
        // (540, 610).
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, r);
        int[] p = new int[2];
        page.cellToPoint(cellX, cellY, p);
        return new int[]{r.left + p[0] + page.getCellWidth() / 2, r.top + p[1] + page.getCellHeight() / 2};
    }

    /** A folder at (3, 3) is dragged over the item's icon at (2, 1) of the page, for a few frames. */
    private static FolderIcon dragFolderOverIcon(Launcher launcher, CellLayout page, ShortcutInfo item) {
        // The item is placed first so the folder's cell (3, 3) is the only other one taken.
        long screen = launcher.getWorkspace().getIdForScreen(page);
        launcher.addItemInLocation(item, screen, 2, 1);
        FolderIcon folder = launcher.addFolder(page, "F", Favorites.CONTAINER_DESKTOP, screen, 3, 3);
        LauncherTest.idleWorkerAndMain();
        assertTrue(folder.performLongClick());
        int[] over = cellCentre(launcher, page, 2, 1);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, over[0], over[1]);
        // Runs just five queued tasks instead of idling, so the preview is seen while the drag is
        // still held.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return folder;
    }

    @Test
    public void aFolderDraggedOverAnIconMakesTheIconLeanAwayAndTheDropTakesItsCell() {
        Launcher launcher = LauncherTest.startHome();
        CellLayout page = launcher.getWorkspace().getScreenWithId(launcher.getWorkspace().getScreenOrder().get(0));
        ShortcutInfo mail = new ShortcutInfo(new ComponentName("com.example.mail", "com.example.mail.Main"),
                LauncherAppState.getInstance(launcher).getIconCache());
        FolderIcon folder = dragFolderOverIcon(launcher, page, mail);
        View icon = page.getChildAt(2, 1);
        // The preview shows as the icon shrinking and moving off its cell centre.
        assertTrue(icon.getScaleX() < 1f);
        assertTrue(icon.getTranslationX() != 0f || icon.getTranslationY() != 0f);

        int[] over = cellCentre(launcher, page, 2, 1);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, over[0], over[1]);
        LauncherTest.idleWorkerAndMain();
        // The folder takes (2, 1), and the icon goes back to full size in a new cell recorded in
        // mail's cellX and cellY. The folder's own model entry holds cellX 2.
        assertSame(folder, page.getChildAt(2, 1));
        assertEquals(1f, icon.getScaleX(), 0f);
        assertSame(icon, page.getChildAt(mail.cellX, mail.cellY));
        assertTrue(mail.cellX != 2 || mail.cellY != 1);
        assertEquals(2, folder.getFolderInfo().cellX);
    }

    /** A widget two cells wide dropped where its second cell holds an icon goes back to its own cells. */
    @Test
    public void aWideWidgetDroppedOverAnIconInItsSecondCellGoesBack() {
        Launcher launcher = LauncherTest.startHome();
        CellLayout page = launcher.getWorkspace().getScreenWithId(launcher.getWorkspace().getScreenOrder().get(0));
        long screen = launcher.getWorkspace().getIdForScreen(page);
        ShortcutInfo mail = new ShortcutInfo(new ComponentName("com.example.mail", "com.example.mail.Main"),
                LauncherAppState.getInstance(launcher).getIconCache());
        launcher.addItemInLocation(mail, screen, 2, 1);
        ComponentName provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        android.appwidget.AppWidgetProviderInfo providerInfo = new android.appwidget.AppWidgetProviderInfo();
        providerInfo.provider = provider;
        // Registers a provider and binds id 9 to it, so bindAppWidget can make a view for the
        // widget.
        shadowOf(android.appwidget.AppWidgetManager.getInstance(launcher)).addInstalledProvider(providerInfo);
        shadowOf(android.appwidget.AppWidgetManager.getInstance(launcher)).bindAppWidgetId(9, provider);
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(9, provider);
        info.spanX = 2;
        info.spanY = 1;
        // Two cells wide at (0, 3), so it covers (0, 3) and (1, 3).
        launcher.getModelWriter().addItemToDatabase(info, Favorites.CONTAINER_DESKTOP, screen, 0, 3);
        launcher.bindAppWidget(info);
        LauncherTest.idleWorkerAndMain();
        View widget = launcher.getWorkspace().getViewForTag(info);
        View icon = page.getChildAt(2, 1);

        assertTrue(widget.performLongClick());
        // Dropped at (1, 1), the widget would cover (1, 1) and (2, 1); the icon holds (2, 1).
        int[] at = cellCentre(launcher, page, 1, 1);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, at[0], at[1]);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, at[0], at[1]);
        LauncherTest.idleWorkerAndMain();
        // The widget stays at (0, 3) in the model and the view, and the icon keeps its cell.
        assertEquals(0, info.cellX);
        assertEquals(3, info.cellY);
        assertSame(widget, page.getChildAt(0, 3));
        assertSame(icon, page.getChildAt(2, 1));
    }

    /** The welcome guide's end shows the first cling; its button hands on to the second; once through, none shows again. */
    @Test
    public void theClingsFollowTheGuideOnceAndNotAgain() {
        Launcher launcher = LauncherTest.startHome();
        android.view.ViewGroup root = (android.view.ViewGroup) launcher.getDragLayer().getParent();
        // The guide's last page is inflated into the root, and its skip button ends the guide.
        View lastPage = android.view.LayoutInflater.from(launcher).inflate(aries.horoscope.launcher.R.layout.common_app_rank, root, false);
        root.addView(lastPage);
        lastPage.findViewById(aries.horoscope.launcher.R.id.guide_common_app_skip).performClick();

        View hold = launcher.findViewById(aries.horoscope.launcher.R.id.cling_hold_background);
        View icon = launcher.findViewById(aries.horoscope.launcher.R.id.cling_long_click_icon);
        assertEquals(View.VISIBLE, hold.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        // The first cling's button hides it and shows the second.
        hold.findViewById(aries.horoscope.launcher.R.id.cling_button).performClick();
        assertEquals(View.GONE, hold.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.findViewById(aries.horoscope.launcher.R.id.cling_button).performClick();
        assertEquals(View.GONE, icon.getVisibility());

        // Calling showFirstRunClings again adds no view to the root.
        int children = root.getChildCount();
        Launcher.showFirstRunClings(launcher);
        assertEquals(children, root.getChildCount());
    }

    /** The preview ends once the drag leaves the icon's cell, and a drop elsewhere leaves the icon where it was. */
    @Test
    public void leavingTheCellEndsThePreviewAndTheIconStays() {
        Launcher launcher = LauncherTest.startHome();
        CellLayout page = launcher.getWorkspace().getScreenWithId(launcher.getWorkspace().getScreenOrder().get(0));
        ShortcutInfo mail = new ShortcutInfo(new ComponentName("com.example.mail", "com.example.mail.Main"),
                LauncherAppState.getInstance(launcher).getIconCache());
        FolderIcon folder = dragFolderOverIcon(launcher, page, mail);
        View icon = page.getChildAt(2, 1);
        // Cell (2, 2) is empty. Moving there clears the icon's scale and translation.
        int[] empty = cellCentre(launcher, page, 2, 2);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, empty[0], empty[1]);
        assertEquals(1f, icon.getScaleX(), 0f);
        assertEquals(0f, icon.getTranslationX(), 0f);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, empty[0], empty[1]);
        LauncherTest.idleWorkerAndMain();
        // The icon keeps (2, 1), and the folder lands in the empty cell.
        assertSame(icon, page.getChildAt(2, 1));
        assertSame(folder, page.getChildAt(2, 2));
    }
}

