/*
 * Checks the badge on a home-screen app icon. A Robolectric-built NotificationListener receives a
 * posted and then a removed StatusBarNotification for com.example.mail. After each event the main
 * looper is idled for a second, and the icon's badge scale is read back. chooseBadgeApps writes
 * the master switch and the chosen-app list before the launcher is built and again for each later
 * case.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.aries.launcher.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A posted notification badges its app's home icon (PopupDataProvider -> Workspace.updateIconBadges); removing it clears the badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {

    @Test
    public void notificationBadgesTheAppIconAndItsRemovalClearsIt() {
        LauncherTest.installApp("com.example.mail", "Mail");
        chooseBadgeApps(true, "com.example.calendar;com.example.mail;");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The first BubbleTextView whose item targets the mail package. An ifless cast is safe
        // here only because the predicate already checks the type.
        BubbleTextView mail = (BubbleTextView) launcher.getWorkspace().getFirstMatch((v, info) ->
                v instanceof BubbleTextView && info.getTargetComponent() != null
                        && "com.example.mail".equals(info.getTargetComponent().getPackageName()));

        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected(); // counts start from the notifications shown now
        // Arguments: package, op package, id 1, null tag, uid 0, pid 0, score 0, then the
        // notification, the current user and post time 0.
        StatusBarNotification sbn = new StatusBarNotification("com.example.mail", "com.example.mail", 1, null,
                0, 0, 0, new Notification(), Process.myUserHandle(), 0L);
        listener.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A scale of 1 means the full badge is shown and 0 means none.
        assertEquals(1f, BubbleTextView.getBadgeScale(mail), 0f);

        listener.onNotificationRemoved(sbn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, BubbleTextView.getBadgeScale(mail), 0f);

        // the badge settings leave it out: an app not chosen, or the master switch off
        for (boolean master : new boolean[] {true, false}) {
            // With the master switch on, the list names com.example.email, so mail is not chosen;
            // with it off, mail is listed but still gets no badge. Each round removes the
            // notification so the next one starts without it.
            chooseBadgeApps(master, master ? "com.example.email;" : "com.example.mail;");
            listener.onNotificationPosted(sbn);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0f, BubbleTextView.getBadgeScale(mail), 0f);
            listener.onNotificationRemoved(sbn);
        }
    }

    /** What NotificationBadgeActivity stores: its master switch and the chosen apps. */
    static void chooseBadgeApps(boolean master, String apps) {
        // The app list is semicolon separated with a trailing semicolon. commit writes
        // synchronously, so the next post already sees the new values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_badge_switch_master_button_state", master)
                .putString("pref_show_badge_app", apps).commit();
    }
}
