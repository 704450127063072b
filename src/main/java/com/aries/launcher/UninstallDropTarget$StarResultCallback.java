package com.aries.launcher;

import com.aries.launcher.galaxy.GalaxyPage$Star;

/**
 * Hears how the uninstall of an app shown on a galaxy page's star ended
 * (UninstallDropTarget.startUninstallActivity with the star as token): success once the app is gone.
 */
public interface UninstallDropTarget$StarResultCallback extends UninstallDropTarget.ItemResultCallback<GalaxyPage$Star> {
}
