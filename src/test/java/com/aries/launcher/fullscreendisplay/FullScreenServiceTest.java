/*
 * Creates FullScreenService under Robolectric to check two things: its foreground notification
 * names a channel the NotificationManager has registered, and destroying the service cancels the
 * Timer held in its private timer field.
 */
package com.aries.launcher.fullscreendisplay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class FullScreenServiceTest {

    @Test
    public void theForegroundNotificationHasAChannelThatExists() {
        FullScreenService service = Robolectric.buildService(FullScreenService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must be present and must resolve to a registered channel.
        assertNotNull(notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    /**
     * Passes only if scheduling on the timer after destroy throws IllegalStateException, which
     * java.util.Timer does once it is cancelled.
     */
    @Test(expected = IllegalStateException.class)
    public void destroyingTheServiceStopsTheRefreshTimer() {
        // startCommand(0, 1) passes no flags and start id 1; the timer is read by reflection
        // before destroy.
        ServiceController<FullScreenService> controller = Robolectric.buildService(FullScreenService.class).create().startCommand(0, 1);
        Timer timer = ReflectionHelpers.getField(controller.get(), "timer");
        controller.destroy();
        // A cancelled timer takes no more tasks.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0);
    }
}
