/*
 * Checks that a notification from an app inside a folder changes how the folder icon draws, and
 * that removing the notification restores it. The test puts a folder holding Mail in the last cell
 * of the first page. It then posts and removes a notification through NotificationListener and
 * compares rendered bitmaps. Native graphics mode makes draw() produce real pixels.
 */
package com.aries.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** A notification of an app inside a folder draws a badge on the folder's icon (Workspace.updateIconBadges -> FolderBadgeOperator). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderBadgeTest {

    /**
     * Draws at the icon's laid-out size. Bitmap.createBitmap throws for a width or height of zero,
     * hence the width check before the first call.
     */
    private static Bitmap draw(FolderIcon icon) {
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void notificationOfAnAppInAFolderBadgesTheFolder() {
        // Clears any loaded model so the launcher built below loads again.
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().resetModelLoad();
        LauncherTest.installApp("com.example.mail", "Mail");
        // Mail is made a badge app before the launcher starts.
        NotificationBadgeTest.chooseBadgeApps(true, "com.example.mail;");
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        long screenId = launcher.getWorkspace().getScreenOrder().get(0);
        CellLayout page = launcher.getWorkspace().getScreenWithId(screenId);
        // The last column and row, for example (3, 3) on a 4 by 4 page.
        FolderIcon icon = launcher.addFolder(page, "Work", LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId,
                page.getCountX() - 1, page.getCountY() - 1);
        for (AppInfo app : launcher.getModel().mBgAllAppsList.data) {
            if ("Mail".contentEquals(app.title)) {
                icon.addItem(new ShortcutInfo(app), false);
            }
        }
        // Worker first, then a second of main-looper time, so the folder's writes and preview
        // drawing settle before the baseline is taken.
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(icon.getWidth() > 0);
        Bitmap before = draw(icon);

        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        // Connected before posting so the listener can handle it.
        listener.onListenerConnected();
        StatusBarNotification sbn = new StatusBarNotification("com.example.mail", "com.example.mail", 1, null,
                0, 0, 0, new Notification(), Process.myUserHandle(), 0L);
        listener.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Any pixel difference counts as the badge appearing.
        assertFalse(before.sameAs(draw(icon)));

        listener.onNotificationRemoved(sbn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the removal the drawing matches the baseline exactly.
        assertTrue(before.sameAs(draw(icon)));
    }
}
