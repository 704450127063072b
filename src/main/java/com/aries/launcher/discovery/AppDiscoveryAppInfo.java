/*
 * An AppInfo for apps found in a store listing that refuses to be turned into a workspace
 * shortcut.
 */
package com.aries.launcher.discovery;

import com.aries.launcher.AppInfo;
import com.aries.launcher.ShortcutInfo;

/**
 * <p> App Discovery Data Model
 */
public final class AppDiscoveryAppInfo extends AppInfo {

    /**
     * Always throws, so no drag-and-drop path may call this on a discovered app.
     */
    @Override public ShortcutInfo makeShortcut() {
        throw new RuntimeException("DnD is currently not supported for discovered store apps");
    }
}
