package com.aries.launcher.widget;

import com.aries.launcher.LauncherSettings;
import com.aries.launcher.PendingAddItemInfo;
import com.aries.launcher.compat.ShortcutConfigActivityInfo;

/** A shortcut picked to be added: its app's create-shortcut activity makes it once it is dropped. */
public class PendingAddShortcutInfo extends PendingAddItemInfo {
    public final ShortcutConfigActivityInfo activityInfo;

    public PendingAddShortcutInfo(ShortcutConfigActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        componentName = activityInfo.getComponent();
    }
}
