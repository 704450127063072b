/*
 * Places a photo-frame app widget on a launcher's desktop and wraps it in a PhotoFrameWrapView. It
 * then checks that the wrapper shows its frame image and that its menu opens the resize frame. The
 * widget is registered with Robolectric's app widget manager under id 9, written to the launcher's
 * database and bound. Both the model worker looper and the main looper are then drained so the
 * host view exists. A stored widget record for id 9 names the frame and points at a real cached
 * file, and setAppWidget is called with that id.
 */
package com.aries.launcher.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.d1_2;
import com.aries.launcher.AppWidgetResizeFrame;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppWidgetHostView;
import com.aries.launcher.LauncherAppWidgetInfo;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherSettings.Favorites;
import com.weather.widget.WidgetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import aries.horoscope.launcher.R;

/** The photo frame in its widget's frame on the home screen: it shows the frame, and its menu's resize row frames it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameWrapViewTest {

    @Test
    public void theWrapperShowsTheFrameAndItsResizeRowPutsTheResizeFrameAroundIt() throws Exception {
        // Skips the first-run guide so the desktop is ready to take the widget.
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The provider is named by class in the launcher's own package; it has to match across the
        // manager, the binding and the launcher's item.
        ComponentName provider = new ComponentName(launcher, "com.aries.launcher.widget.PhotoFrame");
        AppWidgetProviderInfo providerInfo = new AppWidgetProviderInfo();
        providerInfo.provider = provider;
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(providerInfo);
        // Id 9 ties together the bound widget, the launcher's item and the stored record below.
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(9, provider);
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(9, provider);
        // The widget spans two cells by two.
        info.spanX = 2;
        info.spanY = 2;
        // Desktop container, screen id 100, cell 0,0.
        launcher.getModelWriter().addItemToDatabase(info, Favorites.CONTAINER_DESKTOP, 100, 0, 0);
        launcher.bindAppWidget(info);
        // The model's worker looper is drained first, then the main one, so the bind has run and
        // the host view is on the workspace.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The frame's stored record: the heart frame with a photo that can be opened.
        File photo = new File(launcher.getCacheDir(), "photo.png");
        // A one-byte file is enough to give the record a photo that can be opened.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1});
        }
        WidgetInfo record = new WidgetInfo(1);
        record.widgetId = 9;
        record.name = "Heart";
        record.paths = new ArrayList<String>();
        record.uri = Uri.fromFile(photo);
        new d1_2(launcher).k(record);

        // The workspace finds the host view by the item info it was bound with.
        LauncherAppWidgetHostView host = (LauncherAppWidgetHostView) launcher.getWorkspace().getViewForTag(info);
        PhotoFrameWrapView frame = new PhotoFrameWrapView(launcher);
        host.addView(frame);
        // Id 9 matches the record stored above.
        frame.setAppWidget(9);
        // A drawable on the rahmen image shows the frame was loaded.
        assertNotNull(((ImageView) frame.findViewById(R.id.rahmen)).getDrawable());

        // A tap on the frame opens its menu as an AlertDialog.
        frame.findViewById(R.id.frame_view).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 2 of the menu is the resize row.
        shadowOf(menu.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup dragLayer = launcher.getDragLayer();
        // The resize frame is added to the drag layer last, so it is the top child.
        assertTrue(dragLayer.getChildAt(dragLayer.getChildCount() - 1) instanceof AppWidgetResizeFrame);
    }
}
