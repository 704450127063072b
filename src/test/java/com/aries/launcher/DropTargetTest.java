/*
 * Robolectric tests that drag home-screen icons onto the drop-target bar's targets (uninstall, app
 * info, remove, to desktop) and check what each drop does to the views, the background model and
 * the database. Most tests install two apps through start() and then run a real long press and
 * touch sequence through dragOnto. dragOnto idles the worker and main loopers after the drop, so
 * model and database writes land before the assertions run. A shadow of LauncherApps keeps, in a
 * static field, the component whose details screen was asked for. Other tests check which targets
 * the bar shows for each source, when the uninstall result is reported, and the accessibility
 * flags during an accessible drag.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;

import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.folder.Folder;
import com.aries.launcher.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DropTargetTest.DetailsLauncherApps.class)
public class DropTargetTest {

    /** Robolectric opens no details screen: this one notes which app's was asked for. */
    @Implements(LauncherApps.class)
    public static class DetailsLauncherApps extends ShadowLauncherApps {
        /**
         * Static, so the shadow instance Robolectric creates and the test read the same value.
         * Nothing here clears it, so a test sets it to null before dragging; that way a missing
         * call can't pass on a value left by an earlier one.
         */
        static ComponentName sDetailsShown;

        /**
         * Replaces LauncherApps.startAppDetailsActivity for every test in this class. Only the
         * component is kept; the user, bounds and options are dropped.
         */
        @Implementation
        protected void startAppDetailsActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
            sDetailsShown = component;
        }
    }

    private static Launcher start() {
        // The tests then read the dock cells (0, 0) and (1, 0) as app icons and cast their tags to
        // ShortcutInfo.
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        return LauncherTest.startHome();
    }

    /** Long-presses the icon and drops it in the middle of the target. */
    static void dragOnto(Launcher launcher, View icon, int targetId) {
        // The long press starts the drag and shows the bar. Idling lets the bar's targets settle
        // before their visibility and position are read.
        assertTrue(icon.performLongClick());
        LauncherTest.idleWorkerAndMain();
        View target = launcher.findViewById(targetId);
        // A hidden target would receive no drop, so the test fails here rather than at a vaguer
        // assertion later.
        assertEquals(View.VISIBLE, target.getVisibility());
        Rect r = new Rect();
        // The rect is in drag-layer coordinates, the same space touchDragLayer dispatches in. For
        // example, a target at left 100 and width 200 gives centerX 200.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(target, r);
        // The move places the drag over the target, so the up that follows drops on it rather than
        // on the page.
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY());
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        // Lets the drop's model and database work finish before the caller asserts.
        LauncherTest.idleWorkerAndMain();
    }

    @Test
    public void appIconOntoUninstallStartsTheUninstallScreenAndTheIconStays() {
        Launcher launcher = start();
        View icon = launcher.getHotseat().getLayout().getChildAt(0, 0);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        dragOnto(launcher, icon, R.id.uninstall_target_text);

        // The uninstall screen is an ACTION_DELETE intent, and the scheme-specific part of its
        // data is the package name: package:com.example.mail gives com.example.mail.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals(info.getTargetComponent().getPackageName(), started.getData().getSchemeSpecificPart());
        // The drop does not remove the icon: the same view object is back in its cell and visible.
        assertSame(icon, launcher.getHotseat().getLayout().getChildAt(0, 0));
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void appIconOntoAppInfoOpensTheDetailsScreen() {
        Launcher launcher = start();
        View icon = launcher.getHotseat().getLayout().getChildAt(1, 0);
        // Cleared so the assertion below can only pass on a value set by this drag.
        DetailsLauncherApps.sDetailsShown = null;
        dragOnto(launcher, icon, R.id.info_target_text);

        // The details screen is asked for the icon's own component.
        assertEquals(((ShortcutInfo) icon.getTag()).getTargetComponent(), DetailsLauncherApps.sDetailsShown);
        assertSame(icon, launcher.getHotseat().getLayout().getChildAt(1, 0));
    }

    @Test
    public void removeTakesTheItemOffTheDockAndTheDatabase() {
        Launcher launcher = start();
        View icon = launcher.getHotseat().getLayout().getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();
        dragOnto(launcher, icon, R.id.delete_target_text);

        assertNull(launcher.getHotseat().getLayout().getChildAt(0, 0));
        // The item leaves the background model's id map, not only the dock view.
        assertFalse(LauncherModel.sBgDataModel.itemsIdMap.containsKey(info.id));
        // resetModelLoad makes the next start reload from the database, so the second launcher
        // shows what was persisted. The cell may be empty or hold another item, but never the
        // removed id.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        View again = start().getHotseat().getLayout().getChildAt(0, 0);
        assertTrue(again == null || ((ItemInfo) again.getTag()).id != info.id);
    }

    @Test
    public void folderItemOntoToDesktopLandsOnAPage() {
        Launcher launcher = start();
        CellLayout dock = launcher.getHotseat().getLayout();
        // The folder goes to cell (3, 3) of the first page.
        FolderIcon folderIcon = launcher.addFolder(launcher.getWorkspace().getScreenWithId(
                launcher.getWorkspace().getScreenOrder().get(0)), "F", Favorites.CONTAINER_DESKTOP,
                launcher.getWorkspace().getScreenOrder().get(0), 3, 3);
        // Moves the dock's first two app icons into the folder. Each leaves the dock view, its
        // database row takes the folder as container with cellX x, and it joins the folder's
        // contents so the open folder lists it.
        for (int x = 0; x < 2; x++) {
            ShortcutInfo item = (ShortcutInfo) dock.getChildAt(x, 0).getTag();
            launcher.removeItem(dock.getChildAt(x, 0), item, false);
            launcher.getModelWriter().moveItemInDatabase(item, folderIcon.getFolderInfo().id, 0, x, 0);
            folderIcon.getFolderInfo().add(item, false);
        }
        // The folder must be open for Folder.getOpen to return it; its first item in reading order
        // is dragged.
        folderIcon.performClick();
        View item = Folder.getOpen(launcher).getItemsInReadingOrder().get(0);
        ShortcutInfo info = (ShortcutInfo) item.getTag();
        dragOnto(launcher, item, R.id.to_desktop_target_text);

        // After the drop the item's container is the desktop, a workspace view exists for it, and
        // the folder's contents no longer hold it.
        assertEquals(Favorites.CONTAINER_DESKTOP, info.container);
        assertNotNull(launcher.getWorkspace().getViewForTag(info));
        assertFalse(folderIcon.getFolderInfo().contents.contains(info));
    }

    @Test
    public void theBarShowsOnlyTheTargetsTheSourceAndItemAllow() {
        Launcher launcher = start();
        // An icon of the dock: no "to desktop" (it is there), the rest yes.
        View icon = launcher.getHotseat().getLayout().getChildAt(0, 0);
        assertTrue(icon.performLongClick());
        assertEquals(View.VISIBLE, launcher.getDropTargetBar().getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.to_desktop_target_text).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.delete_target_text).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.uninstall_target_text).getVisibility());
        // Ends the first drag before a second one starts.
        launcher.getDragController().cancelDrag();

        // A folder can be removed but has no app: no info, no uninstall.
        FolderIcon folder = launcher.addFolder(launcher.getWorkspace().getScreenWithId(
                launcher.getWorkspace().getScreenOrder().get(0)), "F", Favorites.CONTAINER_DESKTOP,
                launcher.getWorkspace().getScreenOrder().get(0), 3, 3);
        assertTrue(folder.performLongClick());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.delete_target_text).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.info_target_text).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.uninstall_target_text).getVisibility());
        launcher.getDragController().cancelDrag();
        // After the cancel and idle the bar is INVISIBLE, not GONE.
        LauncherTest.idleWorkerAndMain();
        assertEquals(View.INVISIBLE, launcher.getDropTargetBar().getVisibility());
    }

    @Test
    public void theUninstallResultComesWhenTheLauncherShowsAgain() {
        LauncherTest.installApp("com.example.mail", "Mail");
        // Marks the welcome guide done before the launcher is built.
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(
                Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        java.util.ArrayList<String> results = new java.util.ArrayList<>();
        ShortcutInfo mail = new ShortcutInfo(new ComponentName("com.example.mail", "com.example.mail.Main"),
                LauncherAppState.getInstance(launcher).getIconCache());
        // startUninstallActivity returns true when it starts the screen. The typed callback hands
        // the extra "star" back together with the result.
        assertTrue(UninstallDropTarget.startUninstallActivity(launcher, mail,
                (UninstallDropTarget.ItemResultCallback<String>) (success, star) -> results.add(star + "=" + success), "star"));
        // The result is reported when the launcher resumes. Mail is still installed, so success is
        // false.
        controller.pause().resume();
        assertEquals("[star=false]", results.toString());

        UninstallDropTarget.startUninstallActivity(launcher, mail, success -> results.add("drop=" + success));
        // Deleting the package before the next resume makes that report true.
        shadowOf(launcher.getPackageManager()).deletePackage("com.example.mail");
        controller.pause().resume();
        assertEquals("[star=false, drop=true]", results.toString());

        // Nothing to uninstall (a folder): no screen, and the failure is told at once.
        assertFalse(UninstallDropTarget.startUninstallActivity(launcher, new FolderInfo(), success -> results.add("folder=" + success)));
        assertEquals("[star=false, drop=true, folder=false]", results.toString());
    }

    @Test
    public void anAccessibleDragOffersThePagesAndTheDockUntilItEnds() {
        Launcher launcher = start();
        CellLayout dock = launcher.getHotseat().getLayout();
        View icon = dock.getChildAt(0, 0);
        com.aries.launcher.dragndrop.DragOptions options = new com.aries.launcher.dragndrop.DragOptions();
        options.isAccessibleDrag = true;
        // isAccessibleDrag makes the dock and the first page important for accessibility while the
        // drag lasts. The cancel returns both to AUTO.
        launcher.getWorkspace().startDrag(new CellLayout.CellInfo(icon, (ItemInfo) icon.getTag()), options);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, dock.getImportantForAccessibility());
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, launcher.getWorkspace().getChildAt(0).getImportantForAccessibility());
        launcher.getDragController().cancelDrag();
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, dock.getImportantForAccessibility());
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, launcher.getWorkspace().getChildAt(0).getImportantForAccessibility());
    }
}
