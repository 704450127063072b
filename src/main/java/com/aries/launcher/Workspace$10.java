/*
 * Runnable bound to a Workspace that does one of two jobs picked by caseId: case 0 brings the
 * wallpaper manager's desired size in line with the device profile's default wallpaper size, and
 * any other id refreshes the workspace's time-tick view.
 */
package com.aries.launcher;

import android.graphics.Point;

final class Workspace$10 implements Runnable {
    // Selects which of the merged behaviours run() performs.
    public final int caseId;
    final Workspace owner;

    public Workspace$10(Workspace workspace, int id) {
        caseId = id;
        owner = workspace;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                {
                    Workspace workspace = owner;
                    Point defaultWallpaperSize = LauncherAppState.getIDP(workspace.getContext()).defaultWallpaperSize;
                    // Only a mismatch in width or height triggers suggestDesiredDimensions, so
                    // repeated runs with an unchanged size make no call.
                    if (defaultWallpaperSize.x != workspace.mWallpaperManager.getDesiredMinimumWidth()
                            || defaultWallpaperSize.y != workspace.mWallpaperManager.getDesiredMinimumHeight()) {
                        workspace.mWallpaperManager.suggestDesiredDimensions(defaultWallpaperSize.x,
                                defaultWallpaperSize.y);
                    }
                    return;
                }
            default:
                owner.updateTimeTickView();
                return;
        }
    }
}
