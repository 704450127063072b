/*
 * Refreshes one user's deep-shortcut items in the model after that user's lock state changes. When
 * the user is unlocked, the pinned shortcuts are queried into a map keyed by ShortcutKey. Each
 * deep-shortcut item of that user is then either refreshed from its pinned match, flagged
 * disabled, or queued for deletion. The updated items are bound, the missing ones are deleted,
 * this user's entries in deepShortcutMap are rebuilt, and a copy is posted to the callbacks.
 */
package com.aries.launcher.model;

import android.content.Context;
import android.os.UserHandle;

import com.aries.launcher.AllAppsList;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.compat.UserManagerCompat;
import com.aries.launcher.graphics.LauncherIcons;
import com.aries.launcher.shortcuts.DeepShortcutManager;
import com.aries.launcher.shortcuts.ShortcutInfoCompat;
import com.aries.launcher.shortcuts.ShortcutKey;
import com.aries.launcher.util.ComponentKey;
import com.aries.launcher.util.ItemInfoMatcher;
import com.aries.launcher.util.MultiHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class UserLockStateChangedTask extends BaseModelUpdateTask {

    /**
     * Only items and map keys whose user equals this handle are touched.
     */
    private final UserHandle mUser;

    public UserLockStateChangedTask(UserHandle user) {
        mUser = user;
    }

    @Override
    public final void execute(LauncherAppState app, BgDataModel dataModel, AllAppsList apps) {
        Context context = app.getContext();
        boolean isUserUnlocked = UserManagerCompat.getInstance(context).isUserUnlocked(mUser);

        DeepShortcutManager deepShortcutManager = DeepShortcutManager.getInstance(context);
        HashMap<ShortcutKey, ShortcutInfoCompat> pinnedShortcutsMap = new HashMap<>();
        if (isUserUnlocked) {
            List<ShortcutInfoCompat> pinnedShortcuts = deepShortcutManager.queryForPinnedShortcuts(
                    null, mUser);
            if (deepShortcutManager.wasLastCallSuccess()) {
                for (ShortcutInfoCompat sc : pinnedShortcuts) {
                    pinnedShortcutsMap.put(ShortcutKey.fromInfo(sc), sc);
                }
            } else {
                // A failed query is treated as locked. Otherwise the empty map would match no
                // item, and every shortcut would be queued for deletion instead of flagged.
                isUserUnlocked = false;
            }
        }

        ArrayList<ShortcutInfo> updatedWorkspaceItems = new ArrayList<>();
        HashSet<ShortcutKey> removedKeys = new HashSet<>();
        for (ItemInfo info : dataModel.itemsIdMap.values()) {
            // Deep shortcuts belonging to this user
            if (info.itemType == 6 &&
                    mUser.equals(info.user)) {
                ShortcutInfo si = (ShortcutInfo) info;

                if (isUserUnlocked) {
                    ShortcutKey key = ShortcutKey.fromItemInfo(si);
                    ShortcutInfoCompat shortcutInfo = pinnedShortcutsMap.get(key);
                    // An item no longer pinned is queued for deletion and skipped, so it is never
                    // rebound as updated.
                    if (shortcutInfo == null) {
                        removedKeys.add(key);
                        continue;
                    }
                    // Only bit 0x20 of isDisabled is cleared here and set in the locked branch, so
                    // any other bits stay as they were.
                    si.isDisabled &= ~0x20;
                    si.updateFromDeepShortcutInfo(shortcutInfo, context);
                    si.iconBitmap = LauncherIcons.createShortcutIcon(shortcutInfo,
                            context, si.iconBitmap);
                } else {
                    si.isDisabled |= 0x20;
                }

                updatedWorkspaceItems.add(si);
            }
        }

        // This runs even when the list is empty.
        bindUpdatedShortcuts(updatedWorkspaceItems, mUser);
        if (!removedKeys.isEmpty()) {
            deleteAndBindComponentsRemoved(ItemInfoMatcher.ofShortcutKeys(removedKeys));
        }

        // Update the deep shortcut map
        Iterator<ComponentKey> keysIter = dataModel.deepShortcutMap.keySet().iterator();
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // key set.
        while (keysIter.hasNext()) {
            if (keysIter.next().user.equals(mUser)) {
                keysIter.remove();
            }
        }
        // A locked or failed user is not refilled, so it ends with no entries in deepShortcutMap.
        if (isUserUnlocked) {
            dataModel.updateDeepShortcutMap(null, deepShortcutManager.queryForAllShortcuts(mUser), mUser);
        }

        // The callback receives the clone rather than the live map, so later background changes do
        // not reach the bound data.
        final MultiHashMap<ComponentKey, String> shortcutMapCopy =
                dataModel.deepShortcutMap.clone();
        scheduleCallbackTask(callbacks -> callbacks.bindDeepShortcutMap(shortcutMapCopy));
    }
}
