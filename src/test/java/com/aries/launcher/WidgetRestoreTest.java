package com.aries.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.aries.launcher.LauncherSettings.Favorites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRestoreTest {

    private static void idle() {
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A widget whose app is missing shows a stand-in; once the app is back (and the launcher shows) the widget shows. */
    @Test
    public void aRestoredWidgetReplacesItsStandInWhenTheLauncherResumes() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        ComponentName provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(7, provider);
        info.spanX = 2;
        info.spanY = 1;
        long screen = launcher.getWorkspace().getScreenOrder().get(0);
        launcher.getModelWriter().addItemToDatabase(info, Favorites.CONTAINER_DESKTOP, screen, 0, 3);
        idle();
        launcher.bindAppWidget(info);
        assertTrue(launcher.getWorkspace().getViewForTag(info) instanceof PendingAppWidgetHostView);

        AppWidgetProviderInfo providerInfo = new AppWidgetProviderInfo();
        providerInfo.provider = provider;
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(providerInfo);
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(7, provider);
        controller.pause();
        launcher.getModel().onPackageAdded("com.example.clock", Process.myUserHandle());
        idle();
        // While the launcher is away the bind waits.
        assertTrue(launcher.getWorkspace().getViewForTag(info) instanceof PendingAppWidgetHostView);

        controller.resume();
        assertFalse(launcher.getWorkspace().getViewForTag(info) instanceof PendingAppWidgetHostView);
        assertTrue(launcher.getWorkspace().getViewForTag(info) instanceof LauncherAppWidgetHostView);
    }
}
