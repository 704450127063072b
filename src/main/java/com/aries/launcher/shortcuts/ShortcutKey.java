package com.aries.launcher.shortcuts;

import android.content.ComponentName;
import android.content.Intent;
import android.os.UserHandle;

import com.aries.launcher.ItemInfo;
import com.aries.launcher.util.ComponentKey;

/** Names a deep shortcut: its app's package and its id (as the component's class), and its user. */
public class ShortcutKey extends ComponentKey {

    public ShortcutKey(String packageName, UserHandle user, String id) {
        super(new ComponentName(packageName, id), user);
    }

    public static ShortcutKey fromInfo(ShortcutInfoCompat shortcutInfo) {
        return new ShortcutKey(shortcutInfo.getPackage(), shortcutInfo.getUserHandle(), shortcutInfo.getId());
    }

    /** The key of a home-screen deep shortcut, read from its intent. */
    public static ShortcutKey fromItemInfo(ItemInfo info) {
        Intent intent = info.getIntent();
        return new ShortcutKey(intent.getPackage(), info.user,
                intent.getStringExtra(ShortcutInfoCompat.EXTRA_SHORTCUT_ID));
    }
}
