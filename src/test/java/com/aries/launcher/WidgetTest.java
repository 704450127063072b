/*
 * Drives the launcher activity under Robolectric through two app-widget flows. In the first, a
 * widget whose provider is not installed binds as a PendingAppWidgetHostView, and it becomes a
 * LauncherAppWidgetHostView only after the provider is installed and the activity resumes. In the
 * second, the widget's long-press menu opens a resize frame and later removes the widget. Both
 * tests keep the same order: mark the welcome guide done, start the home activity, register the
 * provider with the shadow AppWidgetManager, write the item to the model, bind it, then idle the
 * worker and main loopers before asserting.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aries.launcher.popup.QuickAction;
import android.os.Process;

import com.aries.launcher.LauncherSettings.Favorites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode runs real Android graphics code for layout and drawing instead of no-op
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    /** A widget whose app is missing shows a stand-in; once the app is back (and the launcher shows) the widget shows. */
    @Test
    public void aRestoredWidgetReplacesItsStandInWhenTheLauncherResumes() {
        // Marked before the activity is built, so setup() already runs with the guide finished.
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the test can pause and resume it later.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        ComponentName provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        // Widget id 7 is the same id bound to the provider further down; at this point no provider
        // with this component has been installed.
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(7, provider);
        info.spanX = 2;
        info.spanY = 1;
        long screen = launcher.getWorkspace().getScreenOrder().get(0);
        // The item goes on the first screen in the workspace's screen order, at cell 0, 3, with a
        // 2 by 1 span.
        launcher.getModelWriter().addItemToDatabase(info, Favorites.CONTAINER_DESKTOP, screen, 0, 3);
        // Lets the model worker and the main thread finish the database write before the bind.
        LauncherTest.idleWorkerAndMain();
        launcher.bindAppWidget(info);
        assertTrue(launcher.getWorkspace().getViewForTag(info) instanceof PendingAppWidgetHostView);

        AppWidgetProviderInfo providerInfo = new AppWidgetProviderInfo();
        providerInfo.provider = provider;
        // Installing the provider and binding id 7 to it in the shadow AppWidgetManager gives the
        // pending widget something to turn into.
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(providerInfo);
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(7, provider);
        // Pausing first means the package-added event arrives while the launcher is not in front.
        controller.pause();
        // Reports the provider's package as added for the current user, which starts the model's
        // update for that package.
        launcher.getModel().onPackageAdded("com.example.clock", Process.myUserHandle());
        LauncherTest.idleWorkerAndMain();
        // While the launcher is away the bind waits.
        assertTrue(launcher.getWorkspace().getViewForTag(info) instanceof PendingAppWidgetHostView);

        // Resuming runs the bind that waited; afterwards the pending view is gone and a real host
        // view holds the same tag.
        controller.resume();
        assertFalse(launcher.getWorkspace().getViewForTag(info) instanceof PendingAppWidgetHostView);
        assertTrue(launcher.getWorkspace().getViewForTag(info) instanceof LauncherAppWidgetHostView);
    }

    /**
     * Sends one motion event, with equal down and event times, through the view's normal dispatch,
     * then returns it to the pool; a gesture is built by calling this once per action.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the widget (its drag is let go at once) and picks the item of its menu. */
    private static void menu(Launcher launcher, View widget, int actionId) {
        // performLongClick must report the press as handled; the drag it starts is cancelled at
        // once, so only the floating popup remains.
        assertTrue(widget.performLongClick());
        launcher.getDragController().cancelDrag();
        QuickAction popup = Workspace.getFloatingPopup(launcher.getWorkspace());
        // Menu items carry their action id as their view tag, so findViewWithTag selects the item
        // to click.
        QuickAction.getPopupWindow(popup).getContentView().findViewWithTag(actionId).performClick();
        // Idles so any model write the menu item causes lands before the caller asserts.
        LauncherTest.idleWorkerAndMain();
    }

    /** The widget menu's resize frame widens the widget by a cell; its remove takes the widget away. */
    @Test
    public void theWidgetMenuResizesAndRemovesTheWidget() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ComponentName provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        AppWidgetProviderInfo providerInfo = new AppWidgetProviderInfo();
        providerInfo.provider = provider;
        // Declares the provider resizable both horizontally and vertically.
        providerInfo.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(providerInfo);
        // Id 8 is bound to an installed provider before the item exists, so the bind makes a real
        // host view rather than a pending one.
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(8, provider);
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(8, provider);
        info.spanX = 1;
        info.spanY = 1;
        // Placed on screen id 100 at cell 0, 0 with a 1 by 1 span; the same screen id is used
        // below to read the cell width.
        launcher.getModelWriter().addItemToDatabase(info, Favorites.CONTAINER_DESKTOP, 100, 0, 0);
        launcher.bindAppWidget(info);
        LauncherTest.idleWorkerAndMain();
        View widget = launcher.getWorkspace().getViewForTag(info);

        // The item tagged 104 is expected to open a resize frame; the frame is read as the drag
        // layer's last child, the one added most recently.
        menu(launcher, widget, 104);
        ViewGroup dragLayer = launcher.getDragLayer();
        View frame = dragLayer.getChildAt(dragLayer.getChildCount() - 1);
        assertTrue(frame instanceof AppWidgetResizeFrame);
        // Width of one cell on the widget's page; dragging the right edge by this much asks for
        // one more column.
        int cellWidth = launcher.getWorkspace().getScreenWithId(100).getCellWidth();
        // A down 2 pixels inside the frame's right edge, at mid-height, grabs that edge; the up
        // one cell further right releases it, so 1 + 1 = 2 columns are expected in both the model
        // item and the view's layout params.
        touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() - 2, frame.getHeight() / 2f);
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth() - 2 + cellWidth, frame.getHeight() / 2f);
        assertEquals(2, info.spanX);
        assertEquals(2, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan);

        // The item tagged 102 is expected to take the widget out of the workspace and out of the
        // background model's id map.
        menu(launcher, widget, 102);
        assertNull(launcher.getWorkspace().getViewForTag(info));
        assertFalse(LauncherModel.sBgDataModel.itemsIdMap.containsKey(info.id));
    }
}
