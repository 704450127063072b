/*
 * Item test used to walk the pages. For each shortcut shown as a BubbleTextView whose package and
 * user key is in updatedBadges, it reapplies the badge and adds the item's container id to
 * folderIds. It always returns false, so no item stops the walk.
 */
package com.aries.launcher;

import android.view.View;

import com.aries.launcher.util.PackageUserKey;

import java.util.HashSet;
import java.util.Set;

final class BadgeUpdateOperator implements Workspace$ItemOperator {
    final PackageUserKey packageUserKey;
    final Set updatedBadges;
    final HashSet folderIds;

    public BadgeUpdateOperator(PackageUserKey key, Set set, HashSet ids) {
        packageUserKey = key;
        updatedBadges = set;
        folderIds = ids;
    }

    @Override
    public final boolean evaluate(View view, ItemInfo info) {
        if (info instanceof ShortcutInfo && view instanceof BubbleTextView) {
            PackageUserKey key = packageUserKey;
            if (key.updateFromItemInfo(info) && updatedBadges.contains(key)) {
                ((BubbleTextView) view).applyBadgeState(info, true);
                Long container = info.container;
                folderIds.add(container);
            }
        }
        return false;
    }
}
