package com.aries.launcher;

import android.content.ComponentName;

/**
 * An item picked in the widgets sheet that is not on the home screen yet: its place is known once
 * it is dropped, and the launcher then makes the real item (Launcher.addPendingItem).
 */
public class PendingAddItemInfo extends ItemInfo {
    /** The widget provider or the app's create-shortcut activity the item comes from. */
    public ComponentName componentName;

    @Override
    public ComponentName getTargetComponent() {
        return componentName;
    }
}
