/*
 * Defers one of two Launcher bind calls on a captured list: type 0 reports restored widgets
 * through bindWidgetsRestored, and every other type passes the same list to bindAppInfosRemoved.
 */
package com.aries.launcher;

import java.util.ArrayList;

final class WidgetsRestoredOrAppsRemovedRunnable implements Runnable {
    public final int type;
    final Launcher launcher;
    final ArrayList widgets;

    public WidgetsRestoredOrAppsRemovedRunnable(Launcher launcher, ArrayList widgets, int type) {
        this.type = type;
        this.launcher = launcher;
        this.widgets = widgets;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.launcher.bindWidgetsRestored(this.widgets);
                return;
            default:
                this.launcher.bindAppInfosRemoved(this.widgets);
                return;
        }
    }
}
