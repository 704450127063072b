/*
 * Robolectric tests for putting widgets and shortcuts on the home screen. start() sets whether
 * widget binding is allowed, builds the launcher and drains its loopers. addClock() opens the
 * widgets sheet with a long press on the page, starts a drag from the Clock row and drops it with
 * touch events on the drag layer. The tests then check the cell contents, the background data
 * model, the launcher database, or the activities started for result, feeding answers back with
 * receiveResult. Several tests call resetModelLoad and start a second launcher to prove what was
 * saved comes back, and placeOwn() adds the launcher's own widgets through addPendingItem without
 * the sheet.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.format.DateFormat;

import com.android.billingclient.api.d1_2;
import com.aries.launcher.widget.CustomAppWidgetProviderInfo;
import com.aries.launcher.widget.PendingAddWidgetInfo;
import com.aries.launcher.widget.PhotoFrameWrapView;
import com.aries.launcher.widget.WidgetsFullSheet;
import com.aries.launcher.widget.weather.DigitalClockWeather3D;
import com.weather.widget.WidgetInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import aries.horoscope.launcher.R;

/** Adding a widget: the widgets sheet opened by a long press on a page, and the bind/configure flow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetAddTest {
    /**
     * Provider component shared by installProvider(), the bind-screen check and the providerName
     * assertions.
     */
    private static final ComponentName CLOCK = new ComponentName("com.example.clock", "com.example.clock.Widget");

    /**
     * Drains the model worker first so its results are posted to the main looper. The main looper
     * then advances 600 ms of clock time to fire delayed callbacks. Both loopers are drained once
     * more for the work each one posted to the other. Changing this order can leave a drop or a
     * reload half done.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs a 2x1 widget provider labelled Clock, with the configure activity if one is given. */
    private static void installProvider(ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = CLOCK;
        info.configure = configure;
        // nonLocalizedLabel is the text that the sheet shows and that findText() looks for. The
        // package name is set on both the activity info and the application info.
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = CLOCK.getPackageName();
        info.providerInfo.name = CLOCK.getClassName();
        info.providerInfo.nonLocalizedLabel = "Clock";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = CLOCK.getPackageName();
        info.minWidth = 1;
        info.minHeight = 1;
        // Registers the provider on the application's shadow AppWidgetManager, which is the
        // instance the launcher's sheet lists.
        shadowOf(AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()))
                .addInstalledProvider(info);
    }

    private static Launcher start(boolean mayBind) {
        // This flag decides whether a dropped widget is bound directly or the system bind screen
        // is requested first, as withoutTheBindRightTheBindScreenAsksFirst checks.
        shadowOf(AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()))
                .setAllowedToBindAppWidgets(mayBind);
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Lets the workspace finish loading before a test reads its pages.
        idle();
        return launcher;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given string, or null. For a view that is not a ViewGroup, the
     * instanceof test in the loop condition ends the loop at once.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the sheet with a long press on the page, picks the Clock widget up and drops it on cell (1, 2). */
    private static CellLayout addClock(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        assertTrue(page.performLongClick());
        idle();
        // getTopOpenView gives null when no sheet of that type is open, so this assertion proves
        // that the long press opened it.
        AbstractFloatingView sheet = AbstractFloatingView.getTopOpenView(launcher, WidgetsFullSheet.TYPE_WIDGETS_FULL_SHEET);
        assertNotNull(sheet);
        View name = findText(sheet, "Clock");
        // The long press goes to the label's parent, the sheet row, because that row is what
        // starts the drag.
        assertTrue(((View) name.getParent()).performLongClick());
        idle();
        Rect r = new Rect();
        // touchDragLayer takes drag-layer coordinates, so the page's bounds are converted into
        // them first.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, r);
        // Aims at the centre of column 1 and row 2, which is cell (1, 2). With a cell width of 200
        // and height of 150, x is left + 300 and y is top + 375.
        int x = r.left + page.getCellWidth() * 3 / 2;
        int y = r.top + page.getCellHeight() * 5 / 2;
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, x, y);
        // The MOVE places the drag over the target cell, and the UP at the same point ends the
        // drag as a drop.
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, x, y);
        idle();
        return page;
    }

    private static LauncherAppWidgetInfo widgetAt(CellLayout page, int x, int y) {
        View v = page.getChildAt(x, y);
        // Gives null both for an empty cell and for a cell holding something other than an app
        // widget, such as a shortcut.
        return v != null && v.getTag() instanceof LauncherAppWidgetInfo ? (LauncherAppWidgetInfo) v.getTag() : null;
    }

    @Test
    public void longPressOnAPageOpensTheSheetAndAPickedWidgetIsPlacedAndSaved() {
        installProvider(null);
        Launcher launcher = start(true);
        CellLayout page = addClock(launcher);
        assertNull(AbstractFloatingView.getTopOpenView(launcher, WidgetsFullSheet.TYPE_WIDGETS_FULL_SHEET));
        LauncherAppWidgetInfo info = widgetAt(page, 1, 2);
        assertNotNull(info);
        assertEquals(CLOCK, info.providerName);
        assertTrue(page.getChildAt(1, 2) instanceof LauncherAppWidgetHostView);
        assertEquals(LauncherState.WORKSPACE, launcher.mState);

        // resetModelLoad makes the next launcher reload from the database instead of reusing the
        // loaded model. A match after the restart therefore proves the widget was saved.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        Launcher again = start(true);
        // The page is looked up by the screen id saved with the widget, not by position.
        CellLayout reloaded = again.getWorkspace().getScreenWithId(info.screenId);
        assertEquals(info.appWidgetId, widgetAt(reloaded, 1, 2).appWidgetId);
    }

    @Test
    public void aConfigureScreenPlacesTheWidgetOnOkAndDropsItOnCancel() {
        ComponentName configure = new ComponentName("com.example.clock", "com.example.clock.Setup");
        installProvider(configure);
        Launcher launcher = start(true);
        ShadowActivity shadow = shadowOf(launcher);

        CellLayout page = addClock(launcher);
        // With a configure activity, the drop starts it for result and leaves the cell empty until
        // the answer comes.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, request.intent.getAction());
        assertEquals(configure, request.intent.getComponent());
        assertNull(widgetAt(page, 1, 2));
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertNotNull(widgetAt(page, 1, 2));

        // The widget count after the first, accepted widget is kept, so that the cancelled second
        // one can be shown to leave no entry behind.
        int saved = LauncherModel.sBgDataModel.appWidgets.size();
        page = addClock(launcher);
        request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(saved, LauncherModel.sBgDataModel.appWidgets.size());
        // the launcher setting and tool box shortcuts and the first widget
        assertEquals(3, page.getShortcutsAndWidgets().getChildCount());
    }

    /** Without the right to bind widgets the system's bind screen asks first; once allowed the widget is placed. */
    @Test
    public void withoutTheBindRightTheBindScreenAsksFirst() {
        installProvider(null);
        Launcher launcher = start(false);
        CellLayout page = addClock(launcher);
        // Without bind rights, the drop asks the system bind screen for the Clock provider through
        // EXTRA_APPWIDGET_PROVIDER before anything is placed.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, request.intent.getAction());
        assertEquals(CLOCK, request.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        assertNull(widgetAt(page, 1, 2));
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertNotNull(widgetAt(page, 1, 2));
    }

    /** A tap on a widget of the sheet only tells how to pick it up; nothing is added. */
    @Test
    public void aTapOnAWidgetOfTheSheetAddsNothing() {
        installProvider(null);
        Launcher launcher = start(true);
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        // The page's child count before the tap must be unchanged after it.
        int before = page.getShortcutsAndWidgets().getChildCount();
        page.performLongClick();
        idle();
        View sheet = AbstractFloatingView.getTopOpenView(launcher, WidgetsFullSheet.TYPE_WIDGETS_FULL_SHEET);
        ((View) findText(sheet, "Clock").getParent()).performClick();
        idle();
        // A plain tap must neither start a drag nor add a child; only a toast is expected.
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(before, page.getShortcutsAndWidgets().getChildCount());
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    /** A shortcut picked to be added is made by its app's create-shortcut screen and placed where it was dropped. */
    @Test
    public void aPendingShortcutIsMadeByItsCreateShortcutScreen() {
        Launcher launcher = start(true);
        ComponentName maker = new ComponentName("com.example.contacts", "com.example.contacts.MakeShortcut");
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        // Adds the item directly on the current page at cell {2, 3} with a 1x1 span, without going
        // through the sheet.
        launcher.addPendingItem(new com.aries.launcher.widget.PendingAddShortcutInfo(
                new com.aries.launcher.compat.ShortcutConfigActivityInfo(maker)), LauncherSettings.Favorites.CONTAINER_DESKTOP,
                launcher.getWorkspace().getIdForScreen(page), new int[]{2, 3}, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.intent.getAction());
        assertEquals(maker, request.intent.getComponent());
        Intent call = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:123"));
        // The result carries the shortcut intent and name under the platform's create-shortcut
        // extras, which the launcher turns into the placed ShortcutInfo.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann"));
        idle();
        ShortcutInfo info = (ShortcutInfo) page.getChildAt(2, 3).getTag();
        assertEquals("Call Ann", String.valueOf(info.title));
        // Being in itemsIdMap shows the model holds the new shortcut under its id, not only the
        // view.
        assertTrue(LauncherModel.sBgDataModel.itemsIdMap.containsKey(info.id));
    }

    /** Places the launcher's own widget of that label on an empty page at (0, 0), as a drop from the sheet does; its view. */
    public static View placeOwn(Launcher launcher, String label, long screen) {
        // Linear search by label: the first provider whose label matches is used, and with no
        // match the method throws.
        for (CustomAppWidgetProviderInfo w : CustomAppWidgetProviderInfo.getAll(launcher)) {
            if (w.widget.getLabel().equals(label)) {
                PendingAddWidgetInfo item = new PendingAddWidgetInfo(w,
                        LauncherAppState.getInstance(launcher).getInvariantDeviceProfile(), launcher.getDeviceProfile());
                // Drops the item at (0, 0) with the span that PendingAddWidgetInfo worked out for
                // it.
                launcher.addPendingItem(item, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, new int[]{0, 0},
                        item.spanX, item.spanY);
                idle();
                // Returns the first child of the host at (0, 0), which is the widget's own view
                // rather than its host.
                return ((ViewGroup) launcher.getWorkspace().getScreenWithId(screen).getChildAt(0, 0)).getChildAt(0);
            }
        }
        throw new AssertionError("no widget " + label);
    }

    /** A clock picked from the sheet shows the time, under a 3D wallpaper in the icons' label colour; the weather widget opens the weather. */
    @Test
    public void aClockPickedFromTheSheetShowsTheTimeInTheIconLabelColour() {
        // Both preferences are written before the launcher starts. The clock is then expected to
        // use the ui_desktop_text_color_dark value as its text colour.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("picPreURL_size", 1).putInt("ui_desktop_text_color_dark", 0xFF00C853).apply();
        Launcher launcher = start(true);
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        page.performLongClick();
        idle();
        View sheet = AbstractFloatingView.getTopOpenView(launcher, WidgetsFullSheet.TYPE_WIDGETS_FULL_SHEET);
        assertTrue(((View) findText(sheet, launcher.getString(R.string.widget_clock_weather_3d)).getParent()).performLongClick());
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, r);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY());
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        idle();
        // Finds the placed widget as the custom host whose first child is the 3D clock.
        View widget = launcher.getWorkspace().getFirstMatch((v, i) -> v instanceof LauncherCustomWidgetHostView
                && ((ViewGroup) v).getChildAt(0) instanceof DigitalClockWeather3D);
        DigitalClockWeather3D clock = (DigitalClockWeather3D) ((ViewGroup) widget).getChildAt(0);
        assertEquals(DateFormat.format("HH:mm", System.currentTimeMillis()).toString(), clock.clockTimeTv.getText().toString());
        assertEquals(0xFF00C853, clock.clockTimeTv.getCurrentTextColor());

        // Placed on screen 100; a tap on the galaxy weather widget must start
        // WidgetWeatherActivity.
        placeOwn(launcher, launcher.getString(R.string.widget_galaxy_weather), 100).performClick();
        assertEquals(com.weather.widget.WidgetWeatherActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Placed on a page, the boost circle frees memory when tapped, the wallpaper icon changes the wallpaper, the photo frame picks its frame and resizes. */
    @Test
    public void theOwnWidgetsDoTheirWorkOncePlaced() throws Exception {
        Launcher launcher = start(true);
        org.robolectric.shadows.ShadowActivityManager am = shadowOf((android.app.ActivityManager)
                launcher.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // One running service in com.example.music gives the boost a background package. The
        // shadow records the package passed to killBackgroundProcesses.
        android.app.ActivityManager.RunningServiceInfo service = new android.app.ActivityManager.RunningServiceInfo();
        service.process = "com.example.music:player";
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        am.setServices(java.util.Collections.singletonList(service));
        am.setMemoryInfo(new android.app.ActivityManager.MemoryInfo());
        placeOwn(launcher, launcher.getString(R.string.widget_clean_circle), 100).findViewById(R.id.clear_view).performClick();
        // The clean-up runs off the main thread, so this loop only sleeps, waiting up to 100 times
        // 20 ms for the package to be recorded.
        for (int i = 0; i < 100 && am.getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("com.example.music", am.getBackgroundPackage());

        View change = placeOwn(launcher, launcher.getString(R.string.wallpaper_change_widget), 101);
        change.findViewById(R.id.wallpaper_icon_layout).performClick();
        // A tap on the wallpaper icon must start the widget's animation.
        assertTrue(com.aries.launcher.wallpaperchange.WallpaperChangeWidget.isAnimating(
                (com.aries.launcher.wallpaperchange.WallpaperChangeWidget) change));

        View frame = placeOwn(launcher, launcher.getString(R.string.photo_frame_widget), 102);
        frame.findViewById(R.id.frame_view).performClick();
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(com.midelor.photoframe.SelectRahmenActivity.class.getName(), picker.getComponent().getClassName());
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) ((View) frame.getParent()).getTag();
        // The picker gets the placed item's id, narrowed to int, as widget_id.
        assertEquals((int) info.id, picker.getIntExtra("widget_id", 0));
        WidgetInfo record = new WidgetInfo(1);
        // The record uses the same id as the picker's widget_id, so that it belongs to this frame.
        record.widgetId = (int) info.id;
        record.name = "Heart";
        record.paths = new ArrayList<String>();
        record.uri = android.net.Uri.fromFile(java.io.File.createTempFile("photo", ".png", launcher.getCacheDir()));
        new d1_2(launcher).k(record);
        frame.findViewById(R.id.frame_view).performClick();
        // The second tap shows an AlertDialog. Its list item at position 2 must open a resize
        // frame, which becomes the drag layer's last child.
        shadowOf(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView())
                .performItemClick(2);
        idle();
        ViewGroup dragLayer = launcher.getDragLayer();
        assertTrue(dragLayer.getChildAt(dragLayer.getChildCount() - 1) instanceof AppWidgetResizeFrame);
    }

    /** Each of the launcher's own widgets comes back after a restart as the view it was placed as; an unknown one as a stand-in. */
    @Test
    public void theOwnWidgetsComeBackAfterARestartByTheirProviderName() {
        Launcher launcher = start(true);
        // Maps each screen id to the class of the view placed on it. Screens are numbered from 100
        // upward, one per widget, so the first widget goes to 100 and the second to 101.
        Map<Long, Class<?>> placed = new HashMap<>();
        View frame = null;
        for (CustomAppWidgetProviderInfo w : CustomAppWidgetProviderInfo.getAll(launcher)) {
            long screen = 100 + placed.size();
            View view = placeOwn(launcher, w.widget.getLabel(), screen);
            placed.put(screen, view.getClass());
            // Keeps the last PhotoFrameWrapView placed. If there is none, frame stays null and the
            // next cast throws.
            frame = view instanceof PhotoFrameWrapView ? view : frame;
        }
        WidgetInfo record = new WidgetInfo(1);
        record.widgetId = (int) ((ItemInfo) ((View) frame.getParent()).getTag()).id;
        record.name = "Heart";
        record.paths = new ArrayList<String>();
        new d1_2(launcher).k(record);
        // An item whose provider class name matches none of the launcher's own widgets. It is
        // written straight to the database at screen 100, cell (3, 3), and must come back as a
        // PendingAppWidgetHostView.
        LauncherAppWidgetInfo unknown = new LauncherAppWidgetInfo(LauncherAppWidgetInfo.NO_ID,
                new ComponentName(launcher, "com.aries.launcher.widget.LayoutWidget$gone"));
        unknown.itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET;
        unknown.spanX = 1;
        unknown.spanY = 1;
        launcher.getModelWriter().addItemToDatabase(unknown, LauncherSettings.Favorites.CONTAINER_DESKTOP, 100, 3, 3);
        idle();

        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        Launcher again = start(true);
        for (Map.Entry<Long, Class<?>> e : placed.entrySet()) {
            View host = again.getWorkspace().getScreenWithId(e.getKey()).getChildAt(0, 0);
            // After the reload, the host at (0, 0) on each screen must hold a view of the same
            // class that was placed there.
            assertEquals(e.getValue(), ((ViewGroup) host).getChildAt(0).getClass());
        }
        View restored = again.getWorkspace().getFirstMatch((v, i) -> i.id == record.widgetId);
        // The restored photo frame is found by the id the record uses, and its rahmen image must
        // have a drawable.
        assertNotNull(((ImageView) restored.findViewById(R.id.rahmen)).getDrawable());
        assertTrue(again.getWorkspace().getScreenWithId(100).getChildAt(3, 3) instanceof PendingAppWidgetHostView);
    }

    /** The launcher's own search widget: picked from the sheet, placed, bound as itself after a reload, removed by its menu. */
    @Test
    public void theSearchWidgetIsPlacedKeptAndRemovedLikeAnAppWidget() {
        Launcher launcher = start(true);
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        page.performLongClick();
        idle();
        View sheet = AbstractFloatingView.getTopOpenView(launcher, WidgetsFullSheet.TYPE_WIDGETS_FULL_SHEET);
        assertTrue(((View) findText(sheet, launcher.getString(aries.horoscope.launcher.R.string.search_widget_title))
                .getParent()).performLongClick());
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, r);
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY());
        LauncherTest.touchDragLayer(launcher, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        idle();
        // The test takes the model's first app widget entry as the dropped search widget.
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) LauncherModel.sBgDataModel.appWidgets.get(0);
        assertEquals(LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET, info.itemType);
        assertEquals(new ComponentName(launcher, com.aries.launcher.widget.SearchWidget.class.getName()), info.providerName);

        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        Launcher again = start(true);
        View widget = again.getWorkspace().getFirstMatch((v, i) -> i.id == info.id);
        assertTrue(widget instanceof LauncherCustomWidgetHostView);
        assertTrue(((ViewGroup) widget).getChildAt(0) instanceof com.aries.launcher.widget.SearchWidgetView);
        // After the reload, the search widget must span 4 columns.
        assertEquals(4, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan);

        assertTrue(widget.performLongClick());
        // The long press starts a drag as well as the popup; cancelling the drag leaves only the
        // popup open.
        again.getDragController().cancelDrag();
        com.aries.launcher.popup.QuickAction.getPopupWindow(Workspace.getFloatingPopup(again.getWorkspace()))
                .getContentView().findViewWithTag(105).performClick();
        assertEquals(com.aries.launcher.setting.SearchStyleActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(widget.performLongClick());
        again.getDragController().cancelDrag();
        com.aries.launcher.popup.QuickAction.getPopupWindow(Workspace.getFloatingPopup(again.getWorkspace()))
                .getContentView().findViewWithTag(102).performClick();
        idle();
        assertNull(widget.getParent());
        // try-with-resources closes the cursor even when the count assertion fails.
        try (android.database.Cursor c = LauncherProvider.getDatabaseHelper(again).getReadableDatabase().query(
                LauncherSettings.Favorites.TABLE_NAME, null, "_id=?", new String[]{String.valueOf(info.id)}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
