/*
 * Drives the launcher activity under Robolectric through the all-apps drawer and overview mode.
 * start marks the welcome guide done, installs Mail and Maps and sets up the home activity, so
 * each test begins with those two apps. The tests act through public launcher calls, view clicks
 * and raw touch events on the drag layer, idle the loopers where bindings or animations must
 * settle, and read results from views, the workspace and the started-activity shadow.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllAppsDrawerTest {

    /**
     * The apps are installed before the activity is set up so the drawer can list them.
     */
    private static Launcher start() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.maps", "Maps");
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    @Test
    public void anUpdatedAppShowsItsNewLabelInTheDrawerOnceTheIconCacheDropsTheOldOne() {
        Launcher launcher = start();
        // the app's update renames it
        launcher.getSystemService(android.content.pm.LauncherApps.class).getActivityList("com.example.maps",
                android.os.Process.myUserHandle()).get(0).getActivityInfo().nonLocalizedLabel = "Atlas";
        // The label is changed on the activity info the LauncherApps service returns, then the
        // model is told the package changed; idleWorkerAndMain drains the worker and main queues
        // so the change reaches the drawer.
        LauncherAppState.getInstance(launcher).getModel().onPackageChanged("com.example.maps",
                android.os.Process.myUserHandle());
        LauncherTest.idleWorkerAndMain();
        launcher.showAppsView(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<String> shown = new ArrayList<>();
        for (TextView t : LauncherTest.labels(launcher.getAppsView(), new ArrayList<>())) {
            shown.add(String.valueOf(t.getText()));
        }
        // The shown labels are the failure message; the check needs the new label present, the old
        // one gone and the untouched Mail kept, so a reload that drops other apps fails too.
        assertTrue(shown.toString(), shown.contains("Atlas") && !shown.contains("Maps") && shown.contains("Mail"));
    }

    @Test
    public void drawerListsAppsStartsOneAndBackClosesIt() {
        Launcher launcher = start();
        launcher.showAppsView(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View drawer = launcher.getAppsView();
        assertEquals(View.VISIBLE, drawer.getVisibility());

        TextView maps = null;
        for (TextView t : LauncherTest.labels(drawer, new ArrayList<>())) {
            if ("Maps".contentEquals(t.getText())) maps = t;
        }
        assertNotNull(maps);
        // Clicking the drawer icon must start the Maps main activity, read back from the activity
        // shadow.
        maps.performClick();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Back with the drawer open hides it fully, GONE rather than INVISIBLE, and clears
        // isAppsViewVisible.
        launcher.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(launcher.isAppsViewVisible());

        // A long press drags the app out of the drawer onto a cell of the home screen.
        launcher.showAppsView(false);
        // A handled long press returns true, and the drawer must close at once as the drag begins.
        assertTrue(maps.performLongClick());
        assertFalse(launcher.isAppsViewVisible());
        CellLayout page = launcher.getWorkspace().getScreenWithId(0);
        Rect pageRect = new Rect();
        // The page's rect in drag-layer coordinates turns the cell's in-page point into the
        // coordinates the drag layer's touch events use.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, pageRect);
        int[] cell = new int[2];
        page.cellToPoint(2, 1, cell);
        // cellToPoint gives the cell's top-left inside the page, so adding half a cell width and
        // height aims at the centre of cell (2, 1).
        int x = pageRect.left + cell[0] + page.getCellWidth() / 2;
        int y = pageRect.top + cell[1] + page.getCellHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // One MOVE then one UP at the same point and time end the drag begun by the long press
        // over that cell.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
            launcher.getDragLayer().dispatchTouchEvent(ev);
            ev.recycle();
        }
        // The dropped item is read from the view now at cell (2, 1) through the ItemInfo in its
        // tag.
        assertEquals("Maps", String.valueOf(((ItemInfo) page.getChildAt(2, 1).getTag()).title));
    }

    @Test
    public void overviewShrinksThePagesAndBackLeavesIt() {
        Launcher launcher = start();
        // With false, the state is checked without any looper idling, so overview and its 0.7
        // scale must be set at once.
        launcher.showOverviewMode(false);
        assertTrue(launcher.getWorkspace().isInOverviewMode());
        assertEquals(0.7f, launcher.getWorkspace().getScaleX(), 0.01f);

        // Back leaves overview; after a simulated second the scale must be 1 again and the hotseat
        // visible.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.getWorkspace().isInOverviewMode());
        assertEquals(1f, launcher.getWorkspace().getScaleX(), 0.01f);
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
    }
}
