package com.aries.launcher.util;

import android.content.ComponentName;

import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.shortcuts.ShortcutKey;

import java.util.HashSet;

/** Picks home-screen items, e.g. the ones to take away. */
public abstract class ItemInfoMatcher {

    /** Whether the item (whose target is cn, may be null) is one of those picked. */
    public abstract boolean matches(ItemInfo info, ComponentName cn);

    /** The deep shortcuts that have one of these keys. */
    public static ItemInfoMatcher ofShortcutKeys(final HashSet<ShortcutKey> keys) {
        return new ItemInfoMatcher() {
            @Override
            public boolean matches(ItemInfo info, ComponentName cn) {
                return info.itemType == LauncherSettings.Favorites.ITEM_TYPE_DEEP_SHORTCUT
                        && keys.contains(ShortcutKey.fromItemInfo(info));
            }
        };
    }
}
