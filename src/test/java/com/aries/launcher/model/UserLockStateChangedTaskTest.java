/*
 * Sends a managed-profile-unlocked broadcast to a running Launcher and checks how its model
 * updates two deep shortcuts that start disabled for a locked user. start stores both shortcuts in
 * the database, binds them to the workspace, and fills the static list that the PublishedShortcuts
 * shadow returns for any shortcut query. profileUnlocked then broadcasts and waits on the worker
 * thread and main looper. One test lets the query succeed; the other revokes host permission so
 * the shadow throws SecurityException. start must run before profileUnlocked, because it clears
 * and refills that shared list.
 */
package com.aries.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.shortcuts.ShortcutInfoCompat;
import com.aries.launcher.util.ComponentKey;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowUserManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UserLockStateChangedTaskTest.PublishedShortcuts.class)
public class UserLockStateChangedTaskTest {
    /** Robolectric's LauncherApps answers only dynamic-shortcut queries: this one answers every query with the published shortcuts. */
    @Implements(LauncherApps.class)
    public static class PublishedShortcuts extends ShadowLauncherApps {
        /**
         * This list is static and shared by every test, so start clears it before adding. Each
         * query returns a copy, so callers cannot change the list itself.
         */
        static final List<android.content.pm.ShortcutInfo> sShortcuts = new ArrayList<>();

        @Implementation
        @Override
        protected List<android.content.pm.ShortcutInfo> getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user) {
            // Mirrors the platform rule that only the holder of shortcut host permission may
            // query. The second test relies on this throw as its refused query.
            if (!hasShortcutHostPermission()) {
                throw new SecurityException("not the default home app");
            }
            return new ArrayList<>(sShortcuts);
        }
    }

    /**
     * The locked-user bit of isDisabled as these tests set and check it; every check masks with
     * it, so other bits are ignored.
     */
    private static final int FLAG_DISABLED_LOCKED_USER = 0x20;

    private Launcher mLauncher;
    private ComponentName mActivity;

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, idling the main looper each round. After about 5 s
        // it returns without failing, and the asserts that follow report what went wrong.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher with two deep shortcuts of its own package on the home screen, both shown as locked. */
    private ShortcutInfo[] start() {
        WelcomeGuideTest.guideDone();
        mLauncher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The same component is used in the pinned intents, in the published shortcut and in the
        // deepShortcutMap key asserted later.
        mActivity = new ComponentName(mLauncher, Launcher.class);
        ShortcutInfo[] items = new ShortcutInfo[2];
        String[] ids = {"compose", "gone"};
        // Item 0 has id "compose", which is published below, and item 1 has id "gone", which is
        // not. The unlock is therefore expected to keep the first item and drop the second.
        for (int i = 0; i < 2; i++) {
            ShortcutInfo item = new ShortcutInfo();
            item.itemType = Favorites.ITEM_TYPE_DEEP_SHORTCUT;
            item.title = "old " + ids[i];
            item.intent = new Intent(Intent.ACTION_MAIN).addCategory(ShortcutInfoCompat.INTENT_CATEGORY)
                    .setComponent(mActivity).setPackage(mLauncher.getPackageName())
                    .putExtra(ShortcutInfoCompat.EXTRA_SHORTCUT_ID, ids[i]);
            item.isDisabled = FLAG_DISABLED_LOCKED_USER;
            // Each item goes on desktop screen 0 at cell (3, i): "compose" at (3, 0) and "gone" at
            // (3, 1), the cell the tests look at later.
            mLauncher.getModelWriter().addItemToDatabase(item, Favorites.CONTAINER_DESKTOP, 0, 3, i);
            items[i] = item;
        }
        // Binding puts both views on the workspace now, so the tests can check cell (3, 1) without
        // a reload.
        mLauncher.bindItems(new ArrayList<>(java.util.Arrays.asList(items)), false);
        // The app has one shortcut, "compose", pinned on the home screen; "gone" is pinned no more.
        shadowOf((LauncherApps) mLauncher.getSystemService(Context.LAUNCHER_APPS_SERVICE)).setHasShortcutHostPermission(true);
        PublishedShortcuts.sShortcuts.clear();
        // Only "compose" is published, with label "Compose". After the unlock, item 0's title "old
        // compose" is expected to become this label.
        android.content.pm.ShortcutInfo compose = new android.content.pm.ShortcutInfo.Builder(mLauncher, "compose")
                .setShortLabel("Compose").setActivity(mActivity)
                .setIntent(new Intent(Intent.ACTION_MAIN)).build();
        // A dynamic shortcut (the app published it at run time), also pinned.
        ReflectionHelpers.callInstanceMethod(compose, "addFlags",
                ReflectionHelpers.ClassParameter.from(int.class, android.content.pm.ShortcutInfo.FLAG_DYNAMIC));
        PublishedShortcuts.sShortcuts.add(compose);
        return items;
    }

    private void profileUnlocked(BooleanSupplier done) throws InterruptedException {
        // setPackage limits the broadcast to the launcher's own package. EXTRA_USER names the
        // current user, the one whose state the tests set.
        mLauncher.sendBroadcast(new Intent(Intent.ACTION_MANAGED_PROFILE_UNLOCKED)
                .putExtra(Intent.EXTRA_USER, Process.myUserHandle()).setPackage(mLauncher.getPackageName()));
        // The task runs on the model's worker thread and binds on the main looper.
        await(done);
        // Waiting for done alone is not enough, because the worker may still hold later messages.
        // This waits for its queue to go idle, and the final idle runs whatever it posted to the
        // main looper.
        await(() -> LauncherModel.sWorker.getLooper().getQueue().isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockingTheUserEnablesItsShortcutsAndDropsTheUnpinnedOnes() throws Exception {
        ShortcutInfo[] items = start();
        // The user state is set to unlocked before the broadcast is sent.
        shadowOf((UserManager) mLauncher.getSystemService(Context.USER_SERVICE))
                .setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // The wait ends once the model's deepShortcutMap is no longer empty.
        profileUnlocked(() -> !LauncherModel.sBgDataModel.deepShortcutMap.isEmpty());

        assertEquals("Compose", String.valueOf(items[0].title));
        // Only the locked-user bit is checked; any other isDisabled bits may remain.
        assertEquals(0, items[0].isDisabled & FLAG_DISABLED_LOCKED_USER);
        // The unpublished "gone" item leaves both the model's id map and cell (3, 1) on screen 0.
        assertFalse(LauncherModel.sBgDataModel.itemsIdMap.containsKey(items[1].id));
        assertNull(mLauncher.getWorkspace().getScreenWithId(0).getChildAt(3, 1));
        // The key is component plus user, and the value lists the ids of the shortcuts the query
        // returned: here only "compose".
        assertEquals(Collections.singletonList("compose"), LauncherModel.sBgDataModel.deepShortcutMap
                .get(new ComponentKey(mActivity, Process.myUserHandle())));
    }

    @Test
    public void aRefusedQueryCountsAsLockedAndDropsNothing() throws Exception {
        ShortcutInfo[] items = start();
        shadowOf((UserManager) mLauncher.getSystemService(Context.USER_SERVICE))
                .setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // No longer the default home app: LauncherApps refuses to tell the shortcuts.
        shadowOf((LauncherApps) mLauncher.getSystemService(Context.LAUNCHER_APPS_SERVICE)).setHasShortcutHostPermission(false);
        // The bit is cleared first so the wait below can tell when the task sets it again;
        // otherwise done would be true at once.
        items[0].isDisabled = 0;
        profileUnlocked(() -> items[0].isDisabled != 0);

        // With the query refused, the locked bit is set again, "gone" stays in the model and on
        // screen, and deepShortcutMap stays empty.
        assertEquals(FLAG_DISABLED_LOCKED_USER, items[0].isDisabled & FLAG_DISABLED_LOCKED_USER);
        assertTrue(LauncherModel.sBgDataModel.itemsIdMap.containsKey(items[1].id));
        assertNotNull(mLauncher.getWorkspace().getScreenWithId(0).getChildAt(3, 1));
        assertTrue(LauncherModel.sBgDataModel.deepShortcutMap.isEmpty());
    }
}
