/*
 * Feeds StatusBarNotification objects for one package straight into a NotificationListener
 * service. It checks the per-package count kept for badges and the value passed to the static
 * change listener. sbn builds each notification with a chosen id and extra flags, so reposts and
 * ongoing ones can be told apart.
 */
package com.aries.launcher.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.aries.launcher.util.PackageUserKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private static StatusBarNotification sbn(int id, int flags) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").build();
        n.flags |= flags;
        // Package, user and a null tag stay the same across calls, so only the id separates one
        // notification from another.
        return new StatusBarNotification("com.example.mail", "com.example.mail", id, null, 0, 0, 0, n,
                Process.myUserHandle(), 0);
    }

    @Test
    public void badgeCountsEachShownNotificationOnceAndSkipsOngoingOnes() {
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        PackageUserKey key = new PackageUserKey("com.example.mail", Process.myUserHandle());
        // A one-element array lets the lambda write the count; -1 would show the listener was
        // never told.
        int[] told = {-1};
        NotificationListener.setNotificationsChangedListener((k, count) -> told[0] = count);

        listener.onNotificationPosted(sbn(1, 0));
        listener.onNotificationPosted(sbn(1, 0));
        listener.onNotificationPosted(sbn(2, 0));
        // Reposting id 1 does not add a second entry, and the ongoing id 3 is skipped. That leaves
        // ids 1 and 2, a count of 2.
        listener.onNotificationPosted(sbn(3, Notification.FLAG_ONGOING_EVENT));
        assertEquals(2, NotificationListener.getNotificationCount(key));

        listener.onNotificationRemoved(sbn(1, 0));
        // The main looper is idled so anything the removal posted there has run before the
        // asserts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, NotificationListener.getNotificationCount(key));
        // After id 1 is removed, only id 2 remains, so the count and the value told to the
        // listener are both 1.
        assertEquals(1, told[0]);
    }
}
